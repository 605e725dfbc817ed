// Stand-in for the outside business-card recognition service (POST of a card picture, answer a
// vCard): a plain one on the JDK's HttpServer, bound to 127.0.0.1. It reads no text from the
// picture, so every answer is a vCard without fields; an empty upload is refused.
package server.card;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Start: {@code CardRecognitionServer.start(port)} (0 picks a free port; returns the port), then
 * point {@code CardRecognizeMgr.RECOGNIZE_URL} at {@code http://127.0.0.1:PORT/BCRService/BCR_VCF2}.
 */
public class CardRecognitionServer {
    private static HttpServer server;

    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CardRecognitionServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        long size = 0;
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                size += n;
            }
        }
        int code;
        String body;
        if (!"POST".equals(ex.getRequestMethod()) || size == 0) {
            code = 400;
            body = "no picture";
        } else {
            code = 200;
            body = "BEGIN:VCARD\r\nVERSION:2.1\r\nEND:VCARD\r\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/x-vcard; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
