/*
 * Sends one HTTP request configured through Builder. execute creates the helper and at once starts
 * a new thread that opens the connection, writes the JSON body for POST, reads the answer and
 * reports it. A status of 400 or more goes to onFailure with the raw body; otherwise the body is
 * parsed as a JSON object for onResponse. Any exception, including a body that is not JSON, ends
 * in onFailure with code -1, and onAfter runs last whenever a callback is set. Callbacks run on
 * that background thread, not the caller's.
 */
package com.renrirex.ipalt4m_log.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request of the log SDK, sent on its own thread; a JSON answer goes to the callback.
 */
public class RequestHelper {

    private final Builder builder;

    private RequestHelper(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final HttpMethod method;
        private final String url;
        private String jsonData;
        private HttpCallback.JsonCallback callback;

        public Builder(HttpMethod method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder jsonData(String jsonData) {
            this.jsonData = jsonData;
            return this;
        }

        public Builder callback(HttpCallback.JsonCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestHelper execute() {
            RequestHelper helper = new RequestHelper(this);
            helper.send();
            return helper;
        }
    }

    private void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpCallback.JsonCallback cb = builder.callback;
                HttpURLConnection conn = null;
                try {
                    if (builder.url == null) {
                        throw new IllegalStateException("no server url");
                    }
                    conn = (HttpURLConnection) new URL(builder.url).openConnection();
                    // Connecting and reading may each wait up to 15000 ms (15 s); a stalled server
                    // ends in the catch with code -1.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod(builder.method.name());
                    // A body is written only for POST with jsonData set, so GET ignores jsonData
                    // and a POST without it sends no body.
                    if (builder.method == HttpMethod.POST && builder.jsonData != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                        OutputStream os = conn.getOutputStream();
                        os.write(builder.jsonData.getBytes("UTF-8"));
                        os.close();
                    }
                    int code = conn.getResponseCode();
                    // At 400 or above the answer comes from the error stream, which can be null;
                    // the check below then leaves the body empty.
                    InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (is != null) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = is.read(buf)) > 0) {
                            bos.write(buf, 0, n);
                        }
                        is.close();
                    }
                    // An empty body with a code below 400 makes new JSONObject throw, which
                    // reports onFailure(-1, ...) instead of onResponse.
                    String body = bos.toString("UTF-8");
                    if (cb != null) {
                        if (code >= 400) {
                            cb.onFailure(code, body);
                        } else {
                            cb.onResponse(new JSONObject(body));
                        }
                    }
                } catch (Exception e) {
                    if (cb != null) {
                        // String.valueOf turns a null exception message into the text "null", so
                        // errorMessage is never null here.
                        cb.onFailure(-1, String.valueOf(e.getMessage()));
                    }
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (cb != null) {
                        cb.onAfter();
                    }
                }
            }
        }).start();
    }
}
