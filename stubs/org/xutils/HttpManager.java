/*
 * Stand-in for xUtils3's HTTP manager (org.xutils.HttpManager): runs a GET or POST on a background
 * thread over HttpURLConnection and reports on the main thread. A request whose params name a save
 * file is a download and hands the File to the callback; every other request hands the body text.
 * GET sends the body parameters in the query string; POST sends them form-encoded.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    private <T> Callback.Cancelable request(final String method, final RequestParams params,
                                            final Callback.CommonCallback<T> callback) {
        final Task task = new Task();
        if (callback instanceof Callback.ProgressCallback) {
            ((Callback.ProgressCallback<T>) callback).onWaiting();
        }
        task.future = POOL.submit(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    if (callback instanceof Callback.ProgressCallback) {
                        post(task, new Runnable() {
                            @Override
                            public void run() {
                                ((Callback.ProgressCallback<T>) callback).onStarted();
                            }
                        });
                    }
                    // The request runs only once; xUtils3 retries a failed request up to the
                    // params' maximum retry count.
                    result = execute(method, params, callback, task);
                } catch (final Throwable e) {
                    post(task, new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, false);
                            callback.onFinished();
                        }
                    });
                    return;
                }
                final Object r = result;
                post(task, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onSuccess((T) r);
                        } catch (Throwable e) {
                            callback.onError(e, true);
                        }
                        callback.onFinished();
                    }
                });
            }
        });
        task.callback = callback;
        return task;
    }

    private void post(final Task task, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!task.cancelled) {
                    r.run();
                }
            }
        });
    }

    private static String encode(Map<String, String> map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /** Percent-encodes (UTF-8) the characters a URL may not carry raw: non-ASCII, spaces, quotes. */
    static String escape(String url) throws IOException {
        StringBuilder sb = new StringBuilder(url.length());
        for (byte b : url.getBytes("UTF-8")) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '{' || c == '}'
                    || c == '|' || c == '\\' || c == '^' || c == '`') {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private <T> Object execute(String method, RequestParams params, final Callback.CommonCallback<T> callback,
                               Task task) throws IOException {
        Map<String, String> query = new LinkedHashMap<>(params.getQueryStringParams());
        if ("GET".equals(method)) {
            query.putAll(params.getBodyParams());
        }
        String url = params.getUri();
        String q = encode(query);
        if (q.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + q;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
        conn.setConnectTimeout(params.getConnectTimeout());
        conn.setReadTimeout(params.getConnectTimeout());
        conn.setRequestMethod(method);
        // This only switches HttpURLConnection's own response cache, whereas xUtils3 keeps its own
        // cache of responses and honours it for cacheMaxAge milliseconds.
        conn.setUseCaches(params.getCacheMaxAge() > 0);
        if ("POST".equals(method)) {
            byte[] body = encode(params.getBodyParams()).getBytes("UTF-8");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
        }
        int code = conn.getResponseCode();
        if (code >= 400) {
            conn.disconnect();
            // The status appears only in this IOException's message, whereas xUtils3 reports an
            // HttpException that carries the status code and the error body.
            throw new IOException("HTTP " + code + " " + url);
        }
        final long total = conn.getContentLength();
        try (InputStream is = conn.getInputStream()) {
            if (params.getSaveFilePath() == null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                copy(is, bos, total, null, task);
                // Any request that is not a download yields the body text, handed to onSuccess as
                // T without a check; xUtils3 converts the body to the callback's declared result
                // type, such as a JSONObject or a byte array.
                return bos.toString("UTF-8");
            }
            File file = new File(params.getSaveFilePath());
            if (file.isDirectory() || params.getSaveFilePath().endsWith("/")) {
                String name = new URL(params.getUri()).getPath();
                name = name.substring(name.lastIndexOf('/') + 1);
                file = new File(file, name.length() == 0 ? "download" : name);
            }
            if (params.isAutoRename()) {
                String disposition = conn.getHeaderField("Content-Disposition");
                if (disposition != null && disposition.contains("filename=")) {
                    String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
                    file = new File(file.getParentFile(), name);
                }
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (OutputStream os = new FileOutputStream(file)) {
                copy(is, os, total, callback instanceof Callback.ProgressCallback
                        ? (Callback.ProgressCallback<T>) callback : null, task);
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private void copy(InputStream is, OutputStream os, final long total,
                      final Callback.ProgressCallback<?> progress, Task task) throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        int n;
        while ((n = is.read(buf)) > 0) {
            if (task.cancelled) {
                throw new Callback.CancelledException("cancelled by user");
            }
            os.write(buf, 0, n);
            done += n;
            if (progress != null) {
                final long current = done;
                // One onLoading is posted for every read chunk of up to 8192 bytes, whereas
                // xUtils3 spaces progress calls by the params' loading update interval.
                post(task, new Runnable() {
                    @Override
                    public void run() {
                        progress.onLoading(total, current, true);
                    }
                });
            }
        }
    }

    private final class Task implements Callback.Cancelable {
        volatile boolean cancelled;
        Future<?> future;
        Callback.CommonCallback<?> callback;

        @Override
        public void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            if (future != null) {
                future.cancel(true);
            }
            final Callback.CommonCallback<?> cb = callback;
            if (cb != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onCancelled(new Callback.CancelledException("cancelled by user"));
                        cb.onFinished();
                    }
                });
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
