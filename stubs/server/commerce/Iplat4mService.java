// Part of the commerce back-end stand-in: the iPlat4M platform (/iPlatMBS/LoginService,
// /iPlatMBS/AgentService, /iPlatMBS-B/ServiceCheckServlet). Requests carry an EiInfo as JSON in
// parameter_postdata ({attr:{projectName, serviceName, methodName, ...}, data:{...}}), the login
// form gzip + Base64 encoded; replies are EiInfo JSON.
package server.commerce;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.GZIPInputStream;

class Iplat4mService {
    static final String[] CUSTOMER_FIELDS = {"withListFlag", "chineseUserName", "mainProductText", "qualitySystem", "stratagemMark",
            "corpDesc", "customerId", "tabUserName", "orgCodeNum", "vipuserFlag", "tabUserNum", "userType", "registerCapital",
            "developPlan", "enterpriseCharacterNum", "trade", "englishUserName", "website", "enterScale", "staffId", "saleNetwork",
            "customerInfo", "countryNameAbbr"};
    static final String[] VISIT_FIELDS = {"contactPerson", "contactTlphNum", "customerId", "diretPlanDept", "diretPlanDeptNext",
            "importantMark", "planCompanyName", "planDeptName", "prodCodeDesc", "staffId", "userPlanCompanyName", "userPlanDept",
            "visitDate", "visitDept", "visitPlace", "visitPlan", "visitTitle", "visitType", "visitMonth"};
    static final String[] OBJECTION_FIELDS = {"customerId", "finUserNum", "objcProcDate", "orderNum", "prodDscr", "proposalDate",
            "returnDate", "rmaCreateConfirmDate", "rmaDescription", "staffId", "rmaNum", "dissentContent", "money", "weight",
            "rmaProcDesc", "rmaProcMark", "rmaReceiveDeptCode", "rmaReceiveDeptName", "rmaSevereFlag", "rmaStatus", "rmaTotAmount",
            "rmaType", "rmaWeight", "saleNetwork"};

    private final Store store;

    Iplat4mService(Store store) {
        this.store = store;
    }

    String handle(Req req) {
        if (req.path.contains("ServiceCheck")) {
            return "1";
        }
        if (req.path.endsWith("/d")) {
            return "no package for " + req.p("appcode", "");
        }
        JsonObject info = eiInfo(req.params.get("parameter_postdata"));
        if (info == null) {
            info = new JsonObject();
        }
        JsonObject attr = info.has("attr") && info.get("attr").isJsonObject() ? info.getAsJsonObject("attr") : new JsonObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!"parameter_postdata".equals(e.getKey()) && !attr.has(e.getKey())) {
                attr.addProperty(e.getKey(), e.getValue());
            }
        }
        if (req.path.contains("LoginService")) {
            return Json.text(login(attr));
        }
        if ("true".equalsIgnoreCase(req.params.get("Encryption-Encoding")) || info.entrySet().isEmpty() && req.params.containsKey("parameter_postdata")) {
            return Json.text(reply(-1, "无法读取的服务请求", new JsonObject(), new JsonObject()));
        }
        return Json.text(call(Json.str(attr, "methodName", ""), attr, info.get("data")));
    }

    /** parameter_postdata: EiInfo JSON, or Base64 of (gzipped) EiInfo JSON. */
    static JsonObject eiInfo(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (!t.startsWith("{")) {
            try {
                byte[] b = Base64.getMimeDecoder().decode(t);
                if (b.length > 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b) {
                    GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b));
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    b = out.toByteArray();
                }
                t = new String(b, StandardCharsets.UTF_8).trim();
            } catch (Exception e) {
                return null;
            }
        }
        JsonElement e = Req.parse(t);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private JsonObject login(JsonObject attr) {
        String user = first(attr, "parameter_userid", "userId", "userid", "username", "workNumber");
        String pwd = first(attr, "parameter_password", "password", "pwd");
        JsonObject r = store.login(user, pwd, null, first(attr, "parameter_deviceid", "deviceId"));
        if (!"1".equals(Json.str(r, "status"))) {
            return reply(-1, Json.str(r, "msg", "登录失败"), new JsonObject(), new JsonObject());
        }
        JsonObject out = Json.obj("parameter_userid", user, "userId", user, "parameter_usertokenid", Json.str(r, "token"),
                "userTokenId", Json.str(r, "token"), "encryptKey", "0123456789abcdef", "encryptVector", "0123456789abcdef",
                "userName", Json.str(store.user(user), "name", ""));
        return reply(1, "登录成功", out, new JsonObject());
    }

    JsonObject call(String method, JsonObject attr, JsonElement data) {
        switch (method) {
            case "verficationToken": {
                JsonObject u = store.userByToken(first(attr, "userTokenId", "parameter_usertokenid"));
                String uid = first(attr, "userid", "parameter_userid");
                boolean ok = u != null && (uid == null || uid.equals(Json.str(u, "workNumber")));
                return reply(ok ? 1 : -1, ok ? "验证成功" : "您尚未开通该应用的使用权限", new JsonObject(), new JsonObject());
            }
            case "queryForLatestVersion": {
                String app = Json.str(attr, "appCode", "");
                JsonObject v = store.first("appVersions", "appCode", app);
                if (v == null) {
                    return reply(-1, "未登记该应用", new JsonObject(), new JsonObject());
                }
                return reply(1, "", Json.obj("versionExternalNo", Json.str(v, "version"), "appVersionPack", Json.str(v, "url", ""),
                        "versionNote", Json.str(v, "note", "")), new JsonObject());
            }
            case "getCustomerDatum": {
                String id = find(data, "customerId");
                JsonObject c = store.first("customers", "userNum", id);
                JsonArray list = new JsonArray();
                if (c != null) {
                    JsonObject o = fill(c, CUSTOMER_FIELDS);
                    o.addProperty("customerId", id);
                    o.addProperty("staffId", find(data, "staffId"));
                    list.add(o);
                }
                return platformReply(c == null ? "0" : "1", c == null ? "未找到该客户" : "", list);
            }
            case "getMarketingCustomer": {
                JsonObject u = store.user(find(data, "staffId"));
                JsonArray list = new JsonArray();
                if (u != null) {
                    for (JsonObject c : store.findBy("customers", "segNo", Json.str(u, "segNo"))) {
                        JsonObject o = fill(c, CUSTOMER_FIELDS);
                        o.addProperty("customerId", Json.str(c, "userNum"));
                        list.add(o);
                    }
                }
                return platformReply(u == null ? "0" : "1", u == null ? "用户不存在" : "", list);
            }
            case "getVisitPlan":
                return platformReply("1", "", rows("visitPlans", find(data, "customerId"), VISIT_FIELDS));
            case "getObjectionDetailed":
                return platformReply("1", "", rows("objections", find(data, "customerId"), OBJECTION_FIELDS));
            default: {
                String noun = HttpActions.noun(method);
                if (HttpActions.isWrite(method)) {
                    JsonObject row = data != null && data.isJsonObject() ? data.getAsJsonObject().deepCopy() : new JsonObject();
                    store.insert(noun, row);
                    return platformReply("1", "成功", new JsonArray());
                }
                return platformReply("1", "", Store.array(store.rows(noun)));
            }
        }
    }

    private JsonArray rows(String table, String customerId, String[] fields) {
        JsonArray a = new JsonArray();
        for (JsonObject r : store.findBy(table, "customerId", customerId)) {
            a.add(fill(r, fields));
        }
        return a;
    }

    private static JsonObject fill(JsonObject r, String[] fields) {
        JsonObject o = r.deepCopy();
        for (String f : fields) {
            if (!o.has(f) || o.get(f).isJsonNull()) {
                o.addProperty(f, "");
            }
        }
        return o;
    }

    /** Reply of the platform's business services: data = [{status, msg, resultList}]. */
    private static JsonObject platformReply(String status, String msg, JsonArray resultList) {
        JsonArray data = new JsonArray();
        data.add(Json.obj("status", status, "msg", msg, "resultList", resultList));
        JsonObject o = reply("1".equals(status) ? 1 : -1, msg, new JsonObject(), new JsonObject());
        o.add("data", data);
        return o;
    }

    static JsonObject reply(int status, String msg, JsonObject attr, JsonObject blocks) {
        return Json.obj("attr", attr, "data", blocks, "status", status, "name", "", "descName", "", "msg", msg, "msgKey", "", "detailMsg", "");
    }

    /** The first value named key anywhere in the element (depth first). */
    static String find(JsonElement e, String key) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            String v = Json.str(e.getAsJsonObject(), key);
            if (v != null) {
                return v;
            }
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                String w = find(m.getValue(), key);
                if (w != null) {
                    return w;
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                String w = find(x, key);
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = Json.str(o, k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
