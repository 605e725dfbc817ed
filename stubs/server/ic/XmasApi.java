// Stand-in for the xmas gateway of the iColleague back end (icolleague-web/thirdparty/xmasApi), part of
// IcServer: it takes a third-party API name (apiUri) and its JSON parameters (apiPara), either as form
// fields (the app's dynamic-password check) or inside the xmas request form field "xmas-json" that
// web pages send through the web container's RequestPlugin ({"sys":{method, encryptdata, ...},
// "biz": parameters, JQEncrypt'd when encryptdata is "true"}). Known API: the token authentication
// (/rtzjty/authenticate_v1: user, password and the token's current code, seed "tokenCodes"). An xmas
// request also uploads files (multipart parts "upload-filenames", kept with IcServer's files) and
// downloads a kept file (biz "attUrl" naming its file id last).
package server.ic;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.velnevik.base.util.JQEncrypt;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.im.ImServer;

/**
 * Uploads are answered {"code":"1000","data":[{"attachId","name"}]}, downloads with the file's bytes.
 * Form requests get plain JSON; xmas requests get their answer JQEncrypt'd (the app decrypts it) and,
 * without a live session in the "xmas-session" header, HTTP 404 with code "4003" (session ended: the
 * app signs on again and repeats the request). An answer is {"code":"1000","data":{...}} or, for an
 * unknown API or method, {"code":"1006","message":...}.
 */
public class XmasApi {

    static void handle(HttpExchange ex, Map<String, String> p, byte[] body, String boundary, String sessionUser,
                       JsonObject seed) throws IOException {
        List<Object[]> uploads = new ArrayList<Object[]>();
        if (boundary != null) {
            for (Object[] part : parts(body, boundary)) {
                if (part[1] != null) {
                    uploads.add(new Object[]{part[1], part[2]});
                } else {
                    p.put((String) part[0], new String((byte[]) part[2], StandardCharsets.UTF_8));
                }
            }
        }
        String xmas = p.get("xmas-json");
        if (xmas == null) {
            send(ex, 200, call(p.get("apiUri"), p.get("apiPara"), seed).toString());
            return;
        }
        if (sessionUser == null) {
            send(ex, 404, encrypt(IcServer.obj("code", "4003", "message", "会话已过期，请重新登录")));
            return;
        }
        JsonObject request = JsonParser.parseString(xmas).getAsJsonObject();
        JsonObject sys = request.getAsJsonObject("sys");
        String biz = request.get("biz").getAsString();
        if ("true".equals(str(sys, "encryptdata"))) {
            try {
                biz = JQEncrypt.decrypt(biz);
            } catch (Exception e) {
                send(ex, 200, encrypt(IcServer.obj("code", "1001", "message", "参数无法解密")));
                return;
            }
        }
        JsonObject para = biz.trim().startsWith("{") ? JsonParser.parseString(biz).getAsJsonObject() : new JsonObject();
        if (!uploads.isEmpty()) {
            JsonArray ids = new JsonArray();
            synchronized (IcServer.class) {
                for (Object[] file : uploads) {
                    String id = UUID.randomUUID().toString().replace("-", "");
                    IcServer.files.put(id, file);
                    ids.add(IcServer.obj("attachId", id, "name", file[0]));
                }
            }
            send(ex, 200, encrypt(IcServer.obj("code", "1000", "message", "上传成功", "data", ids)));
            return;
        }
        if (str(para, "attUrl") != null) {
            String url = str(para, "attUrl");
            Object[] file;
            synchronized (IcServer.class) {
                file = IcServer.files.get(url.substring(url.lastIndexOf('/') + 1));
            }
            if (file == null) {
                send(ex, 404, encrypt(IcServer.obj("code", "1006", "message", "文件不存在")));
                return;
            }
            byte[] b = (byte[]) file[1];
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, b.length);
            OutputStream out = ex.getResponseBody();
            out.write(b);
            out.close();
            return;
        }
        JsonObject answer;
        if ("xmasApi".equals(str(sys, "method"))) {
            answer = call(str(para, "apiUri"), str(para, "apiPara"), seed);
        } else {
            answer = IcServer.obj("code", "1006", "message", "没有该服务: " + str(sys, "method"));
        }
        send(ex, 200, encrypt(answer));
    }

    /** One third-party API call. */
    private static JsonObject call(String apiUri, String apiPara, JsonObject seed) {
        if ("/rtzjty/authenticate_v1".equals(apiUri)) {
            JsonObject para = JsonParser.parseString(apiPara == null ? "{}" : apiPara).getAsJsonObject();
            String userName = str(para, "userName");
            JsonObject user = userName == null ? null : ImServer.commerce().user(userName);
            JsonObject codes = seed.getAsJsonObject("tokenCodes");
            boolean ok = user != null && str(para, "password") != null && str(para, "password").equals(str(user, "password"))
                    && codes != null && str(para, "sharedSecret") != null
                    && str(para, "sharedSecret").equals(str(codes, userName));
            return IcServer.obj("code", "1000", "data", IcServer.obj("result", ok ? "success" : "fail",
                    "message", ok ? "验证成功" : "用户名、密码或动态口令不正确"));
        }
        return IcServer.obj("code", "1006", "message", "没有该接口: " + apiUri);
    }

    /** The parts of a multipart body: {field name, file name or null, bytes}. */
    private static List<Object[]> parts(byte[] body, String boundary) {
        List<Object[]> list = new ArrayList<Object[]>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int headStart = at + delimiter.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            list.add(new Object[]{attribute(head, "name"), attribute(head, "filename"), content});
            at = next + 2;
        }
        return list;
    }

    private static String attribute(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static String encrypt(JsonObject o) {
        return JQEncrypt.encrypt(o.toString());
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }
}
