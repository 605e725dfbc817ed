/*
 * Requests run in a fixed order. execute calls onStart on the calling thread, then the shared pool
 * runs send. send builds the URL, adds the token and identity headers, writes a form or multipart
 * body for POST and PUT, and turns any status of 400 or more into HttpError. The optional
 * ResultParser then runs, still on the worker thread, and deliver posts the outcome to the main
 * looper. The volatile cancelled flag is checked before posting and again on the main thread, so a
 * cancel seen at either point suppresses every callback, dismissProgress included.
 */
package com.welbefen.kit;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.UploadFile;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.core.MXMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends an ApiRequest to the kit's server on a worker thread and hands the parsed answer (fastjson
 * JSONObject / JSONArray, or what the parser makes of it) to the callback on the main thread. A
 * 401 answer ends the session (MXKit.loginFail()); other failures arrive as MXError with the
 * server's "message".
 */
public class RequestTask {

    /** Turns the server's JSON answer into what the callback expects. */
    public interface ResultParser {
        /**
         * Runs on the worker thread; an exception thrown here becomes the generic code -1 failure,
         * not an HttpError.
         */
        Object parse(Object json) throws Exception;
    }

    /**
     * Shared by every RequestTask, so at most four requests run at once and the rest wait in the
     * pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    private final ApiCallback callback;
    private final ResultParser parser;
    /**
     * volatile because cancel is called from the UI side while the worker and the posted runnable
     * read the flag.
     */
    private volatile boolean cancelled;

    public RequestTask(ApiCallback callback) {
        // Without a parser the callback's success receives the raw fastjson value, or null for an
        // empty body.
        this(callback, null);
    }

    public RequestTask(ApiCallback callback, ResultParser parser) {
        this.callback = callback;
        this.parser = parser;
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute(final ApiRequest request) {
        if (callback != null) {
            callback.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                MXError error = null;
                try {
                    Object json = send(request);
                    // A null parser passes the value through unchanged, so success may see a
                    // JSONObject, a JSONArray, a primitive or null.
                    result = parser == null ? json : parser.parse(json);
                } catch (HttpError e) {
                    // HttpError keeps the server's status code and message, so deliver can still
                    // recognize a 401.
                    result = null;
                    error = e.error;
                } catch (Exception e) {
                    result = null;
                    // Transport errors, timeouts, bad JSON and parser exceptions all become code
                    // -1 with a fixed message; the original exception is attached via setCause.
                    error = new MXError(-1, "网络连接失败，请稍候重试");
                    error.setCause(e);
                }
                deliver(result, error);
            }
        });
    }

    private void deliver(final Object result, final MXError error) {
        // Skips posting when the task is cancelled or has no callback.
        if (cancelled || callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked again because cancel can run after the post but before this runnable
                // executes.
                if (cancelled) {
                    return;
                }
                callback.dismissProgress();
                if (error != null) {
                    // Only an HttpError can carry 401. loginFail runs before the callback sees the
                    // failure.
                    if (error.getErrorCode() == 401) {
                        MXKit.getInstance().loginFail();
                    }
                    callback.failure(error);
                } else {
                    callback.success(result);
                }
            }
        });
    }

    /**
     * Marks an HTTP-status failure so execute can tell it apart from transport errors and keep its
     * MXError as is.
     */
    static class HttpError extends Exception {
        final MXError error;

        HttpError(MXError error) {
            super(error.getMessage());
            this.error = error;
        }
    }

    /** The full URL of a request path: paths are relative to the configured server host. */
    public static String absoluteUrl(String url) {
        // Absolute URLs pass through unchanged.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String host = MXKit.getInstance().getKitConfiguration().getServerHost();
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        return host + (url.startsWith("/") ? "" : "/") + url;
    }

    private static String encode(List<NameValuePair> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : params) {
            // Null-valued params are left out completely. For example, name="a b" and x=null
            // encode to "name=a+b", because URLEncoder writes a space as '+'.
            if (p.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /** Sends the request and returns the parsed JSON answer (null for an empty body). */
    static Object send(ApiRequest request) throws Exception {
        // A request with no method is sent as GET.
        MXMethod method = request.getMethod() == null ? MXMethod.GET : request.getMethod();
        String url = absoluteUrl(request.getUrl());
        String query = encode(request.getParams());
        boolean hasFiles = request.getFiles() != null && !request.getFiles().isEmpty();
        // For GET and DELETE the params join any existing query. For example, "/a?x=1" with "y=2"
        // becomes "/a?x=1&y=2".
        if ((method == MXMethod.GET || method == MXMethod.DELETE) && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(MXKit.getInstance().getKitConfiguration().getConntimeout());
        conn.setReadTimeout(MXKit.getInstance().getKitConfiguration().getSotimeout());
        conn.setRequestMethod(method.getMethod());
        UserToken token = AccountManager.getInstance().getUserToken();
        // The Bearer header is sent only when a token with a non-null access token is kept.
        if (token != null && token.getAccess_token() != null) {
            conn.setRequestProperty("Authorization", "Bearer " + token.getAccess_token());
        }
        // X-User-Id carries the id of the current user's current identity and is sent only when
        // both exist.
        if (AccountManager.getInstance().getCurrentUser() != null
                && AccountManager.getInstance().getCurrentUser().getCurrentIdentity() != null) {
            conn.setRequestProperty("X-User-Id",
                    String.valueOf(AccountManager.getInstance().getCurrentUser().getCurrentIdentity().getId()));
        }
        // Set after the default headers, so a request header of the same name replaces
        // Authorization or X-User-Id.
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        if (method == MXMethod.POST || method == MXMethod.PUT) {
            conn.setDoOutput(true);
            // Files are only written for POST and PUT; for other methods hasFiles has no effect.
            if (hasFiles) {
                // The boundary comes from nanoTime and is not checked against the content being
                // sent.
                String boundary = "----mxkit" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                for (NameValuePair p : request.getParams()) {
                    if (p.getValue() == null) {
                        continue;
                    }
                    out.writeBytes("--" + boundary + "\r\n");
                    // writeBytes keeps only the low byte of each char, so field names must be
                    // ASCII; values are written as UTF-8 bytes.
                    out.writeBytes("Content-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n");
                    out.write(p.getValue().getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
                for (UploadFile f : request.getFiles()) {
                    out.writeBytes("--" + boundary + "\r\n");
                    // Every file is sent under the part name "file"; the file name is encoded as
                    // UTF-8 so non-ASCII names survive.
                    out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + f.getFileName() + "\"\r\n")
                            .getBytes("UTF-8"));
                    out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(f.getFile());
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    out.writeBytes("\r\n");
                }
                // The closing delimiter needs the trailing "--" to end the multipart body.
                out.writeBytes("--" + boundary + "--\r\n");
                out.close();
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
        }
        // Blocks until the status arrives; for GET and DELETE this is also what sends the request.
        int code = conn.getResponseCode();
        // getErrorStream can return null; the body then stays "" and the fallback message is used.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        String body = "";
        if (in != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            body = bos.toString("UTF-8");
        }
        conn.disconnect();
        if (code >= 400) {
            String message = null;
            try {
                // A non-JSON error body, such as an HTML 500 page, leaves message null, giving
                // "请求失败(500)".
                JSONObject err = JSON.parseObject(body);
                message = err == null ? null : err.getString("message");
            } catch (Exception e) {
                // not JSON
            }
            throw new HttpError(new MXError(code, message == null ? "请求失败(" + code + ")" : message));
        }
        body = body.trim();
        // A blank or whitespace-only body yields null, which reaches success as a null result.
        if (body.length() == 0) {
            return null;
        }
        // A malformed body throws here, and execute reports it as the code -1 network failure.
        return JSON.parse(body);
    }
}
