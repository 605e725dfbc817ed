// Stand-in for the working circle's REST calls (api-workcicle/*-v1) of the iColleague back end, part
// of IcServer (which hands it every api-workcicle path): circles and their members, posts (text,
// task, vote, activity, shares), likes, comments, votes, task items, activity answers, topics,
// join requests and invitations, kept in memory from what the app sends; the users are those of
// the commerce stand-in, the caller is the one of the sign-on's auth_token. Likes, comments and
// invitations reach the user concerned as notices over the IM server (record 399 of type "wc").
package server.ic;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.im.ImServer;

/**
 * Answers code "1000" on success; "1011" when the auth_token is no session (the app's session
 * time-out), "6030" when the caller is not in the circle, "6027" for an invitation already
 * answered, "1006" for what does not exist and "1001" for a refused request, each with a message.
 */
public class WorkCircleApi {

    private static final Gson GSON = new Gson();
    private static final List<String> TYPES = Arrays.asList("text", "task", "vote", "activity", "share", "shareWeb");

    private static final class Circle {
        int id;
        String name;
        int permissionType;
        String admin;
        /** user id -> name, the admin first */
        final Map<String, String> members = new LinkedHashMap<String, String>();
        /** invited user id -> inviter id */
        final Map<String, String> invites = new LinkedHashMap<String, String>();
        /** user id -> time of the last look at the circle's messages */
        final Map<String, Long> read = new LinkedHashMap<String, Long>();
    }

    private static final class Msg {
        long id;
        long createAt;
        String createBy;
        int wcId;
        String type;
        String title;
        JsonObject content;
        final List<JsonObject> likes = new ArrayList<JsonObject>();
        final List<JsonObject> comments = new ArrayList<JsonObject>();
        /** voter -> chosen item ids */
        final Map<String, List<Integer>> votes = new LinkedHashMap<String, List<Integer>>();
        /** user -> 1 join, 2 not, 3 not sure */
        final Map<String, Integer> answers = new LinkedHashMap<String, Integer>();
        /** join request: the applicant; todoStatus 0 open, 1 approved, 2 refused */
        String applicant;
        int todoStatus;
    }

    private static final Map<Integer, Circle> circles = new LinkedHashMap<Integer, Circle>();
    private static final Map<Long, Msg> msgs = new LinkedHashMap<Long, Msg>();
    /** topic id -> name */
    private static final Map<Integer, String> topics = new LinkedHashMap<Integer, String>();
    /** user id -> messages that concern the user (newest last) */
    private static final Map<String, List<Long>> news = new LinkedHashMap<String, List<Long>>();
    /** user id -> isAutoNotify */
    private static final Map<String, Integer> pushConfig = new LinkedHashMap<String, Integer>();
    private static int nextId = 1;
    private static long lastTime;

    /** Forgets everything (a new run of the server). */
    public static synchronized void clear() {
        circles.clear();
        msgs.clear();
        topics.clear();
        news.clear();
        pushConfig.clear();
        nextId = 1;
    }

    /**
     * One api-workcicle request: JSON body (form for the push settings in p), user = the auth_token's
     * session user or null.
     */
    static void handle(HttpExchange ex, String path, byte[] body, Map<String, String> p, String user) throws IOException {
        JsonObject in = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                in = e.getAsJsonObject();
            }
        } catch (RuntimeException notJson) {
            for (Map.Entry<String, String> f : p.entrySet()) {
                in.addProperty(f.getKey(), f.getValue());
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace("-v1", "");
        JsonObject out;
        if (user == null) {
            out = fail("1011", "会话已失效，请重新登录");
        } else {
            synchronized (WorkCircleApi.class) {
                out = answer(name, in, user);
            }
        }
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static JsonObject answer(String name, JsonObject in, String user) {
        switch (name) {
            case "createWc": return createWc(in, user);
            case "modifyWc": return modifyWc(in, user);
            case "deleteWc": return deleteWc(in, user);
            case "leaveWc": return leaveWc(in, user);
            case "queryAllWc": return circleList(user, false);
            case "queryMyWc": return circleList(user, true);
            case "addWcmember": return addMembers(in, user);
            case "deleteWcmember": return deleteMember(in, user);
            case "queryWcMember": return members(in, user);
            case "virifyWcMember": return verifyInvite(in, user);
            case "approvalMsg": return approve(in, user);
            case "sendMsg": return sendMsg(in, user);
            case "queryWcMsg": return feed(in, user);
            case "queryDetail": return detail(in, user);
            case "deleteMsg": return deleteMsg(in, user);
            case "createLike": return like(in, user);
            case "removeLike": return unlike(in, user);
            case "createComment": return comment(in, user, false);
            case "commentComment": return comment(in, user, true);
            case "removeComment": return removeComment(in, user);
            case "vote": return vote(in, user);
            case "finishTask": return finishTask(in, user);
            case "modifyTask": return modifyTask(in, user);
            case "joinActivity": return joinActivity(in, user);
            case "queryTopic": return topicList(in);
            case "createTopic": return createTopic(in, user);
            case "deleteTopic": return deleteTopic(in, user);
            case "queryMsgByTopic": return byTopic(in, user);
            case "queryTopicFile": return topicFiles(in, user);
            case "loadNewMessage":
            case "queryConfig": return newMessages(in, user);
            case "queryDynamicMsg": {
                // whether the user takes the circle's pushes (on until set off)
                JsonObject o = ok();
                o.add("data", new JsonObject());
                o.getAsJsonObject("data").addProperty("isAutoNotify", pushConfig.containsKey(user) ? pushConfig.get(user) : 1);
                return o;
            }
            case "setConfig":
                pushConfig.put(user, num(in, "isAutoNotify"));
                return ok();
            default: return fail("1006", "没有这个接口: " + name);
        }
    }

    // ------------------------------------------------------------------ circles

    private static JsonObject createWc(JsonObject in, String user) {
        String wcName = str(in, "wcName");
        if (wcName == null || wcName.trim().isEmpty()) {
            return fail("1001", "工作圈名称不能为空");
        }
        Circle c = new Circle();
        c.id = nextId++;
        c.name = wcName.trim();
        c.permissionType = num(in, "permissionType");
        c.admin = user;
        c.members.put(user, nameOf(user));
        circles.put(c.id, c);
        JsonObject o = ok("创建成功");
        o.addProperty("id", c.id);
        return o;
    }

    private static Circle circle(JsonObject in) {
        return circles.get(num(in, "wcId"));
    }

    private static JsonObject modifyWc(JsonObject in, String user) {
        Circle c = circle(in);
        String wcName = str(in, "wcName");
        if (c == null) {
            return fail("1006", "工作圈不存在");
        }
        if (!user.equals(c.admin)) {
            return fail("1001", "只有圈主可以修改工作圈");
        }
        if (wcName == null || wcName.trim().isEmpty()) {
            return fail("1001", "工作圈名称不能为空");
        }
        c.name = wcName.trim();
        return ok("修改成功");
    }

    private static JsonObject deleteWc(JsonObject in, String user) {
        Circle c = circle(in);
        if (c == null) {
            return fail("1006", "工作圈不存在");
        }
        if (!user.equals(c.admin)) {
            return fail("1001", "只有圈主可以解散工作圈");
        }
        circles.remove(c.id);
        java.util.Iterator<Msg> it = msgs.values().iterator();
        while (it.hasNext()) {
            if (it.next().wcId == c.id) {
                it.remove();
            }
        }
        return ok("解散成功");
    }

    private static JsonObject leaveWc(JsonObject in, String user) {
        Circle c = circle(in);
        if (c == null || !c.members.containsKey(user)) {
            return fail("6030", "您不在该工作圈中");
        }
        if (user.equals(c.admin)) {
            return fail("1001", "圈主不能退出工作圈，请解散工作圈");
        }
        c.members.remove(user);
        return ok("已退出工作圈");
    }

    private static JsonObject circleList(String user, boolean mineOnly) {
        JsonArray data = new JsonArray();
        for (Circle c : circles.values()) {
            boolean member = c.members.containsKey(user);
            if (mineOnly && !member) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("wcId", c.id);
            o.addProperty("wcName", c.name);
            o.addProperty("createBy", c.admin);
            o.addProperty("permissionType", c.permissionType);
            o.addProperty("isJoin", member ? 1 : applying(c, user) ? 2 : 0);
            o.addProperty("unReadCount", member ? unread(c, user) : 0);
            data.add(o);
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private static boolean applying(Circle c, String user) {
        for (Msg m : msgs.values()) {
            if (m.wcId == c.id && user.equals(m.applicant) && m.todoStatus == 0) {
                return true;
            }
        }
        return false;
    }

    private static int unread(Circle c, String user) {
        Long since = c.read.get(user);
        int n = 0;
        for (Msg m : msgs.values()) {
            if (m.wcId == c.id && !user.equals(m.createBy) && (since == null || m.createAt > since)) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject addMembers(JsonObject in, String user) {
        Circle c = circle(in);
        if (c == null) {
            return fail("1006", "工作圈不存在");
        }
        if (num(in, "type") == 2) {
            // the user asks to join: a public circle takes them at once, a private one asks its admin
            if (c.members.containsKey(user)) {
                return fail("1001", "您已是该工作圈成员");
            }
            if (c.permissionType == 1) {
                c.members.put(user, nameOf(user));
                return ok("已加入工作圈");
            }
            if (applying(c, user)) {
                return fail("1001", "已申请，请等待圈主审批");
            }
            Msg m = newMsg(user, c.id, "text", nameOf(user) + "申请加入" + c.name, new JsonObject());
            m.applicant = user;
            concern(c.admin, m.id);
            return ok("申请已发送，请等待圈主审批");
        }
        if (!c.members.containsKey(user)) {
            return fail("6030", "您不在该工作圈中");
        }
        // members add others: directly in a public circle or by its admin, else as an invitation
        boolean direct = c.permissionType == 1 || user.equals(c.admin);
        JsonArray data = in.has("data") && in.get("data").isJsonArray() ? in.getAsJsonArray("data") : new JsonArray();
        for (JsonElement e : data) {
            String id = str(e.getAsJsonObject(), "memberId");
            if (id == null || c.members.containsKey(id)) {
                continue;
            }
            if (direct) {
                c.members.put(id, nameOf(id));
            } else {
                c.invites.put(id, user);
                notice(id, "inviteWcMember", user, c.id, 0, nameOf(user) + "邀请你加入" + c.name, "");
            }
        }
        return ok(direct ? "添加成功" : "邀请已发送");
    }

    private static JsonObject deleteMember(JsonObject in, String user) {
        Circle c = circle(in);
        String id = str(in, "userId");
        if (c == null) {
            return fail("1006", "工作圈不存在");
        }
        if (!user.equals(c.admin)) {
            return fail("1001", "只有圈主可以删除成员");
        }
        if (user.equals(id) || !c.members.containsKey(id)) {
            return fail("1001", "不能删除该成员");
        }
        c.members.remove(id);
        return ok("删除成功");
    }

    private static JsonObject members(JsonObject in, String user) {
        Circle c = circle(in);
        if (c == null || !c.members.containsKey(user)) {
            return fail("6030", "您不在该工作圈中");
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, String> e : c.members.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("memberId", e.getKey());
            o.addProperty("userId", parse(e.getKey()));
            o.addProperty("memberName", e.getValue());
            o.addProperty("isAdmin", e.getKey().equals(c.admin) ? 1 : 0);
            data.add(o);
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** The invited user answers an invitation (type 1 accepts, 0 declines). */
    private static JsonObject verifyInvite(JsonObject in, String user) {
        Circle c = circle(in);
        if (c == null) {
            return fail("1006", "工作圈不存在");
        }
        if (!c.invites.containsKey(user)) {
            return c.members.containsKey(user) ? fail("6027", "已审核过") : fail("1006", "没有该邀请");
        }
        c.invites.remove(user);
        if (num(in, "type") == 1) {
            c.members.put(user, nameOf(user));
            return ok("已加入工作圈");
        }
        return ok("已拒绝邀请");
    }

    /** The admin answers a join request message (todoStatus 1 approves, 2 refuses). */
    private static JsonObject approve(JsonObject in, String user) {
        Msg m = msgs.get(lng(in, "msgId"));
        Circle c = m == null ? null : circles.get(m.wcId);
        if (c == null || m.applicant == null) {
            return fail("1006", "申请不存在");
        }
        if (!user.equals(c.admin)) {
            return fail("1001", "只有圈主可以审批");
        }
        if (m.todoStatus != 0) {
            return fail("1001", "已审批");
        }
        int status = num(in, "todoStatus");
        if (status != 1 && status != 2) {
            return fail("1001", "审批结果不正确");
        }
        m.todoStatus = status;
        if (status == 1) {
            c.members.put(m.applicant, nameOf(m.applicant));
        }
        concern(m.applicant, m.id);
        return ok("审批成功");
    }

    // ------------------------------------------------------------------ messages

    private static long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static Msg newMsg(String user, int wcId, String type, String title, JsonObject content) {
        Msg m = new Msg();
        m.id = nextId++;
        m.createAt = now();
        m.createBy = user;
        m.wcId = wcId;
        m.type = type;
        m.title = title;
        m.content = content;
        msgs.put(m.id, m);
        return m;
    }

    private static void concern(String user, long msgId) {
        if (user == null) {
            return;
        }
        List<Long> list = news.get(user);
        if (list == null) {
            list = new ArrayList<Long>();
            news.put(user, list);
        }
        list.remove(msgId);
        list.add(msgId);
    }

    /** A notice to the user over the IM (record 399 of type "wc"), which the app keeps for its new-message list. */
    private static void notice(String to, String type, String from, int wcId, long msgId, String title, String content) {
        JsonObject vo = new JsonObject();
        vo.addProperty("type", type);
        vo.addProperty("createBy", parse(from));
        vo.addProperty("title", title);
        vo.addProperty("content", content);
        vo.addProperty("msgId", msgId);
        vo.addProperty("wcId", wcId);
        vo.addProperty("wcName", circles.containsKey(wcId) ? circles.get(wcId).name : "");
        vo.addProperty("date", now());
        vo.addProperty("messageId", java.util.UUID.randomUUID().toString());
        JsonObject o = new JsonObject();
        o.addProperty("type", "wc");
        o.addProperty("data", vo.toString());
        server.im.ImHandler.thirdParty(to, o.toString());
    }

    private static JsonObject sendMsg(JsonObject in, String user) {
        JsonObject d = in.has("msgDetail") && in.get("msgDetail").isJsonObject() ? in.getAsJsonObject("msgDetail") : null;
        if (d == null) {
            return fail("1001", "参数错误");
        }
        Circle c = circle(d);
        if (c == null || !c.members.containsKey(user)) {
            return fail("6030", "您不在该工作圈中");
        }
        String type = str(d, "type");
        if (!TYPES.contains(type)) {
            return fail("1001", "不支持的消息类型");
        }
        JsonObject content = d.has("content") && d.get("content").isJsonObject() ? d.getAsJsonObject("content").deepCopy() : new JsonObject();
        String title = str(d, "title");
        if ("text".equals(type) && (title == null || title.trim().isEmpty()) && array(content, "attachList").size() == 0) {
            return fail("1001", "内容不能为空");
        }
        for (JsonElement e : array(content, "topicList")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("topicId", topicId(num(t, "topicId"), str(t, "topicName")));
            t.addProperty("topicName", topics.get(num(t, "topicId")));
        }
        for (JsonElement e : array(content, "attachList")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("attachId")) {
                a.addProperty("attachId", str(a, "url"));
            }
        }
        if ("task".equals(type) && content.has("task")) {
            for (JsonElement e : array(content.getAsJsonObject("task"), "taskItemList")) {
                e.getAsJsonObject().addProperty("itemId", nextId++);
                e.getAsJsonObject().addProperty("status", 0);
            }
        }
        if ("vote".equals(type) && content.has("vote")) {
            for (JsonElement e : array(content.getAsJsonObject("vote"), "voteItemList")) {
                e.getAsJsonObject().addProperty("itemId", nextId++);
            }
        }
        Msg m = newMsg(user, c.id, type, title, content);
        for (JsonElement e : array(content, "auserList")) {
            concern(str(e.getAsJsonObject(), "auserId"), m.id);
        }
        if (content.has("task")) {
            for (JsonElement e : array(content.getAsJsonObject("task"), "taskItemList")) {
                concern(str(e.getAsJsonObject(), "leaderId"), m.id);
            }
        }
        JsonObject o = ok("发布成功");
        o.addProperty("id", m.id);
        return o;
    }

    private static boolean visible(Msg m, String user) {
        Circle c = circles.get(m.wcId);
        return user.equals(m.createBy) || (c != null && c.members.containsKey(user));
    }

    private static JsonObject feed(JsonObject in, String user) {
        int wcId = in.has("wcId") ? num(in, "wcId") : -1;
        Circle c = circles.get(wcId);
        if (wcId != -1 && (c == null || !c.members.containsKey(user))) {
            return fail("6030", "您不在该工作圈中，请切换工作圈");
        }
        long before = lng(in, "createAt");
        int pageSize = num(in, "pageSize") > 0 ? num(in, "pageSize") : 10;
        String key = str(in, "key");
        List<Msg> page = new ArrayList<Msg>();
        for (Msg m : newestFirst()) {
            if (page.size() >= pageSize) {
                break;
            }
            if (visible(m, user) && (wcId == -1 || m.wcId == wcId) && (before <= 0 || m.createAt < before)
                    && (key == null || key.isEmpty() || text(m).contains(key))) {
                page.add(m);
            }
        }
        if (before <= 0 && (key == null || key.isEmpty())) {
            for (Circle each : circles.values()) {
                if ((wcId == -1 || each.id == wcId) && each.members.containsKey(user)) {
                    each.read.put(user, lastTime);
                }
            }
        }
        return list(page, user);
    }

    private static List<Msg> newestFirst() {
        List<Msg> all = new ArrayList<Msg>(msgs.values());
        java.util.Collections.reverse(all);
        return all;
    }

    private static String text(Msg m) {
        return (m.title == null ? "" : m.title) + " " + nameOf(m.createBy) + " " + m.content;
    }

    private static JsonObject list(List<Msg> page, String user) {
        JsonArray data = new JsonArray();
        for (Msg m : page) {
            data.add(toJson(m, user));
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject toJson(Msg m, String user) {
        Circle c = circles.get(m.wcId);
        JsonObject o = new JsonObject();
        o.addProperty("msgId", m.id);
        o.addProperty("createBy", parse(m.createBy));
        o.addProperty("creator", nameOf(m.createBy));
        o.addProperty("createAt", String.valueOf(m.createAt));
        o.addProperty("wcId", m.wcId);
        o.addProperty("groupName", c == null ? "" : c.name);
        o.addProperty("title", m.title);
        o.addProperty("type", m.type);
        o.addProperty("todoStatus", m.todoStatus);
        o.addProperty("approvalFlag", m.applicant != null && c != null && user.equals(c.admin));
        JsonObject content = m.content.deepCopy();
        JsonArray likes = new JsonArray();
        for (JsonObject l : m.likes) {
            likes.add(l);
        }
        content.add("likeList", likes);
        JsonArray comments = new JsonArray();
        for (JsonObject l : m.comments) {
            comments.add(l);
        }
        content.add("commentList", comments);
        if ("text".equals(m.type)) {
            JsonObject text = new JsonObject();
            text.add("attachList", array(content, "attachList"));
            content.add("text", text);
        } else if ("vote".equals(m.type) && content.has("vote")) {
            JsonObject vote = content.getAsJsonObject("vote");
            vote.addProperty("title", m.title);
            vote.addProperty("select", m.votes.size());
            List<Integer> mine = m.votes.get(user);
            for (JsonElement e : array(vote, "voteItemList")) {
                JsonObject item = e.getAsJsonObject();
                int count = 0;
                for (List<Integer> chosen : m.votes.values()) {
                    count += chosen.contains(num(item, "itemId")) ? 1 : 0;
                }
                item.addProperty("count", count);
                item.addProperty("selected", mine != null && mine.contains(num(item, "itemId")) ? 1 : 0);
            }
        } else if ("activity".equals(m.type) && content.has("activity")) {
            JsonObject activity = content.getAsJsonObject("activity");
            JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
            for (Map.Entry<String, Integer> a : m.answers.entrySet()) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", parse(a.getKey()));
                u.addProperty("userName", nameOf(a.getKey()));
                lists[a.getValue() - 1].add(u);
            }
            activity.addProperty("joinCount", lists[0].size());
            activity.addProperty("notjoinCount", lists[1].size());
            activity.addProperty("notsureCount", lists[2].size());
            activity.addProperty("isJoin", m.answers.containsKey(user) ? m.answers.get(user) : 0);
            JsonObject result = new JsonObject();
            result.add("join", lists[0]);
            result.add("notjoin", lists[1]);
            result.add("notsurejoin", lists[2]);
            activity.add("activityResult", result);
        }
        o.add("content", content);
        return o;
    }

    /** The message the caller may see, else null. */
    private static Msg msg(JsonObject in, String user) {
        Msg m = msgs.get(lng(in, "msgId"));
        return m != null && visible(m, user) ? m : null;
    }

    private static JsonObject detail(JsonObject in, String user) {
        Msg m = msg(in, user);
        if (m == null) {
            return fail("1006", "消息不存在或已删除");
        }
        JsonObject o = ok();
        o.add("data", toJson(m, user));
        return o;
    }

    private static JsonObject deleteMsg(JsonObject in, String user) {
        Msg m = msg(in, user);
        if (m == null) {
            return fail("1006", "消息不存在或已删除");
        }
        if (!user.equals(m.createBy)) {
            return fail("1001", "只能删除自己发布的消息");
        }
        msgs.remove(m.id);
        return ok("删除成功");
    }

    private static JsonObject like(JsonObject in, String user) {
        Msg m = msg(in, user);
        if (m == null) {
            return fail("1006", "消息不存在或已删除");
        }
        for (JsonObject l : m.likes) {
            if (user.equals(str(l, "createBy"))) {
                return fail("1001", "已赞过");
            }
        }
        JsonObject l = new JsonObject();
        int id = nextId++;
        l.addProperty("commentId", id);
        l.addProperty("createBy", parse(user));
        l.addProperty("creator", nameOf(user));
        m.likes.add(l);
        if (!user.equals(m.createBy)) {
            concern(m.createBy, m.id);
            notice(m.createBy, "like", user, m.wcId, m.id, nameOf(user), "赞了你的消息");
        }
        JsonObject o = ok("点赞成功");
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject unlike(JsonObject in, String user) {
        int id = num(in, "commentId");
        for (Msg m : msgs.values()) {
            for (JsonObject l : m.likes) {
                if (num(l, "commentId") == id && user.equals(str(l, "createBy"))) {
                    m.likes.remove(l);
                    return ok("已取消");
                }
            }
        }
        return fail("1006", "没有这个赞");
    }

    private static JsonObject comment(JsonObject in, String user, boolean reply) {
        Msg m = msg(in, user);
        if (m == null) {
            return fail("1006", "消息不存在或已删除");
        }
        String text = str(in, "content");
        JsonObject data = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
        if ((text == null || text.trim().isEmpty()) && array(data, "attachList").size() == 0) {
            return fail("1001", "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        int id = nextId++;
        c.addProperty("commentId", id);
        c.addProperty("msgId", String.valueOf(m.id));
        c.addProperty("type", reply ? "2" : "1");
        c.addProperty("createBy", parse(user));
        c.addProperty("creator", nameOf(user));
        c.addProperty("content", text);
        c.add("auserList", array(data, "auserList"));
        JsonArray attaches = array(data, "attachList");
        for (JsonElement e : attaches) {
            if (!e.getAsJsonObject().has("attachId")) {
                e.getAsJsonObject().addProperty("attachId", str(e.getAsJsonObject(), "url"));
            }
        }
        c.add("attachList", attaches);
        if (reply) {
            JsonObject to = null;
            for (JsonObject each : m.comments) {
                if (num(each, "commentId") == num(in, "commentId")) {
                    to = each;
                }
            }
            if (to == null) {
                return fail("1006", "评论不存在或已删除");
            }
            c.addProperty("relateId", String.valueOf(num(to, "commentId")));
            c.addProperty("commentUserId", num(to, "createBy"));
            c.addProperty("commentUserName", str(to, "creator"));
            concern(str(to, "createBy"), m.id);
        } else {
            c.addProperty("relateId", "");
        }
        m.comments.add(c);
        if (!user.equals(m.createBy)) {
            concern(m.createBy, m.id);
            notice(m.createBy, "comment", user, m.wcId, m.id, nameOf(user), text);
        }
        for (JsonElement e : c.getAsJsonArray("auserList")) {
            concern(str(e.getAsJsonObject(), "auserId"), m.id);
        }
        JsonObject o = ok("评论成功");
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject removeComment(JsonObject in, String user) {
        int id = num(in, "commentId");
        for (Msg m : msgs.values()) {
            for (JsonObject c : m.comments) {
                if (num(c, "commentId") == id) {
                    if (!user.equals(str(c, "createBy")) && !user.equals(m.createBy)) {
                        return fail("1001", "只能删除自己的评论");
                    }
                    m.comments.remove(c);
                    return ok("删除成功");
                }
            }
        }
        return fail("1006", "评论不存在或已删除");
    }

    private static JsonObject vote(JsonObject in, String user) {
        Msg m = msg(in, user);
        JsonObject vote = m == null || !m.content.has("vote") ? null : m.content.getAsJsonObject("vote");
        if (vote == null) {
            return fail("1006", "投票不存在或已删除");
        }
        long time = System.currentTimeMillis();
        if (lng(vote, "endAt") > 0 && time > lng(vote, "endAt")) {
            return fail("1001", "投票已结束");
        }
        if (lng(vote, "startAt") > 0 && time < lng(vote, "startAt")) {
            return fail("1001", "投票尚未开始");
        }
        if (m.votes.containsKey(user) && num(vote, "isModify") != 1) {
            return fail("1001", "已投过票，不允许修改");
        }
        List<Integer> items = new ArrayList<Integer>();
        for (JsonElement e : array(vote, "voteItemList")) {
            items.add(num(e.getAsJsonObject(), "itemId"));
        }
        List<Integer> chosen = new ArrayList<Integer>();
        String ids = str(in, "itemId");
        for (String s : (ids == null ? "" : ids).split("\\|")) {
            if (!s.trim().isEmpty()) {
                if (!items.contains(parse(s.trim()))) {
                    return fail("1001", "投票选项不存在");
                }
                if (!chosen.contains(parse(s.trim()))) {
                    chosen.add(parse(s.trim()));
                }
            }
        }
        int max = num(vote, "voteType") == 1 ? 1 : num(vote, "maxSelect");
        if (chosen.isEmpty() || (max > 0 && chosen.size() > max) || chosen.size() < num(vote, "minSelect")) {
            return fail("1001", "选择的项数不符合要求");
        }
        m.votes.put(user, chosen);
        if (!user.equals(m.createBy)) {
            concern(m.createBy, m.id);
        }
        return ok("投票成功");
    }

    private static JsonObject finishTask(JsonObject in, String user) {
        Msg m = msg(in, user);
        JsonObject task = m == null || !m.content.has("task") ? null : m.content.getAsJsonObject("task");
        if (task == null) {
            return fail("1006", "任务不存在或已删除");
        }
        for (JsonElement e : array(task, "taskItemList")) {
            JsonObject item = e.getAsJsonObject();
            if (num(item, "itemId") != num(in, "itemId")) {
                continue;
            }
            String leader = str(item, "leaderId");
            if (leader != null && parse(leader) > 0 && !user.equals(leader) && !user.equals(m.createBy)) {
                return fail("1001", "只有负责人可以完成该任务");
            }
            int status = num(in, "type") == 1 ? 1 : 0;
            item.addProperty("status", status);
            item.addProperty("realFinishAt", status == 1 ? String.valueOf(System.currentTimeMillis()) : "");
            item.addProperty("realFinishor", status == 1 ? nameOf(user) : "");
            if (!user.equals(m.createBy)) {
                concern(m.createBy, m.id);
            }
            return ok(status == 1 ? "任务已完成" : "已取消完成");
        }
        return fail("1006", "任务项不存在");
    }

    private static JsonObject modifyTask(JsonObject in, String user) {
        Msg m = msg(in, user);
        JsonObject task = m == null || !m.content.has("task") ? null : m.content.getAsJsonObject("task");
        if (task == null) {
            return fail("1006", "任务不存在或已删除");
        }
        if (!user.equals(m.createBy)) {
            return fail("1001", "只有发布人可以修改任务");
        }
        Map<Integer, JsonObject> old = new LinkedHashMap<Integer, JsonObject>();
        for (JsonElement e : array(task, "taskItemList")) {
            old.put(num(e.getAsJsonObject(), "itemId"), e.getAsJsonObject());
        }
        JsonObject sent = in.has("task") && in.get("task").isJsonObject() ? in.getAsJsonObject("task") : new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement e : array(sent, "taskItemList")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject before = old.get(num(item, "itemId"));
            if (before == null) {
                item.addProperty("itemId", nextId++);
                item.addProperty("status", 0);
            } else {
                // a kept item keeps what its doer did
                item.add("status", before.get("status"));
                copy(before, item, "realFinishAt");
                copy(before, item, "realFinishor");
            }
            items.add(item);
            concern(str(item, "leaderId"), m.id);
        }
        task.add("taskItemList", items);
        String title = str(in, "title");
        if (title != null && !title.trim().isEmpty()) {
            m.title = title;
        }
        JsonObject o = ok("修改成功");
        JsonObject t = new JsonObject();
        t.add("taskItemList", items.deepCopy());
        o.add("task", t);
        return o;
    }

    private static JsonObject joinActivity(JsonObject in, String user) {
        Msg m = msg(in, user);
        JsonObject activity = m == null || !m.content.has("activity") ? null : m.content.getAsJsonObject("activity");
        if (activity == null) {
            return fail("1006", "活动不存在或已删除");
        }
        int status = num(in, "status");
        if (status < 1 || status > 3) {
            return fail("1001", "报名状态不正确");
        }
        if (lng(activity, "closeDate") > 0 && System.currentTimeMillis() > lng(activity, "closeDate")) {
            return fail("1001", "报名已截止");
        }
        m.answers.put(user, status);
        if (!user.equals(m.createBy)) {
            concern(m.createBy, m.id);
        }
        return ok("报名成功");
    }

    // ------------------------------------------------------------------ topics

    /** The id of the topic given by id, else by name (made when new); 0 when neither is usable. */
    private static int topicId(int id, String name) {
        if (topics.containsKey(id)) {
            return id;
        }
        if (name == null || name.trim().isEmpty()) {
            return 0;
        }
        for (Map.Entry<Integer, String> t : topics.entrySet()) {
            if (t.getValue().equals(name.trim())) {
                return t.getKey();
            }
        }
        int made = nextId++;
        topics.put(made, name.trim());
        return made;
    }

    private static JsonObject topicList(JsonObject in) {
        int page = Math.max(1, num(in, "page"));
        int pageSize = num(in, "pageSize") > 0 ? num(in, "pageSize") : 20;
        List<Integer> ids = new ArrayList<Integer>(topics.keySet());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < ids.size() && i < page * pageSize; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("topicId", ids.get(i));
            t.addProperty("topicName", topics.get(ids.get(i)));
            data.add(t);
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject createTopic(JsonObject in, String user) {
        String name = str(in, "topicName");
        if (!topics.containsKey(num(in, "topicId")) && (name == null || name.trim().isEmpty())) {
            return fail("1001", "话题名称不能为空");
        }
        Msg m = null;
        if (lng(in, "msgId") > 0) {
            m = msg(in, user);
            if (m == null) {
                return fail("1006", "消息不存在或已删除");
            }
        }
        int id = topicId(num(in, "topicId"), name);
        if (m != null) {
            JsonArray list = array(m.content, "topicList");
            boolean has = false;
            for (JsonElement e : list) {
                has |= num(e.getAsJsonObject(), "topicId") == id;
            }
            if (!has) {
                JsonObject t = new JsonObject();
                t.addProperty("topicId", id);
                t.addProperty("topicName", topics.get(id));
                list.add(t);
                m.content.add("topicList", list);
            }
        }
        JsonObject o = ok("添加成功");
        o.addProperty("id", id);
        return o;
    }

    private static JsonObject deleteTopic(JsonObject in, String user) {
        Msg m = msg(in, user);
        if (m == null) {
            return fail("1006", "消息不存在或已删除");
        }
        JsonArray list = array(m.content, "topicList");
        for (int i = 0; i < list.size(); i++) {
            if (num(list.get(i).getAsJsonObject(), "topicId") == num(in, "topicId")) {
                list.remove(i);
                m.content.add("topicList", list);
                return ok("删除成功");
            }
        }
        return fail("1006", "该消息没有这个话题");
    }

    private static boolean hasTopic(Msg m, int topicId) {
        for (JsonElement e : array(m.content, "topicList")) {
            if (num(e.getAsJsonObject(), "topicId") == topicId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject byTopic(JsonObject in, String user) {
        int page = Math.max(1, num(in, "page"));
        int pageSize = num(in, "pageSize") > 0 ? num(in, "pageSize") : 10;
        List<Msg> all = new ArrayList<Msg>();
        for (Msg m : newestFirst()) {
            if (visible(m, user) && hasTopic(m, num(in, "topicId"))) {
                all.add(m);
            }
        }
        return list(all.subList(Math.min(all.size(), (page - 1) * pageSize), Math.min(all.size(), page * pageSize)), user);
    }

    private static JsonObject topicFiles(JsonObject in, String user) {
        JsonArray data = new JsonArray();
        for (Msg m : newestFirst()) {
            if (visible(m, user) && hasTopic(m, num(in, "topicId"))) {
                data.addAll(array(m.content, "attachList"));
            }
        }
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    private static JsonObject newMessages(JsonObject in, String user) {
        int page = Math.max(1, num(in, "page"));
        int pageSize = num(in, "pageSize") > 0 ? num(in, "pageSize") : 10;
        List<Msg> all = new ArrayList<Msg>();
        List<Long> ids = news.containsKey(user) ? news.get(user) : new ArrayList<Long>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Msg m = msgs.get(ids.get(i));
            if (m != null && visible(m, user)) {
                all.add(m);
            }
        }
        return list(all.subList(Math.min(all.size(), (page - 1) * pageSize), Math.min(all.size(), page * pageSize)), user);
    }

    // ------------------------------------------------------------------ helpers

    private static String nameOf(String userId) {
        JsonObject u = ImServer.commerce().user(userId);
        String name = str(u, "name");
        return name == null ? userId : name;
    }

    private static JsonObject ok() {
        return ok("");
    }

    private static JsonObject ok(String message) {
        return fail("1000", message);
    }

    private static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static void copy(JsonObject from, JsonObject to, String key) {
        if (from.has(key)) {
            to.add(key, from.get(key));
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        return (int) lng(o, key);
    }

    private static long lng(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
