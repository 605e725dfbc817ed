// Stand-in for the xmas gateway of the iColleague back end (icolleague-web/thirdparty/xmasApi), part of
// IcServer: it takes a third-party API name (apiUri) and its JSON parameters (apiPara), either as form
// fields (the app's dynamic-password check) or inside the xmas request form field "xmas-json" that
// web pages send through the web container's RequestPlugin ({"sys":{method, encryptdata, ...},
// "biz": parameters, JQEncrypt'd when encryptdata is "true"}). Known API: the token authentication
// (/rtzjty/authenticate_v1: user, password and the token's current code, seed "tokenCodes").
package server.ic;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.velnevik.base.util.JQEncrypt;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.im.ImServer;

/**
 * Form requests get plain JSON; xmas requests get their answer JQEncrypt'd (the app decrypts it) and,
 * without a live session in the "xmas-session" header, HTTP 404 with code "4003" (session ended: the
 * app signs on again and repeats the request). An answer is {"code":"1000","data":{...}} or, for an
 * unknown API or method, {"code":"1006","message":...}.
 */
public class XmasApi {

    static void handle(HttpExchange ex, Map<String, String> p, String sessionUser, JsonObject seed) throws IOException {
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
        JsonObject answer;
        if ("xmasApi".equals(str(sys, "method"))) {
            JsonObject para = JsonParser.parseString(biz).getAsJsonObject();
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
