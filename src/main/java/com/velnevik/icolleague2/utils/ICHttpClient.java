package com.velnevik.icolleague2.utils;

import com.velnevik.icolleague2.utils.net.MyHostnameVerifier;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's one OkHttp client, and the calls in flight by URL so that a screen can cancel them.
 */
public class ICHttpClient {

    private static ICHttpClient instance;

    private final OkHttpClient client;
    private final Map<String, Call> calls = new HashMap<String, Call>();

    private ICHttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .hostnameVerifier(new MyHostnameVerifier())
                .build();
    }

    public static synchronized ICHttpClient getInstance() {
        if (instance == null) {
            instance = new ICHttpClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public synchronized void addOkHttpCall(String url, Call call) {
        calls.put(url, call);
    }

    /**
     * Cancels the call last sent to url (if still running) and forgets it.
     */
    public synchronized void cancelRequestByUrl(String url) {
        Call call = calls.remove(url);
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public synchronized void removeRequestByUrl(String url) {
        calls.remove(url);
    }
}
