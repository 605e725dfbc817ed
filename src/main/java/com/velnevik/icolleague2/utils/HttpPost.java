/*
 * When run, sends one form-encoded POST with HttpURLConnection. The status code, status message
 * and body then go to the TaskResult listener, or the exception goes to its fail callback. The
 * listener may be set or cleared from another thread at any time; run reads it only at delivery,
 * so a listener cleared before then receives nothing. encode builds the body from the params map,
 * and read drains the response as UTF-8.
 */
package com.velnevik.icolleague2.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A form POST run on a thread of its own (new Thread(post).start()); the answer goes to the
 * TaskResult set, if it is still set when the answer comes. App-store requests carry the
 * session and token headers.
 */
public class HttpPost implements Runnable {

    public enum RequestType {
        APPSTORE, NORMAL
    }

    /**
     * Milliseconds, applied both to connecting and to each read, so a stalled server fails after
     * 15 s.
     */
    private static final int TIMEOUT = 15000;

    private final Map<String, String> params;
    private final String url;
    private final RequestType requestType;
    /**
     * Volatile, so a listener set or cleared on the caller's thread is seen by the worker thread.
     */
    private volatile TaskResult taskResult;

    public HttpPost(Map<String, String> params, String url, RequestType requestType) {
        this.params = params;
        this.url = url;
        this.requestType = requestType;
    }

    public void setTaskResult(TaskResult taskResult) {
        this.taskResult = taskResult;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (requestType == RequestType.APPSTORE) {
                // Each header is added only when CacheUtil holds a value; NORMAL requests send
                // neither header.
                String session = CacheUtil.getInstance().getSession();
                if (session != null) {
                    connection.setRequestProperty("auth_token", session);
                }
                String token = CacheUtil.getInstance().getToken();
                if (token != null) {
                    connection.setRequestProperty("access_token", token);
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            String message = connection.getResponseMessage();
            // Statuses of 400 and above carry their body on the error stream, because
            // getInputStream throws for them. getErrorStream may be null, and read turns that into
            // a null body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = read(in);
            // The listener is copied to a local once, so clearing it between the check and the
            // call cannot cause a null dereference.
            TaskResult result = taskResult;
            if (result != null) {
                result.taskResult(body, code, message);
            }
        } catch (Exception e) {
            TaskResult result = taskResult;
            if (result != null) {
                result.taskResultFail(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String encode(Map<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // A null value is sent as an empty string: {a=1, b=null} gives a=1&b=. Pairs
                // follow the map's iteration order.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }

    static String read(InputStream in) throws Exception {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are gathered first and decoded at the end, so a multi-byte UTF-8 character split
        // across two reads stays intact.
        return out.toString("UTF-8");
    }
}
