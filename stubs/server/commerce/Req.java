// Part of the commerce back-end stand-in: one parsed request (query, form, multipart or JSON body).
package server.commerce;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class Req {
    String method;
    String path;
    /** Last path segment without its extension, after a '!' if there is one. */
    String action;
    String body = "";
    /** host:port the client addressed (for links back to this server). */
    String host = "127.0.0.1";
    final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Bytes of the multipart file parts, by part name. */
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private JsonObject json;

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.action = actionOf(r.path);
        String h = ex.getRequestHeaders().getFirst("Host");
        if (h != null) {
            r.host = h;
        }
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(raw, type, r.params, r.files);
        } else {
            r.body = new String(raw, StandardCharsets.UTF_8).trim();
            if (!r.body.isEmpty() && !r.body.startsWith("{") && !r.body.startsWith("[") && !r.body.startsWith("<")
                    && r.body.contains("=")) {
                parseQuery(r.body, r.params);
            }
        }
        return r;
    }

    static String actionOf(String path) {
        String p = path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        String last = p.substring(p.lastIndexOf('/') + 1);
        int bang = last.indexOf('!');
        if (bang >= 0) {
            last = last.substring(bang + 1);
        }
        int dot = last.indexOf('.');
        return dot >= 0 ? last.substring(0, dot) : last;
    }

    boolean isPage() {
        return path.endsWith(".do") || path.endsWith(".html") || path.endsWith(".htm") || path.endsWith(".jsp");
    }

    /** The JSON payload: the json / jsonData / data / parameter_postdata parameter, or a JSON body. */
    JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String[] keys = {"json", "jsonData", "data", "parameter_postdata", "form-data", "base64Img", ""};
            String text = null;
            for (String k : keys) {
                String v = params.get(k);
                if (v != null && v.trim().startsWith("{")) {
                    text = v;
                    break;
                }
            }
            if (text == null && body.startsWith("{")) {
                text = body;
            }
            if (text != null) {
                JsonElement e = parse(text);
                if (e != null && e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            }
        }
        return json;
    }

    /** The inner object ("data" when the payload wraps it). */
    JsonObject data() {
        return Json.inner(json());
    }

    /** A value from the inner payload, the outer payload or the parameters; names match ignoring case. */
    String p(String name) {
        String v = Json.str(data(), name);
        if (v == null) {
            v = Json.str(json(), name);
        }
        if (v == null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
        }
        return v;
    }

    String p(String name, String dflt) {
        String v = p(name);
        return v == null || v.isEmpty() ? dflt : v;
    }

    /** First non-empty of the names. */
    String any(String... names) {
        for (String n : names) {
            String v = p(n);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static JsonElement parse(String text) {
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            reader.setLenient(true);
            return JsonParser.parseReader(reader);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** Text parts become parameters; file parts become "name" = "file:filename" (size kept aside). */
    private static void parseMultipart(byte[] raw, String type, Map<String, String> into, Map<String, byte[]> files) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String boundary = type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            String name = m.group(1);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) {
                into.put(name, "file:" + f.group(1));
                into.put(name + ".size", String.valueOf(content.length()));
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
