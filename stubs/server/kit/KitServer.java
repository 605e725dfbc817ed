// Stand-in for the kit's REST server (the IM / contacts / work-circle / app-center / mail back end):
// a small working replacement that keeps in memory what the kit sends (users, conversations,
// messages, circle posts and replies, contacts, groups, apps, files, mails) and answers from it.
// Start: java -cp <app classes + fastjson> server.kit.KitServer [port]   (default 8095)
package server.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KitServer {

    private final HttpServer server;
    private int nextId = 1;

    // ---------------------------------------------------------------- data
    final Map<Integer, JSONObject> users = new LinkedHashMap<Integer, JSONObject>();
    final Map<String, Integer> tokens = new LinkedHashMap<String, Integer>();
    /** web cards (graphs) by id: their JSON */
    final Map<String, String> graphs = new LinkedHashMap<String, String>();
    final Map<Integer, JSONObject> conversations = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, List<Integer>> members = new LinkedHashMap<Integer, List<Integer>>();
    final Map<Integer, JSONObject> messages = new LinkedHashMap<Integer, JSONObject>();
    /** per user: the last message id read in each conversation */
    final Map<String, Integer> readUpTo = new LinkedHashMap<String, Integer>();
    final Map<Integer, JSONObject> posts = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, JSONObject> groups = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, List<Integer>> groupMembers = new LinkedHashMap<Integer, List<Integer>>();
    final Map<Integer, List<Integer>> personalContacts = new LinkedHashMap<Integer, List<Integer>>();
    final Map<Integer, JSONObject> topics = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, JSONObject> apps = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, List<String>> installed = new LinkedHashMap<Integer, List<String>>();
    final Map<Integer, JSONObject> files = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, byte[]> blobs = new LinkedHashMap<Integer, byte[]>();
    final Map<Integer, JSONObject> mails = new LinkedHashMap<Integer, JSONObject>();
    /** Public-account menu taps ("conversation id#menu id"), in order. */
    final List<String> menuClicks = new ArrayList<String>();
    final Map<Integer, JSONObject> ocus = new LinkedHashMap<Integer, JSONObject>();
    final Map<Integer, List<Integer>> subscriptions = new LinkedHashMap<Integer, List<Integer>>();

    public KitServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        // one thread a request: a push poll waits without holding up the others
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread t = new Thread(task, "kit-server");
                t.setDaemon(true);
                return t;
            }
        }));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        KitServer s = new KitServer(port);
        s.seed();
        s.start();
        System.out.println("kit server on http://127.0.0.1:" + port);
    }

    /** What the server holds when started on its own: two apps in the app center and a service account with its menu. */
    void seed() throws IOException {
        int news = addOcu("公司新闻", "1");
        addOcuMenu(news, 1, "往期消息", 1, "http://127.0.0.1:" + getPort() + "/ocus/" + news + "/messages");
        addOcuMenu(news, 2, "最新动态", 2, null);
        addOcuMenu(news, 3, "咨询", 3, "我想咨询：");
        addApp("news", "新闻", 2, "/ocus/" + news + "/messages");
        addApp("scan", "扫一扫", 3, null);
        // the scan plug-in's package: the kit's own native scanner as its launcher
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip);
        out.putNextEntry(new java.util.zip.ZipEntry("plugin.properties"));
        out.write("type=native;\nversion_code=1;\n".getBytes("UTF-8"));
        out.putNextEntry(new java.util.zip.ZipEntry("android/config.properties"));
        out.write("launcher=com.welbefen.kit.plugin.android.scan.Scan;\nlauncher_params=;\n".getBytes("UTF-8"));
        out.close();
        addAppPackage("scan", 1, zip.toByteArray());
    }

    synchronized int id() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- request handling

    static class Req {
        String method;
        String path;
        Map<String, String> params = new LinkedHashMap<String, String>();
        byte[] fileData;
        String fileName;
        /** every file part of a multipart request (fileData / fileName hold the last) */
        List<String> fileNames = new ArrayList<String>();
        List<byte[]> fileDatas = new ArrayList<byte[]>();
        Integer user;
        Matcher m;

        String p(String k) {
            return params.get(k);
        }

        int i(String k, int def) {
            String v = params.get(k);
            try {
                return v == null || v.length() == 0 ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int g(int n) {
            return Integer.parseInt(m.group(n));
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.length() == 0) {
            return;
        }
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) {
                into.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] b = ("--" + boundary).getBytes("UTF-8");
        int pos = indexOf(body, b, 0);
        while (pos >= 0) {
            int start = pos + b.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, "UTF-8");
            int next = indexOf(body, b, headerEnd);
            if (next < 0) {
                break;
            }
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                r.fileName = file.group(1);
                r.fileData = data;
                r.fileNames.add(r.fileName);
                r.fileDatas.add(data);
            } else if (name.find()) {
                r.params.put(name.group(1), new String(data, "UTF-8"));
            }
            pos = next;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9), r);
        } else if (body.length > 0) {
            parseQuery(new String(body, "UTF-8"), r.params);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            synchronized (this) {
                r.user = tokens.get(auth.substring(7));
            }
        }
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object result;
            synchronized (this) {
                result = route(r);
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "application/octet-stream";
            } else if (result instanceof String) {
                out = ((String) result).getBytes("UTF-8");
                type = "text/html; charset=utf-8";
            } else {
                out = (result == null ? "{}" : JSON.toJSONString(result)).getBytes("UTF-8");
            }
        } catch (Fail f) {
            code = f.code;
            JSONObject err = new JSONObject();
            err.put("message", f.getMessage());
            out = err.toJSONString().getBytes("UTF-8");
        } catch (RuntimeException e) {
            code = 500;
            JSONObject err = new JSONObject();
            err.put("message", String.valueOf(e));
            out = err.toJSONString().getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private boolean on(Req r, String method, String regex) {
        if (!r.method.equals(method)) {
            return false;
        }
        Matcher m = Pattern.compile("^/api/v1" + regex + "$").matcher(r.path);
        if (m.matches()) {
            r.m = m;
            return true;
        }
        return false;
    }

    private int me(Req r) {
        if (r.user == null) {
            throw new Fail(401, "请先登录");
        }
        return r.user;
    }

    Object route(Req r) {
        if (on(r, "POST", "/sessions")) {
            return signIn(r);
        }
        if (on(r, "GET", "/files/(\\d+)/download")) {
            byte[] b = blobs.get(r.g(1));
            if (b == null) {
                throw new Fail(404, "文件不存在");
            }
            return b;
        }
        // a public account's history page: the kit's web screen opens it with no token (so for anyone)
        Matcher history = Pattern.compile("^/ocus/(\\d+)/messages$").matcher(r.path);
        if ("GET".equals(r.method) && history.matches()) {
            return ocuHistory(Integer.parseInt(history.group(1)));
        }
        int me = me(r);
        // ---- push channel: the messages others sent to the user's chats after the given id
        if (on(r, "GET", "/push")) {
            return push(me, r.i("after", 0), r.i("wait", 20));
        }
        // ---- users
        if (on(r, "GET", "/users/current")) {
            return account(users.get(me));
        }
        if (on(r, "PUT", "/users/current")) {
            JSONObject u = users.get(me);
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                u.put(e.getKey(), e.getValue());
            }
            return account(u);
        }
        if (on(r, "PUT", "/users/current/password")) {
            JSONObject u = users.get(me);
            String old = u.getString("password");
            if (old != null && !old.equals(r.p("old_password"))) {
                throw new Fail(422, "原密码不正确");
            }
            u.put("password", r.p("new_password"));
            return new JSONObject();
        }
        if (on(r, "POST", "/users/current/avatar")) {
            int fid = storeFile(r, me);
            users.get(me).put("avatar_url", "/api/v1/files/" + fid + "/download");
            JSONObject o = new JSONObject();
            o.put("avatar_url", users.get(me).getString("avatar_url"));
            return o;
        }
        if (on(r, "GET", "/users/search")) {
            return searchUsers(r.p("q"));
        }
        if (on(r, "GET", "/users/by_login_names")) {
            JSONArray a = new JSONArray();
            for (String n : String.valueOf(r.p("names")).split(",")) {
                JSONObject u = findByLogin(n);
                if (u != null) {
                    a.add(person(u));
                }
            }
            return a;
        }
        if (on(r, "GET", "/users/(\\d+)")) {
            JSONObject u = users.get(r.g(1));
            if (u == null) {
                throw new Fail(404, "用户不存在");
            }
            JSONObject p = person(u);
            p.put("actived", true);
            p.put("department", u.getString("dept_name"));
            p.put("cellvoice1", u.getString("mobile"));
            p.put("call_phones", u.getString("mobile"));
            // the detail rows the person screens show (the user's own name / mobile / mail can be edited)
            boolean own = u.getIntValue("id") == me;
            JSONArray rows = new JSONArray();
            rows.add(detailRow("姓名", "name", u.getString("name"), false, own));
            rows.add(detailRow("部门", "dept_name", u.getString("dept_name"), false, false));
            rows.add(detailRow("手机", "mobile", u.getString("mobile"), true, own));
            rows.add(detailRow("邮箱", "email", u.getString("email"), false, own));
            p.put("userShow", rows);
            return p;
        }
        if (on(r, "GET", "/departments/(-?\\d+)/members")) {
            JSONObject o = new JSONObject();
            o.put("departments", new JSONArray());
            JSONArray people = new JSONArray();
            for (JSONObject u : users.values()) {
                // a public account is a person of the server, not a colleague
                if (!ocus.containsKey(u.getIntValue("id"))) {
                    people.add(contact(u));
                }
            }
            o.put("users", people);
            return o;
        }
        // ---- personal contacts
        if (on(r, "GET", "/contacts")) {
            JSONArray a = new JSONArray();
            for (int id : list(personalContacts, me)) {
                a.add(contact(users.get(id)));
            }
            return a;
        }
        if (on(r, "POST", "/contacts")) {
            int uid = r.i("user_id", -1);
            if (users.containsKey(uid) && !list(personalContacts, me).contains(uid)) {
                list(personalContacts, me).add(uid);
            }
            return new JSONObject();
        }
        if (on(r, "DELETE", "/contacts/(\\d+)")) {
            list(personalContacts, me).remove(Integer.valueOf(r.g(1)));
            return new JSONObject();
        }
        if (on(r, "GET", "/contacts_data")) {
            // the company address book as a SQLite file; its version is the file's MD5, so a kit
            // holding this version gets nothing newer
            byte[] db = contactsData();
            String md5 = md5(db);
            JSONObject o = new JSONObject();
            if (!md5.equals(r.p("version"))) {
                o.put("version", md5);
                o.put("file_url", "/api/v1/contacts_data/file");
                o.put("file_size", db.length);
                o.put("md5", md5);
            }
            return o;
        }
        if (on(r, "GET", "/contacts_data/file")) {
            return contactsData();
        }
        // ---- conversations
        if (on(r, "GET", "/conversations")) {
            JSONArray a = new JSONArray();
            String graph = r.p("graph_id");
            for (JSONObject c : conversations.values()) {
                if (list(members, c.getIntValue("conversation_id")).contains(me)
                        && (graph == null || graph.equals(c.getString("graph_id")))) {
                    a.add(view(c, me));
                }
            }
            return a;
        }
        if (on(r, "POST", "/conversations")) {
            return createConversation(r, me);
        }
        if (on(r, "PUT", "/conversations/(\\d+)")) {
            JSONObject c = conv(r.g(1), me);
            if (r.p("name") != null) {
                c.put("conversation_name", r.p("name"));
            }
            if (r.p("notify") != null) {
                c.put("notify_" + me, r.p("notify"));
            }
            return view(c, me);
        }
        if (on(r, "DELETE", "/conversations/(\\d+)")) {
            conv(r.g(1), me);
            list(members, r.g(1)).remove(Integer.valueOf(me));
            return new JSONObject();
        }
        if (on(r, "POST", "/conversations/(\\d+)/quit")) {
            conv(r.g(1), me);
            list(members, r.g(1)).remove(Integer.valueOf(me));
            return new JSONObject();
        }
        if (on(r, "POST", "/conversations/(\\d+)/members")) {
            JSONObject c = conv(r.g(1), me);
            for (String s : String.valueOf(r.p("user_ids")).split(",")) {
                int uid = Integer.parseInt(s.trim());
                if (users.containsKey(uid) && !list(members, r.g(1)).contains(uid)) {
                    list(members, r.g(1)).add(uid);
                }
            }
            c.put("multi_user", "true");
            return view(c, me);
        }
        if (on(r, "DELETE", "/conversations/(\\d+)/members/(\\d+)")) {
            JSONObject c = conv(r.g(1), me);
            list(members, r.g(1)).remove(Integer.valueOf(r.g(2)));
            return view(c, me);
        }
        if (on(r, "GET", "/conversations/(\\d+)/messages")) {
            conv(r.g(1), me);
            JSONArray a = new JSONArray();
            int older = r.i("older_than", -1) > 0 ? r.i("older_than", -1) : Integer.MAX_VALUE;
            for (JSONObject m : messages.values()) {
                if (m.getIntValue("conversation_id") == r.g(1) && m.getIntValue("message_id") < older) {
                    a.add(messageView(m, me));
                }
            }
            return a;
        }
        if (on(r, "POST", "/conversations/(\\d+)/messages")) {
            return postMessage(r, me);
        }
        if (on(r, "POST", "/conversations/(\\d+)/menu_click")) {
            conv(r.g(1), me);
            menuClicks.add(r.g(1) + "#" + r.p("menu_id"));
            return new JSONObject();
        }
        if (on(r, "POST", "/messages/(\\d+)/read")) {
            JSONObject m = messages.get(r.g(1));
            if (m != null) {
                readUpTo.put(me + "#" + m.getIntValue("conversation_id"), m.getIntValue("message_id"));
            }
            return new JSONObject();
        }
        // ---- public accounts
        if (on(r, "GET", "/ocus")) {
            JSONArray a = new JSONArray();
            boolean mine = "true".equals(r.p("mine"));
            String type = r.p("type");
            for (JSONObject o : ocus.values()) {
                if ((!mine || list(subscriptions, me).contains(o.getIntValue("public_person_id")))
                        && (type == null || type.equals(o.getString("ocuType")))) {
                    a.add(o);
                }
            }
            return a;
        }
        if (on(r, "POST", "/ocus/(\\d+)/conversation")) {
            // the user's chat with the public account (made on first use)
            JSONObject o = ocus.get(r.g(1));
            if (o == null) {
                throw new Fail(404, "公众号不存在");
            }
            for (JSONObject c : conversations.values()) {
                if (c.getIntValue("ocu_id") == r.g(1) && list(members, c.getIntValue("conversation_id")).contains(me)) {
                    return view(c, me);
                }
            }
            JSONObject c = new JSONObject();
            int cid = id();
            c.put("conversation_id", cid);
            c.put("creator_id", me);
            c.put("multi_user", "false");
            c.put("ocu_id", r.g(1));
            c.put("category_id", o.getString("ocuType")); // the catalog (会话分类) of the account's type, as 1 = service accounts
            c.put("conversation_name", o.getString("person_name"));
            c.put("update_at", String.valueOf(System.currentTimeMillis()));
            conversations.put(cid, c);
            List<Integer> ids = new ArrayList<Integer>();
            ids.add(me);
            ids.add(r.g(1));
            members.put(cid, ids);
            return view(c, me);
        }
        if (on(r, "GET", "/ocus/(\\d+)")) {
            JSONObject o = ocus.get(r.g(1));
            if (o == null) {
                throw new Fail(404, "公众号不存在");
            }
            return o;
        }
        if (on(r, "POST", "/ocus/(\\d+)/subscription")) {
            if (!list(subscriptions, me).contains(r.g(1))) {
                list(subscriptions, me).add(r.g(1));
            }
            return ocus.get(r.g(1));
        }
        if (on(r, "DELETE", "/ocus/(\\d+)/subscription")) {
            list(subscriptions, me).remove(Integer.valueOf(r.g(1)));
            return new JSONObject();
        }
        // ---- circle
        if (on(r, "GET", "/messages")) {
            return feed(r, me);
        }
        if (on(r, "PUT", "/tasks/(\\d+)")) {
            // a task post's title and check items edited; answers the task as a one-element list
            JSONObject p = posts.get(r.g(1));
            if (p == null || !"task".equals(p.getString("type"))) {
                throw new Fail(404, "任务不存在");
            }
            p.put("body", r.p("title"));
            p.put("check_items", JSON.parseArray(r.p("check_items")));
            JSONArray a = new JSONArray();
            a.add(postView(p, me, false).getJSONObject("messageItemPO").getJSONObject("taskVO"));
            return a;
        }
        if (on(r, "PUT", "/activities/(\\d+)")) {
            // an activity post edited (its api_url); answers the activity
            JSONObject p = posts.get(r.g(1));
            if (p == null || !"activity".equals(p.getString("type"))) {
                throw new Fail(404, "活动不存在");
            }
            p.put("body", r.p("title"));
            for (String k : new String[]{"location", "start", "end", "confirm_end_time", "description"}) {
                p.put(k, r.p(k));
            }
            return postView(p, me, false).getJSONObject("messageItemPO").getJSONObject("activityVO");
        }
        if (on(r, "POST", "/messages")) {
            return createPost(r, me);
        }
        if (on(r, "DELETE", "/messages/(\\d+)")) {
            JSONObject p = posts.get(r.g(1));
            if (p == null) {
                throw new Fail(404, "消息不存在");
            }
            if (p.getIntValue("sender_id") != me) {
                throw new Fail(403, "只能删除自己的消息");
            }
            posts.remove(r.g(1));
            return new JSONObject();
        }
        if (on(r, "POST", "/messages/(\\d+)/replies")) {
            return reply(r, me);
        }
        if (on(r, "POST", "/messages/(\\d+)/(like|bookmark)") || on(r, "DELETE", "/messages/(\\d+)/(like|bookmark)")) {
            JSONObject p = posts.get(r.g(1));
            if (p == null) {
                throw new Fail(404, "消息不存在");
            }
            JSONArray ids = p.getJSONArray(r.m.group(2) + "_ids");
            if (ids == null) {
                ids = new JSONArray();
                p.put(r.m.group(2) + "_ids", ids);
            }
            ids.remove(String.valueOf(me));
            if (r.method.equals("POST")) {
                ids.add(String.valueOf(me));
            }
            return new JSONObject();
        }
        if (on(r, "POST", "/polls/(\\d+)/vote")) {
            JSONObject p = posts.get(r.g(1));
            if (p == null) {
                throw new Fail(404, "投票不存在");
            }
            JSONArray votes = p.getJSONArray("votes");
            for (int i = 0; i < votes.size(); i++) {
                votes.getJSONArray(i).remove(String.valueOf(me));
            }
            votes.getJSONArray(r.i("option", 0)).add(String.valueOf(me));
            return new JSONObject();
        }
        if (on(r, "GET", "/threads/(\\d+)")) {
            JSONObject p = posts.get(r.g(1));
            if (p == null) {
                throw new Fail(404, "消息不存在");
            }
            return postView(p, me, true);
        }
        if (on(r, "GET", "/threads/(\\d+)/replies")) {
            JSONArray a = new JSONArray();
            int older = r.i("older_than", -1) > 0 ? r.i("older_than", -1) : Integer.MAX_VALUE;
            for (JSONObject p : posts.values()) {
                if (p.getIntValue("thread_id") == r.g(1) && p.getIntValue("id") != r.g(1) && p.getIntValue("id") < older) {
                    a.add(postView(p, me, false));
                }
            }
            return a;
        }
        if (on(r, "GET", "/topics")) {
            JSONArray a = new JSONArray();
            String q = r.p("q");
            for (JSONObject t : topics.values()) {
                if (q == null || t.getString("name").contains(q)) {
                    a.add(t);
                }
            }
            return a;
        }
        if (on(r, "POST", "/threads/(\\d+)/topics")) {
            JSONObject t = topic(r.p("name"));
            JSONObject p = posts.get(r.g(1));
            if (p != null) {
                p.getJSONArray("topic_ids").add(t.getIntValue("id"));
            }
            return t;
        }
        if (on(r, "DELETE", "/threads/(\\d+)/topics/(\\d+)")) {
            JSONObject p = posts.get(r.g(1));
            if (p != null) {
                p.getJSONArray("topic_ids").remove(Integer.valueOf(r.g(2)));
            }
            return new JSONObject();
        }
        if (on(r, "POST", "/uploads")) {
            int fid = storeFile(r, me);
            JSONObject o = new JSONObject();
            o.put("uri", "uploaded_file:" + fid);
            o.put("id", fid);
            return o;
        }
        // ---- groups
        if (on(r, "GET", "/groups")) {
            JSONArray a = new JSONArray();
            for (JSONObject g : groups.values()) {
                a.add(groupView(g, me));
            }
            return a;
        }
        if (on(r, "POST", "/groups")) {
            if (r.p("name") == null || r.p("name").trim().length() == 0) {
                throw new Fail(422, "请输入群组名称");
            }
            JSONObject g = new JSONObject();
            int gid = id();
            g.put("id", gid);
            g.put("name", r.p("name"));
            g.put("creator_id", me);
            groups.put(gid, g);
            List<Integer> ms = list(groupMembers, gid);
            ms.add(me);
            addIds(ms, r.p("user_ids"));
            return groupView(g, me);
        }
        if (on(r, "PUT", "/groups/(\\d+)")) {
            JSONObject g = group(r.g(1));
            g.put("name", r.p("name"));
            return groupView(g, me);
        }
        if (on(r, "DELETE", "/groups/(\\d+)")) {
            JSONObject g = group(r.g(1));
            if (g.getIntValue("creator_id") != me) {
                throw new Fail(403, "只有管理员可以解散群组");
            }
            groups.remove(r.g(1));
            return new JSONObject();
        }
        if (on(r, "POST", "/groups/(\\d+)/quit")) {
            JSONObject g = group(r.g(1));
            list(groupMembers, r.g(1)).remove(Integer.valueOf(me));
            return groupView(g, me);
        }
        if (on(r, "POST", "/groups/(\\d+)/members")) {
            group(r.g(1));
            addIds(list(groupMembers, r.g(1)), r.p("user_ids"));
            return new JSONObject();
        }
        if (on(r, "DELETE", "/groups/(\\d+)/members/(\\d+)")) {
            group(r.g(1));
            list(groupMembers, r.g(1)).remove(Integer.valueOf(r.g(2)));
            return new JSONObject();
        }
        if (on(r, "GET", "/groups/(\\d+)/members")) {
            JSONObject g = group(r.g(1));
            JSONObject o = new JSONObject();
            JSONArray people = new JSONArray();
            String q = r.p("q");
            for (int uid : list(groupMembers, r.g(1))) {
                JSONObject u = users.get(uid);
                if (u != null && (q == null || u.getString("name").contains(q))) {
                    people.add(contact(u));
                }
            }
            o.put("users", people);
            o.put("admin", g.getIntValue("creator_id") == me);
            o.put("free_leave", true);
            return o;
        }
        // ---- apps
        if (on(r, "GET", "/apps/(mine|not_installed)")) {
            boolean mine = r.m.group(1).equals("mine");
            JSONArray a = new JSONArray();
            for (JSONObject app : apps.values()) {
                if (list(installed, me).contains(app.getString("app_id")) == mine) {
                    a.add(app);
                }
            }
            return a;
        }
        if (on(r, "POST", "/apps/([^/]+)/install")) {
            JSONObject app = app(r.m.group(1));
            if (!list(installed, me).contains(app.getString("app_id"))) {
                list(installed, me).add(app.getString("app_id"));
            }
            return app;
        }
        if (on(r, "DELETE", "/apps/([^/]+)/install")) {
            list(installed, me).remove(r.m.group(1));
            return new JSONObject();
        }
        if (on(r, "POST", "/apps/(\\d+)/launch")) {
            for (JSONObject app : apps.values()) {
                if (app.getIntValue("oid") == r.g(1)) {
                    app.put("launches", app.getIntValue("launches") + 1);
                }
            }
            return new JSONObject();
        }
        if (on(r, "GET", "/apps/([^/]+)/upgrade")) {
            // the newest package of a plug-in app (the kit sends the version it has)
            JSONObject app = app(r.m.group(1));
            byte[] zip = blobs.get(app.getIntValue("package_file_id"));
            if (zip == null) {
                throw new Fail(404, "应用没有安装包");
            }
            JSONObject o = new JSONObject();
            o.put("app_id", app.getString("app_id"));
            o.put("version_code", app.getIntValue("version_code"));
            o.put("version", String.valueOf(app.getIntValue("version_code")));
            o.put("size", zip.length);
            o.put("download_url", "/api/v1/files/" + app.getIntValue("package_file_id") + "/download");
            return o;
        }
        if (on(r, "GET", "/apps/([^/]+)/sso_token")) {
            app(r.m.group(1));
            JSONObject o = new JSONObject();
            o.put("token", UUID.randomUUID().toString());
            return o;
        }
        // ---- files
        if (on(r, "GET", "/files")) {
            JSONArray a = new JSONArray();
            for (JSONObject f : files.values()) {
                if ("mine".equals(r.p("type")) && f.getIntValue("owner_id") != me) {
                    continue;
                }
                if ("user".equals(r.p("type")) && f.getIntValue("owner_id") != r.i("source_id", -1)) {
                    continue;
                }
                if ("group".equals(r.p("type")) && !String.valueOf(r.i("group_id", -1)).equals(f.getString("group_id"))) {
                    continue;
                }
                if ("topic".equals(r.p("type")) && (f.getJSONArray("topic_ids") == null
                        || !f.getJSONArray("topic_ids").contains(r.i("topic_id", -1)))) {
                    continue;
                }
                a.add(f);
            }
            // offset is the page number (from 1), 20 files a page
            int page = Math.max(1, r.i("offset", 1));
            return new JSONArray(a.subList(Math.min(a.size(), (page - 1) * 20), Math.min(a.size(), page * 20)));
        }
        if (on(r, "POST", "/files")) {
            return files.get(storeFile(r, me));
        }
        if (on(r, "DELETE", "/files/(\\d+)")) {
            JSONObject f = files.get(r.g(1));
            if (f == null) {
                throw new Fail(404, "文件不存在");
            }
            files.remove(r.g(1));
            blobs.remove(r.g(1));
            return new JSONObject();
        }
        // ---- mail
        if (on(r, "POST", "/mails")) {
            return sendMail(r, me);
        }
        if (on(r, "GET", "/mails/(\\d+)")) {
            JSONObject m = mails.get(r.g(1));
            if (m == null) {
                throw new Fail(404, "邮件不存在");
            }
            return m;
        }
        if (on(r, "DELETE", "/mail_threads/(\\d+)")) {
            return new JSONObject();
        }
        // ---- networks
        if (on(r, "GET", "/networks")) {
            JSONArray a = new JSONArray();
            if ("ours".equals(r.p("type"))) {
                JSONObject n = new JSONObject();
                n.put("id", 1);
                n.put("name", "本单位");
                a.add(n);
            }
            return a;
        }
        if (on(r, "POST", "/pending_requests/(\\d+)/confirm")) {
            return new JSONObject();
        }
        throw new Fail(404, "no such request: " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- address book file

    /**
     * The users with a mobile number as SQLite file LOCALCONTACT (the kit's call reminder reads it):
     * table contacts(name, title, dept_name, phone, phone_key = last 7 digits), written in the
     * SQLite 3 file format: page 1 the schema, page 2 the table's root, leaves after it.
     */
    byte[] contactsData() {
        final int size = 4096;
        List<byte[]> cells = new ArrayList<byte[]>();
        int rowid = 0;
        for (JSONObject u : users.values()) {
            String phone = u.getString("mobile");
            String digits = phone == null ? "" : phone.replaceAll("\\D", "");
            if (digits.length() < 7) {
                continue;
            }
            String key = digits.substring(digits.length() - 7);
            cells.add(tableCell(++rowid, record(u.getString("name"), u.getString("title"),
                    u.getString("dept_name"), phone, key)));
        }
        // leaves of at most what one page holds
        List<List<byte[]>> leaves = new ArrayList<List<byte[]>>();
        List<byte[]> leaf = new ArrayList<byte[]>();
        int used = 8;
        for (byte[] c : cells) {
            if (used + c.length + 2 > size && !leaf.isEmpty()) {
                leaves.add(leaf);
                leaf = new ArrayList<byte[]>();
                used = 8;
            }
            leaf.add(c);
            used += c.length + 2;
        }
        leaves.add(leaf);
        List<byte[]> pages = new ArrayList<byte[]>();
        String sql = "CREATE TABLE contacts (name TEXT, title TEXT, dept_name TEXT, phone TEXT, phone_key TEXT)";
        List<byte[]> schema = new ArrayList<byte[]>();
        schema.add(tableCell(1, record("table", "contacts", "contacts", 2, sql)));
        pages.add(btreePage(size, 100, 0x0D, schema, 0));
        if (leaves.size() == 1) {
            pages.add(btreePage(size, 0, 0x0D, leaves.get(0), 0));
        } else {
            // root: one pointer per leaf but the last (keyed by its largest rowid), the last as right-most
            List<byte[]> pointers = new ArrayList<byte[]>();
            int last = 0;
            for (int i = 0; i < leaves.size() - 1; i++) {
                last += leaves.get(i).size();
                ByteArrayOutputStream c = new ByteArrayOutputStream();
                byte[] child = new byte[4];
                putInt(child, 0, 3 + i);
                c.write(child, 0, 4);
                varint(c, last);
                pointers.add(c.toByteArray());
            }
            pages.add(btreePage(size, 0, 0x05, pointers, 2 + leaves.size()));
            for (List<byte[]> l : leaves) {
                pages.add(btreePage(size, 0, 0x0D, l, 0));
            }
        }
        byte[] file = new byte[size * pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            System.arraycopy(pages.get(i), 0, file, i * size, size);
        }
        byte[] h = "SQLite format 3\0".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(h, 0, file, 0, 16);
        file[16] = (byte) (size >> 8);
        file[18] = 1;
        file[19] = 1;
        file[21] = 64;
        file[22] = 32;
        file[23] = 32;
        putInt(file, 24, 1);            // change counter
        putInt(file, 28, pages.size()); // pages
        putInt(file, 40, 1);            // schema cookie
        putInt(file, 44, 4);            // schema format
        putInt(file, 56, 1);            // UTF-8
        putInt(file, 92, 1);            // version-valid-for
        putInt(file, 96, 3045000);
        return file;
    }

    private static byte[] btreePage(int size, int start, int type, List<byte[]> cells, int rightMost) {
        byte[] page = new byte[size];
        int header = type == 0x05 ? 12 : 8;
        int content = size;
        int ptr = start + header;
        for (byte[] c : cells) {
            content -= c.length;
            System.arraycopy(c, 0, page, content, c.length);
            page[ptr++] = (byte) (content >> 8);
            page[ptr++] = (byte) content;
        }
        page[start] = (byte) type;
        page[start + 3] = (byte) (cells.size() >> 8);
        page[start + 4] = (byte) cells.size();
        page[start + 5] = (byte) (content >> 8);
        page[start + 6] = (byte) content;
        if (type == 0x05) {
            putInt(page, start + 8, rightMost);
        }
        return page;
    }

    private static byte[] tableCell(int rowid, byte[] record) {
        ByteArrayOutputStream c = new ByteArrayOutputStream();
        varint(c, record.length);
        varint(c, rowid);
        c.write(record, 0, record.length);
        return c.toByteArray();
    }

    /** A record of text (null) and small integer values. */
    private static byte[] record(Object... values) {
        ByteArrayOutputStream types = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object v : values) {
            if (v == null) {
                types.write(0);
            } else if (v instanceof Integer) {
                types.write(1);
                body.write((Integer) v);
            } else {
                byte[] t = v.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
                varint(types, t.length * 2L + 13);
                body.write(t, 0, t.length);
            }
        }
        ByteArrayOutputStream rec = new ByteArrayOutputStream();
        int headerSize = types.size() + 1;
        if (headerSize > 127) {
            headerSize++;
        }
        varint(rec, headerSize);
        rec.write(types.toByteArray(), 0, types.size());
        rec.write(body.toByteArray(), 0, body.size());
        return rec.toByteArray();
    }

    private static void varint(ByteArrayOutputStream out, long v) {
        int n = 0;
        byte[] b = new byte[9];
        do {
            b[n++] = (byte) (v & 0x7f);
            v >>>= 7;
        } while (v != 0);
        for (int i = n - 1; i >= 0; i--) {
            out.write(b[i] | (i > 0 ? 0x80 : 0));
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 24);
        b[at + 1] = (byte) (v >> 16);
        b[at + 2] = (byte) (v >> 8);
        b[at + 3] = (byte) v;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- users

    private JSONObject findByLogin(String login) {
        for (JSONObject u : users.values()) {
            if (login.equals(u.getString("login_name"))) {
                return u;
            }
        }
        return null;
    }

    /** Adds a user (login name, display name); its id. Also used to seed the server. */
    public synchronized int addUser(String loginName, String name) {
        JSONObject u = findByLogin(loginName);
        if (u != null) {
            return u.getIntValue("id");
        }
        u = new JSONObject();
        int uid = id();
        u.put("id", uid);
        u.put("login_name", loginName);
        u.put("name", name);
        u.put("email", loginName + "@example.com");
        u.put("dept_id", 1);
        u.put("dept_name", "本部");
        users.put(uid, u);
        return uid;
    }

    private Object signIn(Req r) {
        String login = r.p("login_name");
        if (login == null || login.trim().length() == 0) {
            throw new Fail(422, "缺少登录名");
        }
        int uid = addUser(login.trim(), login.trim());
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        JSONObject o = new JSONObject();
        o.put("access_token", token);
        o.put("token_type", "bearer");
        o.put("expires_in", 7 * 24 * 3600);
        o.put("user", account(users.get(uid)));
        return o;
    }

    private JSONObject account(JSONObject u) {
        JSONObject a = new JSONObject();
        a.put("account_id", u.getIntValue("id"));
        a.put("id", u.getIntValue("id"));
        a.put("name", u.getString("name"));
        a.put("login_name", u.getString("login_name"));
        a.put("email", u.getString("email"));
        a.put("mobile", u.getString("mobile"));
        a.put("avatar_url", u.getString("avatar_url"));
        a.put("network_id", 1);
        a.put("network_name", "本单位");
        JSONObject ident = new JSONObject();
        ident.put("id", u.getIntValue("id"));
        ident.put("name", u.getString("name"));
        ident.put("network_id", 1);
        ident.put("network_name", "本单位");
        ident.put("dept_id", u.getIntValue("dept_id"));
        ident.put("dept_name", u.getString("dept_name"));
        ident.put("avatar_url", u.getString("avatar_url"));
        JSONArray joined = new JSONArray();
        for (Map.Entry<Integer, List<Integer>> e : groupMembers.entrySet()) {
            if (e.getValue().contains(u.getIntValue("id"))) {
                joined.add(String.valueOf(e.getKey()));
            }
        }
        ident.put("joined_groups", joined);
        ident.put("display_groups", joined); // the circle's group menu lists these
        a.put("current_identity", ident);
        return a;
    }

    private static JSONObject detailRow(String name, String column, String value, boolean dial, boolean revisable) {
        JSONObject row = new JSONObject();
        row.put("name", name);
        row.put("column", column);
        row.put("value", value);
        row.put("dial", dial);
        row.put("revisable", revisable);
        return row;
    }

    private JSONObject person(JSONObject u) {
        JSONObject p = new JSONObject();
        for (String k : new String[]{"id", "name", "login_name", "email", "avatar_url", "dept_id", "dept_name"}) {
            p.put(k, u.get(k));
        }
        return p;
    }

    private JSONObject contact(JSONObject u) {
        JSONObject c = new JSONObject();
        c.put("id", u.getIntValue("id"));
        c.put("person_id", u.getIntValue("id"));
        c.put("person_name", u.getString("name"));
        c.put("login_name", u.getString("login_name"));
        c.put("email", u.getString("email"));
        c.put("dept_id", u.getIntValue("dept_id"));
        c.put("dept_name", u.getString("dept_name"));
        c.put("avatar_url", u.getString("avatar_url"));
        c.put("mobile_number", u.getString("mobile"));
        c.put("call_phones", u.getString("mobile") == null ? "" : u.getString("mobile"));
        return c;
    }

    private JSONArray searchUsers(String q) {
        JSONArray a = new JSONArray();
        for (JSONObject u : users.values()) {
            if (ocus.containsKey(u.getIntValue("id"))) {
                continue;
            }
            if (q == null || u.getString("name").contains(q) || u.getString("login_name").contains(q)
                    || (u.getString("mobile") != null && u.getString("mobile").contains(q))) {
                a.add(contact(u));
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- conversations

    private static <T> List<T> list(Map<Integer, List<T>> map, int key) {
        List<T> l = map.get(key);
        if (l == null) {
            l = new ArrayList<T>();
            map.put(key, l);
        }
        return l;
    }

    private void addIds(List<Integer> to, String ids) {
        if (ids == null) {
            return;
        }
        for (String s : ids.split(",")) {
            if (s.trim().length() > 0) {
                int uid = Integer.parseInt(s.trim());
                if (users.containsKey(uid) && !to.contains(uid)) {
                    to.add(uid);
                }
            }
        }
    }

    private JSONObject conv(int id, int me) {
        JSONObject c = conversations.get(id);
        if (c == null || !list(members, id).contains(me)) {
            throw new Fail(404, "会话不存在");
        }
        return c;
    }

    private Object createConversation(Req r, int me) {
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(me);
        addIds(ids, r.p("user_ids"));
        String graph = r.p("graph_id");
        if (graph != null) {
            for (JSONObject c : conversations.values()) {
                if (graph.equals(c.getString("graph_id"))) {
                    addIds(list(members, c.getIntValue("conversation_id")), r.p("user_ids"));
                    return view(c, me);
                }
            }
        }
        if (graph == null && r.p("graph_json") != null) {
            // a web card (graph) to chat about: it gets its id; its chats are made with graph_id
            JSONObject g = JSON.parseObject(r.p("graph_json"));
            g.put("id", String.valueOf(id()));
            graphs.put(g.getString("id"), r.p("graph_json"));
            return g;
        }
        if (ids.size() < 2 && graph == null) {
            throw new Fail(422, "请选择聊天对象");
        }
        if (ids.size() == 2 && graph == null) {
            for (JSONObject c : conversations.values()) {
                List<Integer> ms = list(members, c.getIntValue("conversation_id"));
                if (!"true".equals(c.getString("multi_user")) && ms.size() == 2 && ms.containsAll(ids)) {
                    return view(c, me);
                }
            }
        }
        JSONObject c = new JSONObject();
        int cid = id();
        c.put("conversation_id", cid);
        c.put("creator_id", me);
        c.put("multi_user", ids.size() > 2 || graph != null ? "true" : "false");
        c.put("graph_id", graph);
        c.put("graph_json", r.p("graph_json") != null ? r.p("graph_json") : graphs.get(graph));
        c.put("update_at", String.valueOf(System.currentTimeMillis()));
        conversations.put(cid, c);
        members.put(cid, ids);
        return view(c, me);
    }

    /** The conversation as the user sees it (others as interlocutors, unread count, last message). */
    JSONObject view(JSONObject c, int me) {
        int cid = c.getIntValue("conversation_id");
        JSONObject v = new JSONObject();
        v.putAll(c);
        v.put("current_user_id", me);
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        JSONArray persons = new JSONArray();
        for (int uid : list(members, cid)) {
            if (uid == me) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(',');
                names.append(',');
            }
            ids.append(uid);
            names.append(users.get(uid).getString("name"));
            persons.add(person(users.get(uid)));
        }
        // the people of the chat, for the kit's person cache (the chat room reads its members from it)
        v.put("interlocutor_persons", persons);
        v.put("interlocutor_user_ids", ids.toString());
        v.put("interlocutor_user_name", names.toString());
        v.put("notify", c.getString("notify_" + me) == null ? "true" : c.getString("notify_" + me));
        Integer read = readUpTo.get(me + "#" + cid);
        int unread = 0;
        JSONObject last = null;
        for (JSONObject m : messages.values()) {
            if (m.getIntValue("conversation_id") == cid) {
                last = m;
                if (m.getIntValue("sender_id") != me && (read == null || m.getIntValue("message_id") > read)) {
                    unread++;
                }
            }
        }
        v.put("unread_messages_count", unread);
        if (last != null) {
            v.put("last_msg_id", last.getIntValue("message_id"));
            v.put("last_msg_text", last.getString("body_text"));
            v.put("last_msg_type", last.getString("message_type"));
            v.put("last_msg_sender_id", last.getIntValue("sender_id"));
        }
        return v;
    }

    /**
     * The push poll (called holding this server's lock, which waiting gives up): the messages of
     * others in the user's chats newer than after, waiting up to wait seconds for one to come.
     */
    private JSONArray push(int me, int after, int wait) {
        long end = System.currentTimeMillis() + Math.min(Math.max(wait, 0), 60) * 1000L;
        while (true) {
            JSONArray a = new JSONArray();
            for (JSONObject m : messages.values()) {
                if (m.getIntValue("message_id") > after && m.getIntValue("sender_id") != me
                        && list(members, m.getIntValue("conversation_id")).contains(me)) {
                    a.add(messageView(m, me));
                }
            }
            long left = end - System.currentTimeMillis();
            if (!a.isEmpty() || left <= 0) {
                return a;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                return a;
            }
        }
    }

    private JSONObject messageView(JSONObject m, int me) {
        JSONObject v = new JSONObject();
        v.putAll(m);
        v.put("current_user_id", me);
        return v;
    }

    private Object postMessage(Req r, int me) {
        int cid = r.g(1);
        JSONObject c = conv(cid, me);
        String type = r.p("message_type") == null ? "text_message" : r.p("message_type");
        String text = r.p("body_text");
        if (r.fileData == null && (text == null || text.length() == 0) && r.p("file_id") == null && r.p("graph_json") == null) {
            throw new Fail(422, "消息内容不能为空");
        }
        JSONObject m = new JSONObject();
        int mid = id();
        m.put("message_id", mid);
        m.put("conversation_id", cid);
        m.put("sender_id", me);
        m.put("message_type", type);
        m.put("body_text", text);
        m.put("graph_json", r.p("graph_json"));
        m.put("created_at", String.valueOf(System.currentTimeMillis()));
        if (r.p("duration") != null) {
            m.put("duration", r.i("duration", 0));
        }
        if (r.fileData != null) {
            int fid = storeFile(r, me);
            m.put("file_id", fid);
            m.put("name", r.fileName);
            m.put("size", r.fileData.length);
            m.put("download_url", "/api/v1/files/" + fid + "/download");
            m.put("thumbnail_url", "/api/v1/files/" + fid + "/download");
            m.put("open_preview_url", "/api/v1/files/" + fid + "/download");
            if ("voice_file".equals(type) && !m.containsKey("duration")) {
                m.put("duration", amrSeconds(r.fileData));
            }
        } else if (r.p("file_id") != null) {
            JSONObject f = files.get(r.i("file_id", -1));
            if (f != null) {
                m.put("file_id", f.getIntValue("id"));
                m.put("name", f.getString("name"));
                m.put("size", f.getIntValue("size"));
                m.put("download_url", f.getString("download_url"));
            }
        }
        messages.put(mid, m);
        c.put("update_at", m.getString("created_at"));
        readUpTo.put(me + "#" + cid, mid);
        notifyAll();
        return messageView(m, me);
    }

    /** The length of an AMR-NB recording in whole seconds (rounded up): its frames are 20 ms each. */
    static int amrSeconds(byte[] amr) {
        int[] sizes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        int frames = 0;
        for (int i = 6; i < amr.length; i += 1 + sizes[(amr[i] >> 3) & 0x0f]) {
            frames++;
        }
        return (frames * 20 + 999) / 1000;
    }

    private int storeFile(Req r, int me) {
        if (r.fileData == null) {
            throw new Fail(422, "缺少文件");
        }
        int fid = id();
        JSONObject f = new JSONObject();
        f.put("id", fid);
        f.put("name", r.fileName);
        f.put("size", r.fileData.length);
        f.put("owner_id", me);
        f.put("download_url", "/api/v1/files/" + fid + "/download");
        f.put("created_at", now());
        files.put(fid, f);
        blobs.put(fid, r.fileData);
        return fid;
    }

    // ---------------------------------------------------------------- circle

    private JSONObject group(int id) {
        JSONObject g = groups.get(id);
        if (g == null) {
            throw new Fail(404, "群组不存在");
        }
        return g;
    }

    private JSONObject groupView(JSONObject g, int me) {
        JSONObject v = new JSONObject();
        v.putAll(g);
        v.put("has_joined_by", list(groupMembers, g.getIntValue("id")).contains(me));
        v.put("members_count", list(groupMembers, g.getIntValue("id")).size());
        return v;
    }

    private JSONObject topic(String name) {
        for (JSONObject t : topics.values()) {
            if (t.getString("name").equals(name)) {
                return t;
            }
        }
        JSONObject t = new JSONObject();
        int tid = id();
        t.put("id", tid);
        t.put("name", name);
        topics.put(tid, t);
        return t;
    }

    private Object createPost(Req r, int me) {
        String type = r.p("message_type") == null ? "text" : r.p("message_type");
        String body = r.p("body");
        if ((body == null || body.trim().length() == 0) && r.p("share_link") == null && r.p("shared_thread_id") == null) {
            throw new Fail(422, "内容不能为空");
        }
        if (r.p("group_id") != null && !groups.containsKey(r.i("group_id", -1))) {
            throw new Fail(422, "工作圈不存在");
        }
        JSONObject p = new JSONObject();
        int pid = id();
        p.put("id", pid);
        p.put("thread_id", pid);
        p.put("sender_id", me);
        p.put("group_id", r.i("group_id", -1));
        p.put("type", type);
        p.put("body", body);
        p.put("created_at", now());
        p.put("updated_at", String.valueOf(System.currentTimeMillis()));
        p.put("share_link", r.p("share_link"));
        p.put("shared_thread_id", r.p("shared_thread_id"));
        p.put("topic_ids", new JSONArray());
        if (r.p("topics") != null) {
            for (String name : r.p("topics").split(",")) {
                if (name.trim().length() > 0) {
                    p.getJSONArray("topic_ids").add(topic(name.trim()).getIntValue("id"));
                }
            }
        }
        attachFiles(r, p);
        if ("poll".equals(type)) {
            JSONArray opts = JSON.parseArray(r.p("options"));
            p.put("options", opts);
            JSONArray votes = new JSONArray();
            for (int i = 0; i < opts.size(); i++) {
                votes.add(new JSONArray());
            }
            p.put("votes", votes);
            p.put("end_date", r.p("end_date"));
        }
        if ("task".equals(type)) {
            p.put("check_items", JSON.parseArray(r.p("check_items")));
        }
        if ("activity".equals(type)) {
            for (String k : new String[]{"location", "start", "end", "confirm_end_time", "description"}) {
                p.put(k, r.p(k));
            }
        }
        posts.put(pid, p);
        JSONArray a = new JSONArray();
        a.add(postView(p, me, false));
        return a;
    }

    /** The files uploaded for a post or reply ("uploaded_file:<id>,...") belong to it, its group and topics. */
    private void attachFiles(Req r, JSONObject p) {
        p.put("file_ids", new JSONArray());
        for (String uri : r.p("attachments") == null ? new String[0] : r.p("attachments").split(",")) {
            JSONObject f = uri.startsWith("uploaded_file:") ? files.get(Integer.parseInt(uri.substring(14))) : null;
            if (f != null) {
                f.put("group_id", String.valueOf(p.getIntValue("group_id")));
                f.put("topic_ids", p.getJSONArray("topic_ids"));
                p.getJSONArray("file_ids").add(f.getIntValue("id"));
            }
        }
    }

    private Object reply(Req r, int me) {
        JSONObject parent = posts.get(r.g(1));
        if (parent == null) {
            throw new Fail(404, "消息不存在");
        }
        if (r.p("body") == null || r.p("body").trim().length() == 0) {
            throw new Fail(422, "回复内容不能为空");
        }
        JSONObject p = new JSONObject();
        int pid = id();
        p.put("id", pid);
        p.put("thread_id", parent.getIntValue("thread_id"));
        p.put("replied_to_id", parent.getIntValue("id"));
        p.put("sender_id", me);
        p.put("group_id", parent.getIntValue("group_id"));
        p.put("type", "text");
        p.put("body", r.p("body"));
        p.put("created_at", now());
        p.put("topic_ids", new JSONArray());
        attachFiles(r, p);
        posts.put(pid, p);
        posts.get(parent.getIntValue("thread_id")).put("updated_at", String.valueOf(System.currentTimeMillis()));
        JSONArray a = new JSONArray();
        a.add(postView(p, me, false));
        return a;
    }

    private JSONArray feed(Req r, int me) {
        String type = r.p("type");
        int groupId = r.i("group_id", -1);
        int older = r.i("older_than", -1) > 0 ? r.i("older_than", -1) : Integer.MAX_VALUE;
        int count = r.i("count", 20);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject p : posts.values()) {
            if (p.getIntValue("thread_id") != p.getIntValue("id") || p.getIntValue("id") >= older) {
                continue;
            }
            if ("mine".equals(type) && p.getIntValue("sender_id") != me) {
                continue;
            }
            if ("user".equals(type) && p.getIntValue("sender_id") != r.i("source_id", -1)) {
                continue;
            }
            if ("bookmarked".equals(type) && (p.getJSONArray("bookmark_ids") == null
                    || !p.getJSONArray("bookmark_ids").contains(String.valueOf(me)))) {
                continue;
            }
            if ("task".equals(type) && !"task".equals(p.getString("type"))) {
                continue;
            }
            if ("topic".equals(type) && !p.getJSONArray("topic_ids").contains(r.i("topic_id", -1))) {
                continue;
            }
            if ("group".equals(type) && groupId > 0 && p.getIntValue("group_id") != groupId) {
                continue;
            }
            found.add(p);
        }
        Collections.reverse(found);
        JSONArray a = new JSONArray();
        for (JSONObject p : found.subList(0, Math.min(count, found.size()))) {
            a.add(postView(p, me, false));
        }
        return a;
    }

    /** A post as the kit's MessagePO: messageItemPO, senderPO, groupPO, threadVO (+ replyList). */
    JSONObject postView(JSONObject p, int me, boolean withReplies) {
        JSONObject v = new JSONObject();
        JSONObject item = new JSONObject();
        item.put("id", p.getIntValue("id"));
        item.put("thread_id", p.getIntValue("thread_id"));
        item.put("group_id", p.getIntValue("group_id"));
        item.put("sender_id", p.getIntValue("sender_id"));
        item.put("created_at", p.getString("created_at"));
        JSONObject body = new JSONObject();
        body.put("plain", p.getString("body"));
        body.put("rich", p.getString("body"));
        item.put("body", body);
        if (p.containsKey("replied_to_id")) {
            item.put("repliedToId", p.getIntValue("replied_to_id"));
            item.put("repliedToType", "message");
        }
        JSONArray attachments = new JSONArray();
        for (Object fid : p.getJSONArray("file_ids") == null ? new JSONArray() : p.getJSONArray("file_ids")) {
            if (files.get(fid) != null) {
                attachments.add(files.get(fid));
            }
        }
        item.put("attachments", attachments);
        for (String kind : new String[]{"like", "bookmark"}) {
            JSONObject ids = new JSONObject();
            ids.put("ids", p.getJSONArray(kind + "_ids") == null ? new JSONArray() : p.getJSONArray(kind + "_ids"));
            item.put(kind.equals("like") ? "liked_by" : "bookmarked_by", ids);
        }
        if ("poll".equals(p.getString("type"))) {
            JSONObject vote = new JSONObject();
            vote.put("id", p.getIntValue("id"));
            vote.put("title", p.getString("body"));
            vote.put("end_date", p.getString("end_date"));
            vote.put("api_url", "/api/v1/polls/" + p.getIntValue("id") + "/vote");
            JSONArray options = new JSONArray();
            int voted = 0;
            for (int i = 0; i < p.getJSONArray("options").size(); i++) {
                JSONObject o = new JSONObject();
                o.put("index", i);
                o.put("name", p.getJSONArray("options").getString(i));
                JSONArray who = p.getJSONArray("votes").getJSONArray(i);
                o.put("users", who);
                o.put("users_count", who.size());
                voted += who.size();
                options.add(o);
            }
            vote.put("options", options);
            vote.put("users_voted", voted);
            item.put("voteVO", vote);
        }
        if ("task".equals(p.getString("type"))) {
            JSONObject task = new JSONObject();
            task.put("id", p.getIntValue("id"));
            task.put("title", p.getString("body"));
            JSONArray items = new JSONArray();
            JSONArray raw = p.getJSONArray("check_items");
            for (int i = 0; raw != null && i < raw.size(); i++) {
                JSONObject ci = new JSONObject();
                ci.putAll(raw.getJSONObject(i));
                ci.put("id", i + 1);
                ci.put("number", i + 1);
                items.add(ci);
            }
            task.put("check_items", items);
            item.put("taskVO", task);
        }
        if ("activity".equals(p.getString("type"))) {
            JSONObject act = new JSONObject();
            act.put("id", p.getIntValue("id"));
            act.put("api_url", "/api/v1/activities/" + p.getIntValue("id"));
            act.put("title", p.getString("body"));
            for (String k : new String[]{"location", "start", "end", "confirm_end_time", "description"}) {
                act.put(k, p.getString(k));
            }
            item.put("activityVO", act);
        }
        if (p.getString("share_link") != null) {
            // a shared web card (the kit's ShareLink as JSON) comes back as the post's graphVO
            JSONObject link = JSON.parseObject(p.getString("share_link"));
            JSONObject graph = new JSONObject();
            graph.put("title", link.getString("title"));
            graph.put("description", link.getString("desc"));
            graph.put("url", link.getString("url"));
            graph.put("app_url", link.getString("appUrl"));
            graph.put("thumbnail_url", link.getString("thumbnail"));
            graph.put("source_id", link.getString("source_id"));
            graph.put("source_type", link.getString("source_type"));
            item.put("graphVO", graph);
        }
        v.put("messageItemPO", item);
        // a shared post comes back with the item of the post it shares
        JSONObject shared = p.getString("shared_thread_id") == null ? null
                : posts.get(Integer.valueOf(p.getString("shared_thread_id")));
        if (shared != null) {
            v.put("sharedMessagePO", postView(shared, me, false).getJSONObject("messageItemPO"));
        }
        JSONObject sender = users.get(p.getIntValue("sender_id"));
        v.put("senderPO", sender == null ? null : person(sender));
        JSONObject g = groups.get(p.getIntValue("group_id"));
        v.put("groupPO", g == null ? null : groupView(g, me));
        JSONObject thread = new JSONObject();
        thread.put("id", p.getIntValue("thread_id"));
        int replies = 0;
        JSONArray replyList = new JSONArray();
        for (JSONObject q : posts.values()) {
            if (q.getIntValue("thread_id") == p.getIntValue("thread_id") && q.getIntValue("id") != q.getIntValue("thread_id")) {
                replies++;
                if (withReplies) {
                    replyList.add(postView(q, me, false));
                }
            }
        }
        JSONObject stats = new JSONObject();
        stats.put("updates", replies + 1);
        thread.put("stats", stats);
        thread.put("updated_at", p.getString("updated_at"));
        JSONArray tps = new JSONArray();
        for (Object tid : p.getJSONArray("topic_ids")) {
            tps.add(topics.get(tid));
        }
        thread.put("topics", tps);
        v.put("threadVO", thread);
        if (withReplies) {
            v.put("replyList", replyList);
        }
        v.put("type", "poll".equals(p.getString("type")) ? "MESSAGE_TYPE_POLL" : "task".equals(p.getString("type"))
                ? "MESSAGE_TYPE_TASK" : "activity".equals(p.getString("type")) ? "MESSAGE_TYPE_ACTIVITY" : "MESSAGE_TYPE_TEXT");
        return v;
    }

    // ---------------------------------------------------------------- public accounts

    /** Adds a public account (its own person on the server) of a type ("1" = service account); its person id. */
    public synchronized int addOcu(String name, String type) {
        int pid = addUser("ocu_" + name, name);
        JSONObject o = new JSONObject();
        o.put("id", pid);
        o.put("public_person_id", pid);
        o.put("person_name", name);
        o.put("ocuID", String.valueOf(pid));
        o.put("ocuType", type);
        // what the kit caches per account (the detail page offers add / remove unless auto-subscribed)
        JSONObject info = new JSONObject();
        info.put("id", pid);
        info.put("ocu_id", String.valueOf(pid));
        info.put("auto_subscribed", false);
        // an "advanced" account: the chat has the input field and the account's menus
        info.put("account_level", "advanced");
        info.put("menus", new JSONArray());
        o.put("ocu_info", info);
        ocus.put(pid, o);
        return pid;
    }

    /** The messages a public account sent to its followers' chats, oldest first, as a plain HTML page. */
    private String ocuHistory(int ocu) {
        JSONObject o = ocus.get(ocu);
        if (o == null) {
            throw new Fail(404, "公众号不存在");
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(o.getString("person_name"))).append("</title></head><body><ul>");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JSONObject m : messages.values()) {
            JSONObject c = conversations.get(m.getIntValue("conversation_id"));
            if (m.getIntValue("sender_id") == ocu && c != null && c.getIntValue("ocu_id") == ocu) {
                String text = m.getString("body_text") != null ? m.getString("body_text") : m.getString("name");
                page.append("<li><span>").append(format.format(new Date(m.getLongValue("created_at"))))
                        .append("</span> ").append(html(text)).append("</li>");
            }
        }
        return page.append("</ul></body></html>").toString();
    }

    static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- apps, mail

    /** Adds a menu to a public account (type 0 sub-menus, 1 link, 2 request to the server, 3 text to send). */
    public synchronized void addOcuMenu(int ocu, int menuId, String name, int type, String content) {
        JSONObject m = new JSONObject();
        m.put("id", menuId);
        m.put("name", name);
        m.put("menu_type", type);
        m.put("content", content);
        ocus.get(ocu).getJSONObject("ocu_info").getJSONArray("menus").add(m);
    }

    /** The menu taps the server received ("conversation id#menu id"). */
    public synchronized List<String> menuClicks() {
        return new ArrayList<String>(menuClicks);
    }

    /** Adds an app to the app center (served to every user; installed per user). */
    public synchronized JSONObject addApp(String appId, String name, int type, String url) {
        JSONObject a = new JSONObject();
        a.put("id", id());
        a.put("oid", a.getIntValue("id"));
        a.put("app_id", appId);
        a.put("name", name);
        a.put("type", type);
        a.put("url", url);
        apps.put(a.getIntValue("id"), a);
        return a;
    }

    /** Gives a plug-in app (type 3) a new package (a zip with its plugin.properties) of that version. */
    public synchronized void addAppPackage(String appId, int versionCode, byte[] zip) {
        JSONObject app = app(appId);
        int fid = id();
        blobs.put(fid, zip);
        app.put("package_file_id", fid);
        app.put("version_code", versionCode);
        app.put("upgrade_info_url", "/api/v1/apps/" + appId + "/upgrade");
    }

    /** How often the app was launched. */
    public synchronized int launches(String appId) {
        return app(appId).getIntValue("launches");
    }

    private JSONObject app(String appId) {
        for (JSONObject a : apps.values()) {
            if (a.getString("app_id").equals(appId)) {
                return a;
            }
        }
        throw new Fail(404, "应用不存在");
    }

    /** Id of the first mail received, -1 when none. */
    public synchronized int firstMailId() {
        return mails.isEmpty() ? -1 : mails.keySet().iterator().next();
    }

    /** A recipient as the kit shows it: a user of that address by name (type user), else the address itself. */
    private JSONObject mailContact(String addr) {
        JSONObject c = new JSONObject();
        c.put("email", addr);
        c.put("name", addr);
        c.put("type", "email");
        for (JSONObject u : users.values()) {
            if (addr.equalsIgnoreCase(u.getString("email"))) {
                c.put("name", u.getString("name"));
                c.put("type", "user");
                c.put("user_id", u.getIntValue("id"));
            }
        }
        return c;
    }

    private Object sendMail(Req r, int me) {
        String to = r.p("to");
        if (to == null || to.trim().length() == 0) {
            throw new Fail(422, "请填写收件人");
        }
        JSONObject m = new JSONObject();
        int mid = id();
        m.put("mail_id", mid);
        m.put("id", mid);
        // a reply or forward names the mail it refers to (reference_id) and joins that mail's thread
        JSONObject ref = mails.get(r.i("reference_id", -1));
        m.put("thread_id", r.i("thread_id", ref != null ? ref.getIntValue("thread_id") : mid));
        m.put("reference_id", r.i("reference_id", 0));
        m.put("subject", r.p("subject"));
        m.put("org_subject", r.p("subject"));
        m.put("content", r.p("content"));
        m.put("sender_id", me);
        m.put("sender_type", "user");
        m.put("sender_name", users.get(me).getString("name"));
        m.put("sender_email", users.get(me).getString("email"));
        JSONArray toList = new JSONArray();
        for (String addr : to.split(",")) {
            toList.add(mailContact(addr.trim()));
        }
        m.put("to", toList);
        JSONArray ccList = new JSONArray();
        for (String addr : r.p("cc") == null ? new String[0] : r.p("cc").split(",")) {
            if (addr.trim().length() > 0) {
                ccList.add(mailContact(addr.trim()));
            }
        }
        m.put("cc", ccList);
        m.put("created_at", now());
        JSONArray atts = new JSONArray();
        // a forward "with attachments" (inclued_att true) carries the forwarded mail's attachments
        if (ref != null && "true".equals(r.p("inclued_att")) && ref.getJSONArray("attachments") != null) {
            atts.addAll(ref.getJSONArray("attachments"));
        }
        for (int i = 0; i < r.fileDatas.size(); i++) {
            r.fileName = r.fileNames.get(i);
            r.fileData = r.fileDatas.get(i);
            atts.add(files.get(storeFile(r, me)));
        }
        long attsSize = 0;
        for (int i = 0; i < atts.size(); i++) {
            attsSize += atts.getJSONObject(i).getLongValue("size");
        }
        m.put("attachments", atts);
        m.put("atts_size", attsSize);
        mails.put(mid, m);
        return m;
    }
}
