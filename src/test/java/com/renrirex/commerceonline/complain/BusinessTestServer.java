package com.renrirex.commerceonline.complain;

import android.content.Context;
import android.os.Looper;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.core.ExitApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A local HTTP server for the business screens' tests: answers each action (the last path segment
 * up to ".action" / ".do", after "!") with the JSON given for it and keeps every request. The app's
 * server setting (ConstantData.WEBURL_DYNAMIC) and a logged-in user are set to point at it.
 */
public class BusinessTestServer {

    public static class Request {
        public final String action;
        public final String query;
        public final String body;

        Request(String action, String query, String body) {
            this.action = action;
            this.query = query == null ? "" : query;
            this.body = body;
        }

        /** A form or query parameter, decoded; null when absent. */
        public String param(String name) {
            for (String src : new String[]{body, query}) {
                for (String pair : src.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && pair.substring(0, eq).equals(name)) {
                        try {
                            return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                        } catch (Exception e) {
                            return pair.substring(eq + 1);
                        }
                    }
                }
            }
            return null;
        }
    }

    private final HttpServer server;
    private final Map<String, String> replies = new HashMap<>();
    public final List<Request> requests = new ArrayList<>();

    public BusinessTestServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        ExitApplication.context = app;
        app.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("username", "100001").putString("logintoken", "T0K3N").commit();
        ConstantData.WEBURL_DYNAMIC = base();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public BusinessTestServer reply(String action, String json) {
        replies.put(action, json);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    static String actionOf(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        int bang = last.indexOf('!');
        if (bang >= 0) {
            last = last.substring(bang + 1);
        }
        int dot = last.indexOf('.');
        return dot >= 0 ? last.substring(0, dot) : last;
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream is = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
        }
        String action = actionOf(ex.getRequestURI().getPath());
        synchronized (requests) {
            requests.add(new Request(action, ex.getRequestURI().getRawQuery(), bos.toString("UTF-8")));
        }
        String json = replies.containsKey(action) ? replies.get(action) : "{\"status\":\"200\",\"msg\":\"\",\"data\":[]}";
        byte[] out = json.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The requests made for an action so far. */
    public List<Request> requestsFor(String action) {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.action.equals(action)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** Runs the main looper until the condition holds (or 10 s pass); true when it holds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return Boolean.TRUE.equals(condition.call());
    }
    /** Runs the main looper for the given time, letting pending replies arrive. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
    /** Types the code into the scanner screen and confirms it, as a user without a camera does. */
    public static void enterCode(android.app.Activity scanner, String code) {
        android.view.ViewGroup root = (android.view.ViewGroup) scanner.findViewById(android.R.id.content);
        android.view.ViewGroup form = (android.view.ViewGroup) root.getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            android.view.View v = form.getChildAt(i);
            if (v instanceof android.widget.EditText) {
                ((android.widget.EditText) v).setText(code);
            }
        }
        for (int i = 0; i < form.getChildCount(); i++) {
            android.view.View v = form.getChildAt(i);
            if (v instanceof android.widget.Button && "确定".contentEquals(((android.widget.Button) v).getText())) {
                v.performClick();
            }
        }
    }
}
