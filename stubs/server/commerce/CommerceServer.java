// Stand-in for the commerce back end (HTTP actions, SOAP 1.1 web services, iPlat4M calls): one small
// server on the JDK's HttpServer, bound to 127.0.0.1, keeping what the app sends in a Store.
package server.commerce;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Start: {@code cd app && mvn -q exec:java -Dexec.mainClass=server.commerce.CommerceServer
 * -Dexec.classpathScope=compile} (port from -Dcommerce.port, default 8080). Tests use start(port)/stop().
 * Routing: a request with a SOAPAction header or a SOAP envelope body goes to {@link SoapServices} by
 * method name (any path); a path under /iPlatMBS goes to {@link Iplat4mService}; every other request is
 * an HTTP action named by the last path segment ("x!method.action" gives "method", "a/b.do" gives "b"),
 * whatever the host and path prefix.
 */
public class CommerceServer {
    private static HttpServer server;
    private static Store store;

    public static synchronized int start(int port) throws IOException {
        return start(port, Store.withSeed());
    }

    /** Starts on port (0 = any free port) serving the given data; returns the port. */
    public static synchronized int start(int port, Store data) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        store = data;
        final HttpActions actions = new HttpActions(store);
        final SoapServices soap = new SoapServices(store);
        final Iplat4mService iplat = new Iplat4mService(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", ex -> {
            try {
                Req req = Req.read(ex);
                String soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
                String path = req.path;
                if (soapAction != null || (req.body.startsWith("<") && req.body.contains("Envelope"))) {
                    send(ex, 200, "text/xml;charset=utf-8", soap.handle(req, soapAction));
                } else if (path.contains("/iPlatMBS")) {
                    send(ex, 200, "text/plain;charset=utf-8", iplat.handle(req));
                } else {
                    Reply r = actions.handle(req);
                    if (r.bytes != null) {
                        sendBytes(ex, r.code, r.contentType, r.bytes);
                    } else {
                        send(ex, r.code, r.contentType, r.body);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                send(ex, 500, "text/plain;charset=utf-8", "server error: " + t);
            } finally {
                ex.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The data of the running server (for tests and for an in-process SSO server). */
    public static Store store() {
        return store;
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        sendBytes(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, b.length == 0 || head ? -1 : b.length);
        if (b.length > 0 && !head) {
            OutputStream out = ex.getResponseBody();
            out.write(b);
            out.close();
        }
    }

    /**
     * -Dcommerce.port (default 8080); -Dcommerce.data=FILE keeps the data between runs (read at start
     * when the file exists, written at exit), else the seed data is served.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("commerce.port", "8080"));
        String dataFile = System.getProperty("commerce.data");
        final java.io.File file = dataFile == null ? null : new java.io.File(dataFile);
        final Store data = file != null && file.isFile() ? Store.fromFile(file) : Store.withSeed();
        start(port, data);
        if (file != null) {
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    data.save(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }));
        }
        System.out.println("commerce server on http://127.0.0.1:" + port + "/");
    }

    /** An HTTP reply. */
    static class Reply {
        final int code;
        final String contentType;
        final String body;
        final byte[] bytes;

        Reply(int code, String contentType, String body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
            this.bytes = null;
        }

        Reply(int code, String contentType, byte[] bytes) {
            this.code = code;
            this.contentType = contentType;
            this.body = null;
            this.bytes = bytes;
        }

        static Reply json(String body) {
            return new Reply(200, "application/json;charset=utf-8", body);
        }

        static Reply html(String title, String text) {
            return new Reply(200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
        }
    }
}
