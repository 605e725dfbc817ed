// Stand-in for the iColleague REST back end (contacts, files, app store, favourites, read status,
// SSO, update check): one small server on the JDK's HttpServer, bound to 127.0.0.1, with the users
// of the commerce stand-in and the chats of the IM stand-in (server.im), keeping what the app sends.
package server.ic;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import server.card.CardRecognitionServer;
import server.commerce.CommerceServer;
import server.im.ImServer;
import server.im.ImStore;

/**
 * Start: {@code cd app && mvn -q exec:java -Dexec.mainClass=server.ic.IcServer
 * -Dexec.classpathScope=compile} (port from -Dic.port, default 8090, the http-port of
 * assets/server.xml; in the same JVM, sharing its users and sessions, it also starts the commerce
 * server as its own main does, the IM socket server on -Dim.port, default 9090, and the
 * card-recognition stand-in on 8096). Tests use start(port) / stop(). Paths are taken by their last
 * segments, whatever the host.
 */
public class IcServer {

    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static JsonObject seed;
    /** user id -> favourite contacts */
    private static final Map<String, List<String>> common = new LinkedHashMap<String, List<String>>();
    /** media id -> file (name, bytes, the upload's form fields when kept by upload) */
    static final Map<String, Object[]> files = new LinkedHashMap<String, Object[]>();
    /** "chat:id" / "usr:id" -> head image */
    private static final Map<String, byte[]> heads = new LinkedHashMap<String, byte[]>();
    /** user id -> followed module ids */
    private static final Map<String, List<String>> follows = new LinkedHashMap<String, List<String>>();
    /** user id -> favourites */
    private static final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    /** auth_token -> user id */
    private static final Map<String, String> sessions = new LinkedHashMap<String, String>();
    /** user name -> refused app modules ("" = all apps) and public accounts ("pn:" + id) */
    private static final Map<String, List<String>> refused = new LinkedHashMap<String, List<String>>();
    /** user id -> followed public accounts */
    private static final Map<String, List<String>> orders = new LinkedHashMap<String, List<String>>();
    /** user id -> last device form (push bind / device registration) */
    private static final Map<String, Map<String, String>> devices = new LinkedHashMap<String, Map<String, String>>();

    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        seed = readSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } catch (Throwable t) {
                    t.printStackTrace();
                    send(ex, 500, "text/plain;charset=utf-8", ("server error: " + t).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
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
        synchronized (IcServer.class) {
            common.clear();
            files.clear();
            heads.clear();
            follows.clear();
            collections.clear();
            sessions.clear();
            devices.clear();
            orders.clear();
            refused.clear();
        }
    }

    private static JsonObject readSeed() throws IOException {
        InputStream in = IcServer.class.getResourceAsStream("/server/ic/seed.json");
        if (in == null) {
            java.io.File file = new java.io.File(System.getProperty("ic.seed", "../stubs/server/ic/seed.json"));
            in = new java.io.FileInputStream(file);
        }
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    // ------------------------------------------------------------------ routing

    private static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String page;
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if (contentType == null || !contentType.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        String user = userOf(ex, p);
        if (path.endsWith("/sso/v1/login")) {
            pushLogin(ex, p);
        } else if (path.endsWith("/sso/login-v2")) {
            ssoLogin(ex, p);
        } else if (path.endsWith("/sso/auth") && p.get("userCode") != null) {
            // the app's sign-on after the IM login (GetSsoRequst): user and password in the form,
            // the session comes back in the auth_token header
            ssoLogin(ex, p);
        } else if (path.endsWith("/sso/auth")) {
            json(ex, obj("success", sessions.containsKey(ex.getRequestHeaders().getFirst("auth_token"))));
        } else if (path.endsWith("/sso/logout")) {
            sessions.remove(ex.getRequestHeaders().getFirst("auth_token"));
            // the push unbind: its IM token ends
            String pushToken = ex.getRequestHeaders().getFirst("access_token");
            if (pushToken != null && ImServer.store() != null) {
                ImServer.store().dropToken(pushToken);
            }
            json(ex, obj("success", true, "code", "1000"));
        } else if (path.endsWith("/icolleague-web/device")) {
            device(ex, p, user);
        } else if (path.endsWith("/contacts/list") || path.endsWith("/contacts/f/list")) {
            json(ex, commonContacts(p.get("userId") != null ? p.get("userId") : user, p.get("keyword")));
        } else if (path.endsWith("/contacts/add")) {
            synchronized (IcServer.class) {
                List<String> list = commonOf(p.get("userId"));
                if (!list.contains(p.get("deUserId"))) {
                    list.add(p.get("deUserId"));
                }
            }
            json(ex, obj("success", true, "message", "操作成功"));
        } else if (path.endsWith("/contacts/cancel")) {
            synchronized (IcServer.class) {
                commonOf(p.get("userId")).remove(p.get("deUserId"));
            }
            json(ex, obj("success", true, "message", "操作成功"));
        } else if (path.endsWith("/syn/list")) {
            json(ex, department(p.get("deptId")));
        } else if (path.endsWith("/syn/myDeptInfo")) {
            json(ex, myDepartment(p.get("userId") != null ? p.get("userId") : user));
        } else if (path.endsWith("/inner/userinfo")) {
            // a colleague's IM user by the key "name" names (userCode: the work number)
            JsonObject u = ImServer.commerce().user(p.get("id"));
            json(ex, u == null ? obj("code", "1001", "message", "用户不存在") : obj("code", "1000", "data", person(u)));
        } else if (path.endsWith("/syn/userinfo")) {
            // v1: userId = the person shown, uid = the viewer (the own profile sends userId only)
            json(ex, userInfo(p.get("userId") != null ? p.get("userId") : p.get("uid"),
                    p.get("uid") != null ? p.get("uid") : user));
        } else if (path.endsWith("/syn/userinfo-v2")) {
            // v2: uid = the person shown (with deptId); the viewer is the session's user
            json(ex, userInfo(p.get("uid") != null ? p.get("uid") : p.get("userId"), user));
        } else if (path.endsWith("/syn/search")) {
            json(ex, search(p.get("keyword")));
        } else if (path.endsWith("/file/upload") || path.endsWith("/file/upload-v1")) {
            upload(ex, body, contentType, path.endsWith("upload-v1"));
        } else if (path.contains("/file/download/")) {
            Object[] file;
            synchronized (IcServer.class) {
                file = files.get(last(path));
            }
            if (file == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", (byte[]) file[1]);
            }
        } else if (path.contains("/file/qrcode/")) {
            qrcode(ex, last(path), p.get("req"));
        } else if (path.contains("/file/headpic/upload/")) {
            byte[] picture = firstPart(body, contentType);
            synchronized (IcServer.class) {
                heads.put(last(path), picture);
            }
            json(ex, obj("success", true, "code", "1000"));
        } else if (path.startsWith("/apps/") && path.endsWith("/icon.png")) {
            send(ex, 200, "image/png", java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
        } else if (path.startsWith("/apps/") && (page = appPage(path)) != null) {
            send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/file/headpic/")) {
            byte[] picture;
            synchronized (IcServer.class) {
                picture = heads.get(last(path));
            }
            if (picture == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "image/jpeg", picture);
            }
        } else if (path.endsWith("/message/status")) {
            json(ex, messageStatus(p.get("msgId")));
        } else if (path.endsWith("/getAppList.do") || path.endsWith("/getAttentionList.do")) {
            json(ex, appList(p.get("username") != null ? p.get("username") : user, path.endsWith("/getAttentionList.do")));
        } else if (path.endsWith("/attentionApp.do") || path.endsWith("/cancelAttentionApp.do")) {
            synchronized (IcServer.class) {
                List<String> list = followsOf(p.get("username"));
                list.remove(p.get("moduleId"));
                if (path.endsWith("/attentionApp.do")) {
                    list.add(p.get("moduleId"));
                }
            }
            json(ex, obj("success", true, "code", "1000"));
        } else if (path.endsWith("/receiveLightAppMessage.do") || path.endsWith("/refuseLightAppMessage.do")) {
            // one app's messages (moduleId) or, with neither module nor app code, all of them
            String key = p.get("moduleId") != null ? p.get("moduleId") : p.get("appcode") != null ? p.get("appcode") : "";
            synchronized (IcServer.class) {
                List<String> list = refused.get(p.get("username"));
                if (list == null) {
                    list = new ArrayList<String>();
                    refused.put(p.get("username"), list);
                }
                list.remove(key);
                if (path.endsWith("/refuseLightAppMessage.do")) {
                    list.add(key);
                }
            }
            json(ex, obj("success", true, "code", "1000"));
        } else if (path.endsWith("/readMessage.do") || path.endsWith("/clearBadge.do")
                || path.endsWith("/registDeviceApp.do") || path.endsWith("DeviceApp.do")) {
            json(ex, obj("success", true, "code", "1000"));
        } else if (path.contains("/app/menu/")) {
            json(ex, obj("success", true, "data", new JsonArray()));
        } else if (path.endsWith("/update.do")) {
            json(ex, update(p.get("appcode"), p.get("deviceType"), p.get("appVersion")));
        } else if (path.endsWith("/collections/add-v1")) {
            addCollection(user, p);
            json(ex, obj("code", "1000", "message", "收藏成功"));
        } else if (path.endsWith("/collections/delete-v1")) {
            deleteCollections(user, p.get("ids"));
            json(ex, obj("code", "1000", "message", "删除成功"));
        } else if (path.endsWith("/collections/list-v1")) {
            json(ex, listCollections(user, p));
        } else if (path.endsWith("/queryOrderedpn.do") || path.endsWith("/queryNotOrderedpn.do")) {
            json(ex, obj("code", "1000", "message", "", "data",
                    publicAccounts(user, path.endsWith("/queryOrderedpn.do"))));
        } else if (path.endsWith("/queryPnDetail.do")) {
            json(ex, obj("code", "1000", "message", "", "data", publicAccount(p.get("publicNumberId"), user)));
        } else if (path.endsWith("/querypnmsg.do")) {
            String id = p.get("publicNumberId");
            if (!publicAccount(id, user).has("id")) {
                json(ex, obj("code", "1001", "message", "公众号不存在"));
                return;
            }
            json(ex, obj("code", "1000", "message", "", "data", publicAccountMessages(id)));
        } else if (path.endsWith("/removepnmsg.do")) {
            // the account's messages on ("1") or off for the user
            synchronized (IcServer.class) {
                List<String> list = refused.get(user);
                if (list == null) {
                    list = new ArrayList<String>();
                    refused.put(user, list);
                }
                list.remove("pn:" + p.get("publicNumberId"));
                if (!"1".equals(p.get("status"))) {
                    list.add("pn:" + p.get("publicNumberId"));
                }
            }
            json(ex, obj("code", "1000", "message", "操作成功"));
        } else if (path.endsWith("/orderpn.do") || path.endsWith("/removepn.do")) {
            String id = p.get("publicNumberId");
            JsonObject account = publicAccount(id, user);
            if (!account.has("id") || (path.endsWith("/removepn.do") && "1".equals(str(account, "orderType")))) {
                json(ex, obj("code", "1001", "message", account.has("id") ? "必须关注的公众号" : "公众号不存在"));
                return;
            }
            synchronized (IcServer.class) {
                List<String> list = orders.get(user);
                if (list == null) {
                    list = new ArrayList<String>();
                    orders.put(user, list);
                }
                list.remove(id);
                if (path.endsWith("/orderpn.do")) {
                    list.add(id);
                }
            }
            json(ex, obj("code", "1000", "message", "操作成功", "data",
                    path.endsWith("/orderpn.do") ? publicAccountChat(account, user) : null));
        } else if (path.contains("/api-workcicle/")) {
            String tokenUser;
            synchronized (IcServer.class) {
                tokenUser = sessions.get(ex.getRequestHeaders().getFirst("auth_token"));
            }
            WorkCircleApi.handle(ex, path, body, p, tokenUser);
        } else if (path.endsWith("/thirdparty/xmasApi") || p.containsKey("xmas-json")) {
            String sessionUser;
            synchronized (IcServer.class) {
                sessionUser = sessions.get(ex.getRequestHeaders().getFirst("xmas-session"));
            }
            XmasApi.handle(ex, p, body, boundary(contentType), sessionUser, seed);
        } else {
            send(ex, 404, "text/plain;charset=utf-8", ("no such service: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The update check: the seed's release of the app for the device, updatable when newer than the version sent. */
    private static JsonObject update(String appcode, String deviceType, String version) {
        JsonObject release = null;
        if (seed.has("releases")) {
            for (JsonElement e : seed.getAsJsonArray("releases")) {
                JsonObject r = e.getAsJsonObject();
                if (str(r, "appcode").equals(appcode) && str(r, "deviceType").equals(deviceType)) {
                    release = r;
                }
            }
        }
        if (release == null || compareVersions(str(release, "version"), version) <= 0) {
            return obj("message", "success", "data", obj("updatable", false, "forceUpdate", false, "appVersion", "", "url", "", "updateInfo", ""));
        }
        return obj("message", "success", "data", obj("updatable", true, "forceUpdate", release.get("forceUpdate").getAsBoolean(),
                "appVersion", str(release, "version"), "url", str(release, "url"), "updateInfo", str(release, "updateInfo")));
    }

    /** Dotted version numbers compared part by part (missing or non-numeric parts count as 0). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ users and contacts

    private static List<JsonObject> users() {
        return ImServer.commerce().allUsers();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Departments in order of first appearance; the id is "d" + position. */
    private static List<String> departments() {
        List<String> list = new ArrayList<String>();
        for (JsonObject u : users()) {
            String dept = str(u, "dept");
            if (dept != null && !list.contains(dept)) {
                list.add(dept);
            }
        }
        return list;
    }

    private static String deptId(String dept) {
        return "d" + (departments().indexOf(dept) + 1);
    }

    private static JsonObject person(JsonObject u) {
        String dept = str(u, "dept");
        return obj("userId", str(u, "workNumber"), "userCode", str(u, "workNumber"), "userName", str(u, "name"),
                "cellphone", str(u, "mobile"), "email", str(u, "workNumber") + "@example.com", "position", str(u, "position"),
                "deptId", dept == null ? "" : deptId(dept), "deptName", dept == null ? "" : dept,
                "activeStatus", 1, "userStatus", 1, "friendStatus", 1, "sex", "M", "pinYin", "", "sortKey", "");
    }

    /** Whether the user keeps the contact among the favourites (for tests and logs). */
    public static synchronized boolean isFavourite(String userId, String contactId) {
        return commonOf(userId).contains(contactId);
    }

    private static synchronized List<String> commonOf(String userId) {
        List<String> list = common.get(userId);
        if (list == null) {
            list = new ArrayList<String>();
            common.put(userId, list);
        }
        return list;
    }

    private static JsonObject commonContacts(String userId, String keyword) {
        JsonArray data = new JsonArray();
        List<String> ids;
        synchronized (IcServer.class) {
            ids = new ArrayList<String>(commonOf(userId));
        }
        for (String id : ids) {
            JsonObject u = ImServer.commerce().user(id);
            if (u != null && (keyword == null || str(u, "name").contains(keyword) || id.contains(keyword))) {
                data.add(person(u));
            }
        }
        return obj("success", true, "message", "操作成功", "total", data.size(), "data", data);
    }

    /** A level of the company tree: the root (no or an unknown department) lists the departments. */
    private static JsonObject department(String deptId) {
        List<String> depts = departments();
        JsonArray deptList = new JsonArray();
        JsonArray userList = new JsonArray();
        int index = deptId != null && deptId.startsWith("d") ? parse(deptId.substring(1)) - 1 : -1;
        if (index >= 0 && index < depts.size()) {
            for (JsonObject u : users()) {
                if (depts.get(index).equals(str(u, "dept"))) {
                    userList.add(person(u));
                }
            }
        } else {
            for (String dept : depts) {
                int size = 0;
                for (JsonObject u : users()) {
                    if (dept.equals(str(u, "dept"))) {
                        size++;
                    }
                }
                deptList.add(obj("deptId", deptId(dept), "deptName", dept, "memberSize", size));
            }
        }
        return obj("success", true, "message", "操作成功", "data", obj("deptList", deptList, "userList", userList));
    }

    private static JsonObject myDepartment(String userId) {
        JsonObject me = ImServer.commerce().user(userId);
        String dept = str(me, "dept");
        JsonArray userList = new JsonArray();
        for (JsonObject u : users()) {
            if (dept != null && dept.equals(str(u, "dept"))) {
                userList.add(person(u));
            }
        }
        return obj("success", me != null, "message", "", "data",
                obj("deptId", dept == null ? "" : deptId(dept), "deptName", dept, "userList", userList));
    }

    private static JsonObject userInfo(String uid, String viewer) {
        JsonObject u = ImServer.commerce().user(uid);
        if (u == null) {
            return obj("success", false, "message", "用户不存在");
        }
        JsonObject data = person(u);
        boolean favourite;
        synchronized (IcServer.class) {
            favourite = viewer != null && commonOf(viewer).contains(uid);
        }
        data.addProperty("contactStatus", favourite ? 1 : 0);
        // the contact card's star reads friendStatus (1 = in the viewer's favourites)
        data.addProperty("friendStatus", favourite ? 1 : 0);
        return obj("success", true, "total", 1, "data", data);
    }

    private static JsonObject search(String keyword) {
        JsonArray data = new JsonArray();
        for (JsonObject u : users()) {
            String name = str(u, "name");
            String id = str(u, "workNumber");
            String mobile = str(u, "mobile");
            if (keyword == null || (name != null && name.contains(keyword)) || id.contains(keyword)
                    || (mobile != null && mobile.contains(keyword))) {
                data.add(person(u));
            }
        }
        return obj("success", true, "message", "操作成功", "data", data);
    }

    // ------------------------------------------------------------------ SSO

    /**
     * The sign-on: "password" is the plain password (sso/auth) or the commerce login form
     * {"data":{"password","passwordType","deviceId",...}} (the login screen's login-v2). The body
     * answers code "1000" with the user id; the auth_token header, which is also the session the
     * app sends back, is the commerce login answer {"data":{status,token,msg,homeShow,deviceBing}}
     * with non-ASCII characters escaped (a header value must be ASCII); the access_token header is
     * an IM token of the user for the chat's socket.
     */
    private static void ssoLogin(HttpExchange ex, Map<String, String> p) throws IOException {
        String password = p.get("password");
        String passwordType = null;
        String deviceId = p.get("deviceId");
        if (password != null && password.trim().startsWith("{")) {
            try {
                JsonObject form = JsonParser.parseString(password).getAsJsonObject().getAsJsonObject("data");
                password = str(form, "password");
                passwordType = str(form, "passwordType");
                deviceId = form.has("deviceId") ? str(form, "deviceId") : deviceId;
            } catch (RuntimeException e) {
                // not the login form: taken as the password itself
            }
        }
        JsonObject data = ImServer.commerce().login(p.get("userCode"), password, passwordType, deviceId);
        if (!"1".equals(str(data, "status"))) {
            json(ex, obj("success", false, "code", "1001", "message", str(data, "msg")));
            return;
        }
        String token = asciiOnly(obj("data", data).toString());
        synchronized (IcServer.class) {
            sessions.put(token, p.get("userCode"));
        }
        setLowerCaseHeader(ex, "auth_token", token);
        if (ImServer.store() != null) {
            setLowerCaseHeader(ex, "access_token", ImServer.store().newToken(p.get("userCode")));
        }
        json(ex, obj("success", true, "code", "1000", "message", "登录成功",
                "data", obj("userId", p.get("userCode"), "token", str(data, "token"))));
    }

    /**
     * The push bind (JQ push sso/v1/login): a known user with its signed device form gets a new IM
     * token for the push connection, in the access-token header; the device is kept.
     */
    private static void pushLogin(HttpExchange ex, Map<String, String> p) throws IOException {
        String userCode = p.get("userCode");
        if (userCode == null || ImServer.commerce().user(userCode) == null || p.get("sign") == null
                || ImServer.store() == null) {
            json(ex, obj("success", false, "code", "1001", "message", "用户不存在"));
            return;
        }
        String token = ImServer.store().newToken(userCode);
        synchronized (IcServer.class) {
            devices.put(userCode, new LinkedHashMap<String, String>(p));
        }
        setLowerCaseHeader(ex, "access-token", token);
        json(ex, obj("success", true, "code", "1000", "message", "绑定成功"));
    }

    /** Device registration: the push token of the push connection's user (or the signed-on user). */
    private static void device(HttpExchange ex, Map<String, String> p, String user) throws IOException {
        String pushToken = ex.getRequestHeaders().getFirst("access_token");
        String owner = pushToken != null && ImServer.store() != null ? ImServer.store().userByToken(pushToken) : null;
        if (owner == null) {
            owner = user;
        }
        if (owner == null) {
            json(ex, obj("success", false, "code", "1001", "message", "应用未绑定"));
            return;
        }
        synchronized (IcServer.class) {
            devices.put(owner, new LinkedHashMap<String, String>(p));
        }
        json(ex, obj("success", true, "code", "1000"));
    }

    /**
     * The QR code of a group (req=cht) or a user (req=usr): a PNG whose text is
     * {"req":kind,"id":id}; 404 for a group or user that does not exist.
     */
    private static void qrcode(HttpExchange ex, String id, String req) throws IOException {
        boolean exists = "cht".equals(req) ? ImServer.store() != null && ImServer.store().title(id) != null
                : ImServer.commerce().user(id) != null;
        if (!exists) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.MultiFormatWriter().encode(
                    obj("req", req, "id", id).toString(), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } catch (com.google.zxing.WriterException e) {
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** Whether the user takes the app module's messages (neither it nor all apps refused). */
    public static synchronized boolean receives(String userId, String moduleId) {
        List<String> list = refused.get(userId);
        return list == null || !(list.contains("") || list.contains(moduleId));
    }

    /** The last device form the user registered (push bind or device call), for tests. */
    public static synchronized Map<String, String> device(String userId) {
        return devices.get(userId);
    }

    /** JSON text with every non-ASCII character written as a \\uXXXX escape. */
    public static String asciiOnly(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Sets a response header under its exact lower-case name. The JDK server capitalises header
     * names ("Auth_token"), while the app's sign-on reads the header with a case-sensitive
     * "auth_token" comparison, as the real back end sends it; the name is put into the header map
     * directly (falls back to the capitalised name when that is not possible).
     */
    @SuppressWarnings("unchecked")
    private static void setLowerCaseHeader(HttpExchange ex, String name, String value) {
        com.sun.net.httpserver.Headers headers = ex.getResponseHeaders();
        try {
            java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            java.lang.reflect.Field mapField = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
            Map<String, List<String>> map = (Map<String, List<String>>) unsafe.getObject(headers,
                    unsafe.objectFieldOffset(mapField));
            List<String> values = new ArrayList<String>();
            values.add(value);
            map.put(name, values);
        } catch (Throwable t) {
            headers.set(name, value);
        }
    }

    /** The user of the request: its auth_token session, else the form's user fields. */
    private static String userOf(HttpExchange ex, Map<String, String> p) {
        String token = ex.getRequestHeaders().getFirst("auth_token");
        synchronized (IcServer.class) {
            if (token != null && sessions.containsKey(token)) {
                return sessions.get(token);
            }
        }
        if (p.get("userId") != null) {
            return p.get("userId");
        }
        return p.get("username");
    }

    // ------------------------------------------------------------------ files

    private static void upload(HttpExchange ex, byte[] body, String contentType, boolean v1) throws IOException {
        byte[] content = firstPart(body, contentType);
        // the IM's attachment upload names its file part URL-encoded
        String name = URLDecoder.decode(partFileName(body, contentType), "UTF-8");
        String id = UUID.randomUUID().toString().replace("-", "");
        synchronized (IcServer.class) {
            files.put(id, new Object[]{name, content, formFields(body, contentType)});
        }
        if (v1) {
            json(ex, obj("success", true, "code", "1000", "message", "上传成功", "data", obj("attachId", id)));
        } else {
            json(ex, obj("success", true, "code", "1000", "message", "上传成功", "data", id));
        }
    }

    /**
     * An uploaded attachment as the IM's say of its id carries it (the say itself has only the id): the
     * upload's type field and its text (cont: a location, a shared card) or, for a file, its name, size,
     * md5 and a voice's length; null when no upload has that id.
     */
    public static synchronized JsonObject attachment(String id) {
        Object[] file = files.get(id);
        if (file == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Map<String, String> fields = file.length > 2 ? (Map<String, String>) file[2] : new LinkedHashMap<String, String>();
        String content = fields.get("cont");
        if (content == null) {
            byte[] bytes = (byte[]) file[1];
            String md5;
            try {
                md5 = String.format("%032x", new java.math.BigInteger(1,
                        java.security.MessageDigest.getInstance("MD5").digest(bytes)));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            content = obj("fileName", file[0], "fileSize", String.valueOf(bytes.length), "md5", md5,
                    "time", fields.get("time")).toString();
        }
        return obj("type", fields.get("type"), "content", content);
    }

    /** The form fields (parts without a file name) of a multipart body, as UTF-8 text. */
    private static Map<String, String> formFields(byte[] body, String contentType) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        String boundary = boundary(contentType);
        if (boundary == null) {
            return fields;
        }
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head || part.substring(0, head).contains("filename=")) {
                continue;
            }
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            fields.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    /**
     * The bytes of the file part of a multipart body (the first part with a file name, else the
     * first part; the whole body when it is not multipart).
     */
    static byte[] firstPart(byte[] body, String contentType) {
        String boundary = boundary(contentType);
        if (boundary == null) {
            return body;
        }
        byte[] head = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // the file's part when a part carries a file name (form fields may come first)
        int named = indexOf(body, "filename=\"".getBytes(StandardCharsets.ISO_8859_1), 0);
        int start = indexOf(body, head, Math.max(named, 0));
        if (start < 0) {
            return new byte[0];
        }
        start += head.length;
        int end = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
        if (end < 0) {
            end = body.length;
        }
        byte[] part = new byte[end - start];
        System.arraycopy(body, start, part, 0, part.length);
        return part;
    }

    private static String partFileName(byte[] body, String contentType) {
        if (boundary(contentType) == null) {
            return "file";
        }
        String text = new String(body, 0, Math.min(body.length, 2048), StandardCharsets.UTF_8);
        int i = text.indexOf("filename=\"");
        if (i < 0) {
            return "file";
        }
        int j = text.indexOf('"', i + 10);
        return j < 0 ? "file" : text.substring(i + 10, j);
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.startsWith("multipart/")) {
            return null;
        }
        int i = contentType.indexOf("boundary=");
        if (i < 0) {
            return null;
        }
        String b = contentType.substring(i + 9).trim();
        int semi = b.indexOf(';');
        if (semi >= 0) {
            b = b.substring(0, semi);
        }
        return b.replace("\"", "");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ read status

    private static JsonObject messageStatus(String msgId) {
        ImStore store = ImServer.store();
        JsonArray read = new JsonArray();
        JsonArray unread = new JsonArray();
        List<String[]> readers = store == null ? null : store.readers(msgId);
        if (readers == null) {
            return obj("code", "1001", "message", "消息不存在");
        }
        for (String[] r : readers) {
            JsonObject member = obj("userId", r[0], "userName", r[1], "receiveTime", parseLong(r[3]));
            if ("1".equals(r[2])) {
                read.add(member);
            } else {
                unread.add(member);
            }
        }
        return obj("code", "1000", "message", "", "data", obj("read", read, "unread", unread));
    }

    // ------------------------------------------------------------------ app store

    private static synchronized List<String> followsOf(String user) {
        List<String> list = follows.get(user);
        if (list == null) {
            list = new ArrayList<String>();
            for (JsonElement e : seed.getAsJsonArray("apps")) {
                if ("1".equals(str(e.getAsJsonObject(), "isDefaultAttion"))) {
                    list.add(str(e.getAsJsonObject(), "moduleId"));
                }
            }
            follows.put(user, list);
        }
        return list;
    }

    /** A seeded web app's page (its installUrl's path): a plain page with the app's name, else null. */
    private static String appPage(String path) {
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (str(app, "installUrl").endsWith(path)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(app, "appName")
                        + "</title></head><body><h1>" + str(app, "appName") + "</h1></body></html>";
            }
        }
        return null;
    }

    private static JsonObject appList(String user, boolean followedOnly) {
        Map<String, JsonArray> byCategory = new LinkedHashMap<String, JsonArray>();
        List<String> followed = followsOf(user);
        for (JsonElement e : seed.getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (followedOnly && !followed.contains(str(app, "moduleId"))) {
                continue;
            }
            JsonArray list = byCategory.get(str(app, "category"));
            if (list == null) {
                list = new JsonArray();
                byCategory.put(str(app, "category"), list);
            }
            JsonObject entry = app.deepCopy();
            entry.remove("category");
            // icons are served by this server (a one-pixel picture per app)
            String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps/" + str(app, "appCode") + "/icon.png";
            entry.addProperty("appIco", icon);
            entry.addProperty("moduleIco", icon);
            entry.addProperty("clientAppVersion", str(app, "version"));
            entry.addProperty("publishTime", "");
            entry.addProperty("isReceiveMsg", receives(user, str(app, "moduleId")));
            list.add(entry);
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, JsonArray> c : byCategory.entrySet()) {
            categories.add(obj("name", c.getKey(), "icoUrl", "", "remark", "", "oneLevelAppList", c.getValue()));
        }
        return obj("success", true, "categoryList", categories);
    }

    // ------------------------------------------------------------------ favourites

    private static synchronized List<JsonObject> collectionsOf(String user) {
        List<JsonObject> list = collections.get(user);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            collections.put(user, list);
        }
        return list;
    }

    private static synchronized void addCollection(String user, Map<String, String> p) {
        JsonObject c = obj("id", UUID.randomUUID().toString().replace("-", ""), "type", p.get("type"), "title", p.get("title"),
                "content", p.get("content"), "originatorId", p.get("originatorId"), "originatorName", p.get("originatorName"),
                "sourceUri", p.get("sourceUri"), "sourceName", p.get("sourceName"), "createTime", System.currentTimeMillis());
        collectionsOf(user).add(0, c);
    }

    private static synchronized void deleteCollections(String user, String ids) {
        if (ids == null) {
            return;
        }
        List<String> gone = java.util.Arrays.asList(ids.split(","));
        java.util.Iterator<JsonObject> it = collectionsOf(user).iterator();
        while (it.hasNext()) {
            if (gone.contains(str(it.next(), "id"))) {
                it.remove();
            }
        }
    }

    private static synchronized JsonObject listCollections(String user, Map<String, String> p) {
        String type = p.get("type");
        String keyword = p.get("keyword");
        int pageNum = Math.max(1, parse(p.get("pageNum")));
        int pageSize = parse(p.get("pageSize")) > 0 ? parse(p.get("pageSize")) : 20;
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject c : collectionsOf(user)) {
            boolean typeOk = type == null || type.isEmpty() || "0".equals(type) || type.equals(str(c, "type"));
            String text = str(c, "title") + " " + str(c, "content") + " " + str(c, "originatorName");
            boolean keywordOk = keyword == null || keyword.trim().isEmpty() || text.contains(keyword.trim());
            if (typeOk && keywordOk) {
                matching.add(c);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < matching.size() && i < pageNum * pageSize; i++) {
            data.add(matching.get(i));
        }
        return obj("code", "1000", "message", "", "data", data);
    }

    // ------------------------------------------------------------------ public accounts

    /** The followed (orderType "1" = everyone's, else the user's follows) or the not followed accounts. */
    private static JsonArray publicAccounts(String user, boolean ordered) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("publicAccounts")) {
            JsonObject account = publicAccount(e.getAsJsonObject().get("id").getAsString(), user);
            if ("1".equals(str(account, "isOrder")) == ordered) {
                list.add(account);
            }
        }
        return list;
    }

    private static JsonObject publicAccount(String id, String user) {
        for (JsonElement e : seed.getAsJsonArray("publicAccounts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject account = e.getAsJsonObject().deepCopy();
                boolean ordered;
                synchronized (IcServer.class) {
                    ordered = "1".equals(str(account, "orderType"))
                            || (orders.get(user) != null && orders.get(user).contains(id));
                }
                boolean receiving;
                synchronized (IcServer.class) {
                    receiving = refused.get(user) == null || !refused.get(user).contains("pn:" + id);
                }
                account.addProperty("isOrder", ordered ? "1" : "0");
                account.addProperty("isReceiveMsg", receiving ? 1 : 0);
                return account;
            }
        }
        return new JsonObject();
    }

    /** The account's past messages (time and articles), oldest first. */
    private static JsonArray publicAccountMessages(String id) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("publicAccountMessages")) {
            JsonObject msg = e.getAsJsonObject();
            if (id.equals(str(msg, "publicNumberId"))) {
                list.add(obj("id", str(msg, "id"), "sendTime", msg.get("sendTime").getAsLong(), "data", msg.get("data").deepCopy()));
            }
        }
        return list;
    }

    /** The chat of a followed account (its id is the account's): the account and the follower. */
    private static JsonObject publicAccountChat(JsonObject account, String user) {
        String id = str(account, "id");
        JsonArray members = new JsonArray();
        members.add(obj("chatId", id, "userId", id, "memberLevel", 1, "userName", str(account, "name")));
        members.add(obj("chatId", id, "userId", user, "memberLevel", 3, "userName", user));
        return obj("chatId", id, "chatType", "SUBSCRIBE", "creatorId", id, "title", str(account, "name"),
                "isTop", 0, "menu", "", "orderNumber", 0, "chatMembers", members);
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) {
                o.add(k, com.google.gson.JsonNull.INSTANCE);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(b);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) {
                continue;
            }
            try {
                into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                // not a form
            }
        }
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void main(String[] args) throws Exception {
        CommerceServer.main(args);
        int port = Integer.parseInt(System.getProperty("ic.port", "8090"));
        start(port);
        int imPort = ImServer.start(Integer.parseInt(System.getProperty("im.port", "9090")));
        int cardPort = CardRecognitionServer.start(8096);
        System.out.println("iColleague REST on http://127.0.0.1:" + port + "/ , IM socket on 127.0.0.1:" + imPort
                + ", card recognition on http://127.0.0.1:" + cardPort + "/BCRService/BCR_VCF2");
    }
}
