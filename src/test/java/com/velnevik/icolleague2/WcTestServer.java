package com.velnevik.icolleague2;

import com.sun.net.httpserver.HttpServer;
import com.velnevik.icolleague2.utils.initdata.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test back end on 127.0.0.1: answers each path with the JSON set for it ({"code":"1000"} by default), records the
 * requests, and points the app's server settings at itself.
 */
public class WcTestServer {

    public static class Hit {
        public final String path;
        public final String body;
        public final String query;

        Hit(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    public final List<Hit> all = new CopyOnWriteArrayList<Hit>();

    public WcTestServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                b.write(buf, 0, n);
            }
            String path = exchange.getRequestURI().getPath();
            Hit hit = new Hit(path, exchange.getRequestURI().getQuery(), b.toString("UTF-8"));
            all.add(hit);
            String reply = replies.containsKey(path) ? replies.get(path) : "{\"code\":\"1000\",\"message\":\"ok\"}";
            byte[] out = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        ServerConfig.getInstance().netType = "http";
        ServerConfig.getInstance().imServer = "127.0.0.1";
        ServerConfig.getInstance().httpPort = String.valueOf(port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void reply(String path, String json) {
        replies.put(path, json);
    }

    /**
     * The first request to path not taken yet (waiting up to 5 s while the main looper runs), null when none came.
     */
    public Hit next(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (Hit h : all) {
                if (h.path.equals(path)) {
                    all.remove(h);
                    return h;
                }
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
