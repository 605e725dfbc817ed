// Part of the commerce back-end stand-in: what the server holds. Users (with passwords, devices,
// gesture passwords, tokens) and named tables of records, filled from seed.json and from what the app
// sends. Thread-safe by one lock.
package server.commerce;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    /** Devices one user may bind. */
    static final int DEVICE_LIMIT = 3;

    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    /** mobile or work number -> last code sent to it (SMS stand-in: the code is also in the reply). */
    private final Map<String, String> codes = new LinkedHashMap<String, String>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    /** A store filled from seed.json (class path server/commerce/seed.json, -Dcommerce.seed, or the file beside the sources). */
    public static Store withSeed() {
        Store s = new Store();
        try (Reader r = openSeed()) {
            if (r != null) {
                s.load(Json.GSON.fromJson(r, JsonObject.class));
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed data unreadable", e);
        }
        return s;
    }

    private static Reader openSeed() throws Exception {
        String prop = System.getProperty("commerce.seed");
        if (prop != null) {
            return Files.newBufferedReader(new File(prop).toPath(), StandardCharsets.UTF_8);
        }
        InputStream in = Store.class.getResourceAsStream("/server/commerce/seed.json");
        if (in != null) {
            return new InputStreamReader(in, StandardCharsets.UTF_8);
        }
        for (String p : new String[]{"../stubs/server/commerce/seed.json", "stubs/server/commerce/seed.json"}) {
            File f = new File(p);
            if (f.isFile()) {
                return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A store filled from a file that {@link #save} wrote (the data of an earlier run). */
    public static Store fromFile(File f) throws java.io.IOException {
        Store s = new Store();
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            JsonObject all = Json.GSON.fromJson(r, JsonObject.class);
            if (all.has("tokens")) {
                for (Map.Entry<String, JsonElement> t : all.getAsJsonObject("tokens").entrySet()) {
                    s.tokens.put(t.getKey(), t.getValue().getAsString());
                }
                all.remove("tokens");
            }
            if (all.has("seq")) {
                s.seq = all.get("seq").getAsLong();
                all.remove("seq");
            }
            s.load(all);
        }
        return s;
    }

    /** Writes users, tokens and every table to f (uploaded files are not kept). */
    public synchronized void save(File f) throws java.io.IOException {
        JsonObject all = new JsonObject();
        all.add("users", Json.arr(new ArrayList<Object>(users.values())));
        all.add("tokens", Json.GSON.toJsonTree(tokens));
        all.addProperty("seq", seq);
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) {
            all.add(t.getKey(), array(t.getValue()));
        }
        Files.write(f.toPath(), Json.GSON.toJson(all).getBytes(StandardCharsets.UTF_8));
    }

    synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                if ("users".equals(e.getKey())) {
                    users.put(Json.str(o, "workNumber"), o);
                } else {
                    insert(e.getKey(), o);
                }
            }
        }
    }

    // ---- users, tokens, login ----

    public synchronized JsonObject user(String workNumber) {
        return workNumber == null ? null : users.get(workNumber);
    }

    public synchronized JsonObject userByToken(String token) {
        String w = token == null ? null : tokens.get(token);
        return w == null ? null : users.get(w);
    }

    public synchronized List<JsonObject> allUsers() {
        return new ArrayList<JsonObject>(users.values());
    }

    synchronized JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile != null && mobile.equals(Json.str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    public synchronized String newToken(String workNumber) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), workNumber);
        return sb.toString();
    }

    synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    /** Logs the user out everywhere: every token of the user stops working. */
    synchronized int dropTokensOf(String workNumber) {
        int before = tokens.size();
        tokens.values().removeIf(w -> w.equals(workNumber));
        return before - tokens.size();
    }

    /**
     * Checks a login. passwordType "2" = the SMS dynamic password sent by sendUserPassword (used once);
     * "invalid" = token renewal after a gesture unlock, allowed only for a user holding a gesture password
     * on a bound device; anything else = the user's password. Returns the reply "data" object:
     * status 1 with token, 3 on a wrong password, 0 for an unknown user.
     */
    public synchronized JsonObject login(String workNumber, String password, String passwordType, String deviceId) {
        JsonObject u = user(workNumber);
        if (u == null) {
            return Json.obj("status", "0", "msg", "用户不存在");
        }
        boolean ok;
        if ("2".equals(passwordType)) {
            String code = codes.get("pwd:" + workNumber);
            ok = code != null && code.equals(password);
            if (ok) {
                codes.remove("pwd:" + workNumber);
            }
        } else if ("invalid".equals(passwordType)) {
            ok = Json.str(u, "gesturePassword") != null && isBound(workNumber, deviceId);
        } else {
            ok = password != null && password.equals(Json.str(u, "password"));
        }
        if (!ok) {
            return Json.obj("status", "3", "msg", "用户名或者密码不正确，请重新输入");
        }
        JsonObject deviceBing = Json.obj(
                "checkDeviceIsBing", Json.obj("status", isBound(workNumber, deviceId) ? "1" : "0").toString(),
                "checkBingDeviceupperLimit", Json.obj("status", devices(workNumber).size() < DEVICE_LIMIT ? "1" : "0").toString());
        JsonObject data = Json.obj("status", "1", "msg", "登录成功", "token", newToken(workNumber),
                "homeShow", Json.str(u, "homeShow", "1"), "deviceBing", deviceBing);
        if (u.has("permissions")) {
            data.add("permissions", u.get("permissions"));
        }
        return data;
    }

    /** Public profile of a user (no password). */
    public synchronized JsonObject userInfo(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("gesturePassword");
        o.remove("permissions");
        String[] keys = {"workNumber", "name", "company", "segNo", "isValidation", "serviceName", "isLeader",
                "isOverseasEmployees", "dept", "mobile", "channelInfo", "position", "isNeedSign"};
        for (String k : keys) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        return o;
    }

    synchronized String sendCode(String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        return code;
    }

    synchronized boolean checkCode(String key, String code) {
        String c = codes.get(key);
        if (c != null && c.equals(code)) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    // ---- uploaded files ----

    synchronized void putFile(String id, byte[] bytes) {
        files.put(id, bytes);
    }

    synchronized byte[] file(String id) {
        return files.get(id);
    }

    // ---- devices ----

    synchronized List<JsonObject> devices(String workNumber) {
        return find("devices", r -> workNumber != null && workNumber.equals(Json.str(r, "workNumber")));
    }

    synchronized boolean isBound(String workNumber, String deviceId) {
        for (JsonObject d : devices(workNumber)) {
            if (deviceId != null && deviceId.equals(Json.str(d, "deviceId"))) {
                return true;
            }
        }
        return false;
    }

    // ---- tables ----

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("uuid")) {
            row.addProperty("uuid", uuid());
        }
        if (!row.has("createTime")) {
            row.addProperty("createTime", now());
        }
        rows(table).add(row);
        return row;
    }

    synchronized List<JsonObject> rows(String table) {
        List<JsonObject> l = tables.get(table);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            tables.put(table, l);
        }
        return l;
    }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : rows(table)) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    synchronized List<JsonObject> findBy(String table, String field, String value) {
        return find(table, r -> value != null && value.equals(Json.str(r, field)));
    }

    synchronized JsonObject first(String table, String field, String value) {
        List<JsonObject> l = findBy(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    synchronized int delete(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = rows(table);
        int before = l.size();
        l.removeIf(p);
        return before - l.size();
    }

    /** Copies the members of values into row (an update). */
    static JsonObject merge(JsonObject row, JsonObject values) {
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        return row;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }
}
