// Part of the commerce back-end stand-in: the SOAP 1.1 web services. Each call carries one "data"
// parameter holding JSON (often single-quoted); the reply envelope holds <method>Response/<method>Result
// with the JSON text.
package server.commerce;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

class SoapServices {
    private final Store store;
    /** host:port of the current request (links back to this server). */
    private final ThreadLocal<String> host = ThreadLocal.withInitial(() -> "127.0.0.1");

    SoapServices(Store store) {
        this.store = store;
    }

    /** The data-package key (8 characters for DES), made once per store. */
    private String packageKey() {
        synchronized (store) {
            List<JsonObject> k = store.rows("packageKeys");
            if (k.isEmpty()) {
                store.insert("packageKeys", Json.obj("password", Store.uuid().substring(0, 16)));
            }
            return Json.str(store.rows("packageKeys").get(0), "password");
        }
    }

    /** Version of the colleague data: changes when a user is added or changed. */
    private String packageVersion() {
        StringBuilder sb = new StringBuilder();
        for (JsonObject u : allUsers()) {
            sb.append(Json.text(colleague(u)));
        }
        return Integer.toHexString(sb.toString().hashCode());
    }

    /** The colleague data package: a zip of DES/ECB/PKCS5 files, each holding {"data":[colleague...]}. */
    private byte[] contactsPackage() {
        try {
            JsonArray all = new JsonArray();
            for (JsonObject u : allUsers()) {
                all.add(colleague(u));
            }
            byte[] plain = Json.text(Json.obj("data", all)).getBytes(StandardCharsets.UTF_8);
            javax.crypto.SecretKey key = javax.crypto.SecretKeyFactory.getInstance("DES")
                    .generateSecret(new javax.crypto.spec.DESKeySpec(packageKey().getBytes(StandardCharsets.UTF_8)));
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
            byte[] enc = c.doFinal(plain);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
            zip.putNextEntry(new java.util.zip.ZipEntry("contacts_1.txt"));
            zip.write(enc);
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException("contacts package", e);
        }
    }

    /** All units (with their head counts) and all people (under their unit), as the organisation package holds them. */
    private byte[] organizationPackage() {
        try {
            JsonArray orgs = new JsonArray();
            for (JsonObject o : store.rows("organizations")) {
                JsonObject c = o.deepCopy();
                c.addProperty("personCount", String.valueOf(members(Json.str(o, "id"))));
                orgs.add(c);
            }
            JsonArray people = new JsonArray();
            for (JsonObject u : allUsers()) {
                JsonObject c = colleague(u);
                c.addProperty("parentID", Json.str(u, "orgId", ""));
                people.add(c);
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
            zip.putNextEntry(new java.util.zip.ZipEntry("organization.txt"));
            zip.write(Json.text(Json.obj("data", orgs, "personnelData", people)).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("organization package", e);
        }
    }

    String handle(Req req, String soapAction) {
        String method = null;
        String ns = "";
        String data = null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.body.getBytes(StandardCharsets.UTF_8)));
            Element body = child(doc.getDocumentElement(), "Body");
            Element call = body == null ? null : firstElement(body);
            if (call != null) {
                method = local(call);
                ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
                Element param = child(call, "data");
                if (param == null) {
                    param = firstElement(call);
                }
                data = param == null ? null : param.getTextContent();
            }
        } catch (Exception e) {
            return fault("Client", "unreadable SOAP request: " + e.getMessage());
        }
        if (method == null) {
            return fault("Client", "no method in SOAP body");
        }
        JsonElement parsed = data == null ? null : Req.parse(data);
        JsonObject outer = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        host.set(req.host);
        JsonObject result = call(method, outer, Json.inner(outer));
        return envelope(method, ns, Json.text(result));
    }

    /** One web-service method: outer = the JSON sent, d = its "data" object (or outer itself). */
    JsonObject call(String method, JsonObject outer, JsonObject d) {
        String w = first(d, outer, "workNumber", "worknumber", "workNo", "userId");
        switch (method) {
            // ---- login and passwords ----
            case "login":
            case "loginInMethod": {
                JsonObject r = store.login(w, Json.str(d, "password"), Json.str(d, "passwordType"), Json.str(d, "deviceId"));
                return Json.obj("data", r);
            }
            case "getUserInfo": {
                JsonObject u = store.userByToken(Json.str(d, "token"));
                if (u == null) {
                    return Json.obj("data", Json.obj("status", "0", "msg", "token无效"));
                }
                return Json.obj("data", Json.obj("status", "1", "userInfo", store.userInfo(u)));
            }
            case "exit": {
                String token = first(d, outer, "token", "logintoken");
                if (token != null) {
                    store.dropToken(token);
                } else if (w != null) {
                    store.dropTokensOf(w);
                }
                store.insert("exits", Json.obj("workNumber", w, "deviceId", Json.str(d, "deviceId", ""), "version", Json.str(d, "version", "")));
                return Json.obj("status", "1", "msg", "退出成功", "data", Json.obj("status", "1", "msg", "退出成功"));
            }
            case "getMobile": {
                JsonObject u = store.user(w);
                if (u == null) {
                    return Json.obj("data", Json.obj("status", "0", "msg", "用户不存在"));
                }
                return Json.obj("data", Json.obj("status", "1", "msg", mask(Json.str(u, "mobile", ""))));
            }
            case "sendUserPassword": {
                JsonObject u = store.user(w);
                if (u == null) {
                    return Json.obj("data", Json.obj("status", "2", "msg", "用户不存在"));
                }
                String code = store.sendCode("pwd:" + w);
                outbox(w, Json.str(u, "mobile"), "动态密码 " + code);
                return Json.obj("data", Json.obj("status", "1", "msg", "动态密码已发送至" + mask(Json.str(u, "mobile", ""))));
            }
            case "getGesturePassword": {
                JsonObject u = store.user(w);
                String g = u == null ? null : Json.str(u, "gesturePassword");
                if (g == null) {
                    return Json.obj("data", Json.obj("status", "0", "msg", "未设置手势密码"));
                }
                return Json.obj("data", Json.obj("status", "1", "msg", "", "gesturePassword", g));
            }
            case "saveGesturePassword": {
                JsonObject u = store.user(w);
                String g = Json.str(d, "gesturePassword");
                if (u == null || g == null) {
                    return Json.obj("data", Json.obj("status", "0", "msg", "保存失败"));
                }
                synchronized (store) {
                    if (g.isEmpty()) {
                        u.remove("gesturePassword"); // "forgot gesture" clears it with an empty one
                    } else {
                        u.addProperty("gesturePassword", g);
                    }
                }
                return Json.obj("data", Json.obj("status", "1", "msg", "保存成功"));
            }
            case "validateUserPrivilegeInfo": {
                // a user passes for a privilege code that the user's "privileges" list holds
                JsonObject u = store.user(first(d, outer, "userId", "workNumber"));
                String code = Json.str(d, "code", "");
                boolean ok = u != null && u.has("privileges") && u.get("privileges").toString().contains("\"" + code + "\"");
                return Json.obj("status", ok ? "1" : "0", "data", ok ? "验证通过" : "您尚未开通该应用的使用权限");
            }
            case "saveLoginInfo":
                store.insert("loginLogs", d.deepCopy());
                return Json.obj("status", "1", "msg", "成功");
            // ---- phone / device binding ----
            case "sendVerificationCode": {
                String mobile = Json.str(d, "mobile");
                if (mobile == null || mobile.isEmpty()) {
                    return Json.obj("status", "0", "msg", "手机号为空", "data", new JsonObject());
                }
                String code = store.sendCode("bind:" + mobile);
                outbox(null, mobile, "验证码 " + code);
                return Json.obj("status", "1", "msg", "验证码已发送", "data", Json.obj("verificationCode", code));
            }
            case "bingUserDeviceInfo": {
                JsonObject u = store.user(w);
                if (u == null) {
                    return Json.obj("status", "0", "msg", "用户不存在");
                }
                if (!store.checkCode("bind:" + Json.str(u, "mobile"), Json.str(d, "verificationCode"))) {
                    return Json.obj("status", "0", "msg", "验证码错误");
                }
                String dev = Json.str(d, "deviceId");
                if (store.isBound(w, dev)) {
                    return Json.obj("status", "1", "msg", "设备已绑定");
                }
                if (store.devices(w).size() >= Store.DEVICE_LIMIT) {
                    return Json.obj("status", "0", "msg", "绑定设备数已达上限");
                }
                store.insert("devices", device(w, d));
                return Json.obj("status", "1", "msg", "绑定成功");
            }
            case "checkIsBingDevice":
                return Json.obj("status", store.isBound(w, Json.str(d, "deviceId")) ? "1" : "0", "msg", "");
            case "checkBingDeviceupperLimit":
                return Json.obj("status", store.devices(w).size() < Store.DEVICE_LIMIT ? "1" : "0", "msg", "",
                        "count", store.devices(w).size(), "limit", Store.DEVICE_LIMIT);
            case "getAllUserBingDeviceInfo":
                return Json.obj("status", "1", "msg", "", "data", Store.array(store.devices(w)));
            case "relieveUserDeviceInfo": {
                String dev = Json.str(d, "deviceId");
                int n = store.delete("devices", r -> w != null && w.equals(Json.str(r, "workNumber")) && dev != null && dev.equals(Json.str(r, "deviceId")));
                return Json.obj("status", n > 0 ? "1" : "0", "msg", n > 0 ? "解绑成功" : "设备未绑定");
            }
            case "replaceUserDeviceInfo": {
                JsonObject u = store.user(w);
                if (u == null) {
                    return Json.obj("status", "0", "msg", "用户不存在");
                }
                if (!store.checkCode("bind:" + Json.str(u, "mobile"), Json.str(d, "verificationCode"))) {
                    return Json.obj("status", "0", "msg", "验证码错误");
                }
                String old = Json.str(d, "deviceId");
                int n = store.delete("devices", r -> w.equals(Json.str(r, "workNumber")) && old != null && old.equals(Json.str(r, "deviceId")));
                if (n == 0) {
                    return Json.obj("status", "0", "msg", "原设备未绑定");
                }
                JsonObject info = d.has("DeviceInfo") && d.get("DeviceInfo").isJsonObject() ? d.getAsJsonObject("DeviceInfo") : new JsonObject();
                store.insert("devices", device(w, info));
                return Json.obj("status", "1", "msg", "替换成功");
            }
            case "saveDeviceApply": {
                if (store.user(w) == null) {
                    return Json.obj("status", "0", "msg", "用户不存在");
                }
                JsonObject row = d.deepCopy();
                row.addProperty("applyTime", Store.now());
                store.insert("deviceApplies", row);
                return Json.obj("status", "1", "msg", "申请已提交");
            }
            // ---- sign-in ----
            case "insertSignInfo": {
                String who = first(d, outer, "workNo", "workNumber");
                String day = Json.str(d, "getDataTime", Store.today());
                if (who == null || store.user(who) == null) {
                    return Json.obj("result", "0", "msg", "用户不存在");
                }
                List<JsonObject> same = store.find("signIns", r -> who.equals(Json.str(r, "workNo")) && day.equals(Json.str(r, "getDataTime")));
                if (!same.isEmpty()) {
                    return Json.obj("result", "2", "msg", "已签到");
                }
                JsonObject row = d.deepCopy();
                row.remove("token");
                row.addProperty("workNo", who);
                row.addProperty("getDataTime", day);
                row.addProperty("signTime", Store.now());
                store.insert("signIns", row);
                return Json.obj("result", "1", "msg", "签到成功");
            }
            case "findSignInfoByMonth": {
                String who = first(d, outer, "workNo", "workNumber");
                String month = Json.str(d, "month", "");
                List<JsonObject> l = store.find("signIns", r -> who != null && who.equals(Json.str(r, "workNo"))
                        && Json.str(r, "getDataTime", "").startsWith(month));
                return Json.obj("result", "1", "msg", "", "list", Store.array(l));
            }
            // ---- business confirmation / export preparation (EiInfo-style blocks) ----
            case "getBusinessConfirmationInfo": {
                String seg = Json.str(d, "userNum");
                List<JsonObject> inq = bySeg("inquiries", seg);
                List<JsonObject> lia = bySeg("liaisons", seg);
                List<JsonObject> con = store.find("contracts", r -> (seg == null || seg.equals(Json.str(r, "segNo")))
                        && "toConfirm".equals(Json.str(r, "confirmStatus")));
                if ("0".equals(Json.str(d, "seqNo"))) {
                    return countBlock(inq.size() + lia.size() + con.size());
                }
                // contracts in the list row's fields (Contract of the confirmation list)
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject c : con) {
                    rows.add(Json.obj("contractNum", Json.str(c, "contractNum", ""), "contractStatus", Json.str(c, "contractStatus", ""),
                            "prodCode", Json.str(c, "shopsign", ""), "salesCompanyName", Json.str(c, "settleUserName", ""),
                            "totalWeight", Json.str(c, "weight", ""), "prodName", Json.str(c, "productName", ""),
                            "cargoReadyDate", Json.str(c, "finStockingDate", "")));
                }
                return Json.obj("status", "1", "Inquiry", page(inq, d), "Liaison", page(lia, d), "Contract", page(rows, d));
            }
            case "getExportPreparationInfo": {
                String seg = Json.str(d, "userNum");
                List<JsonObject> l = store.find("contracts", r -> "ready".equals(Json.str(r, "processStatus"))
                        && (seg == null || seg.isEmpty() || java.util.Arrays.asList(seg.split(",")).contains(Json.str(r, "finUserNum"))
                        || seg.equals(Json.str(r, "segNo"))));
                if ("0".equals(Json.str(d, "seqNo"))) {
                    return countBlock(l.size());
                }
                return tableBlock(page(l, d), new String[]{"contractId", "contractNum", "contractSubId", "shopsign", "spec", "weight",
                        "stockAmt", "transportWt", "processStatusName", "productBaseCn", "finStockingDate", "finUserNum", "finUserName",
                        "lotNum", "lotSeqNum", "businessType", "companyCode", "factoryProductId", "productName", "contractStatus", "settleUserName"});
            }
            // ---- push follow settings ----
            case "setMessageFollow":
                return setFollows("messageFollows", w, d.getAsJsonArray("functionList"), "funCode");
            case "getMessageFollow": {
                List<JsonObject> l = mine("messageFollows", w);
                return Json.obj("status", "1", "msg", "", "data", Json.obj("dataList", Store.array(l), "customerList", Store.array(mine("customerFollows", w))));
            }
            case "setContractFollow":
                return setFollows("contractFollows", w, d.getAsJsonArray("contractInfoList"), "contractNum");
            case "getContractFollow": {
                String num = Json.str(d, "userNum");
                List<JsonObject> l = store.find("contractFollows", r -> w != null && w.equals(Json.str(r, "workNumber"))
                        && (num == null || num.isEmpty() || num.equals(Json.str(r, "userNum")) || num.equals(Json.str(r, "contractNum"))));
                return Json.obj("status", "1", "msg", "", "dataList", Store.array(l));
            }
            case "setMoneyInventoryFollow":
                return setFollows("moneyInventoryFollows", w, d.getAsJsonArray("dataList"), "userNum");
            case "getMoneyInventoryFollow": {
                String num = Json.str(d, "userNum");
                List<JsonObject> l = store.find("moneyInventoryFollows", r -> w != null && w.equals(Json.str(r, "workNumber"))
                        && (num == null || num.isEmpty() || num.equals(Json.str(r, "userNum"))));
                return Json.obj("status", "1", "msg", "", "data", Json.obj("dataList", Store.array(l)));
            }
            case "getMessageList": {
                String from = Json.str(d, "startTime", "");
                String to = Json.str(d, "endTime", "");
                List<JsonObject> l = store.find("pushMessages", r -> (w == null || w.equals(Json.str(r, "workNumber")))
                        && (from.isEmpty() || Json.str(r, "createTime", "").compareTo(from) >= 0)
                        && (to.isEmpty() || Json.str(r, "createTime", "").compareTo(to + "\uffff") <= 0));
                return Json.obj("status", "1", "msg", "", "data", Json.obj("dataList", Store.array(l)));
            }
            // ---- customers ----
            case "setCustomerFollow":
                return setFollows("customerFollows", w, d.getAsJsonArray("customerList"), "userNum");
            case "queryBindCustomer":
                return Json.obj("status", "1", "data", Store.array(followedCustomers(w)));
            case "queryCustomerBindCount":
                return Json.obj("data", Json.obj("status", "1", "count", String.valueOf(followedCustomers(w).size())));
            case "queryCustomerBindByGroup": {
                // Groups (stratagem marks) of the customers of the type, each with how many of them the user follows.
                JsonArray keys = new JsonArray();
                JsonObject counts = new JsonObject();
                for (JsonObject c : customersOfType(Json.str(d, "customerType"))) {
                    String g = stratagem(c);
                    if (!counts.has(g)) {
                        keys.add(g);
                        counts.addProperty(g, 0);
                    }
                    if (isFollowed(w, Json.str(c, "userNum"))) {
                        counts.addProperty(g, counts.get(g).getAsInt() + 1);
                    }
                }
                JsonObject data = new JsonObject();
                for (Map.Entry<String, JsonElement> e : counts.entrySet()) {
                    data.addProperty(e.getKey(), e.getValue().getAsString());
                }
                return Json.obj("status", "1", "keyList", keys, "data", data);
            }
            case "queryCustomerBindDetail": {
                // The customers of one group (stratagemMark), one page, each marked whether the user follows it.
                String mark = Json.str(d, "stratagemMark", "");
                String key = Json.str(d, "chineseUserName", "");
                List<JsonObject> l = new ArrayList<JsonObject>();
                for (JsonObject c : customersOfType(Json.str(d, "customerType"))) {
                    if ((mark.isEmpty() || mark.equals(stratagem(c))) && (key.isEmpty() || Json.str(c, "chineseUserName", "").contains(key))) {
                        JsonObject o = c.deepCopy();
                        o.addProperty("stratagemMark", stratagem(c));
                        o.addProperty("isBind", isFollowed(w, Json.str(c, "userNum")) ? "1" : "0");
                        l.add(o);
                    }
                }
                JsonObject paging = Json.obj("currentPage", Json.str(d, "page", "1"), "limit", Json.str(d, "size", "10"));
                return Json.obj("status", "1", "msg", "", "total", l.size(), "data", page(l, paging));
            }
            case "queryCustomerKeyword": {
                String key = Json.str(d, "keyWord", "");
                // Only customers of the type asked for: the app marks every result with that type.
                List<JsonObject> l = new ArrayList<JsonObject>();
                for (JsonObject r : customersOfType(Json.str(d, "customerType"))) {
                    if (key.isEmpty() || Json.str(r, "chineseUserName", "").contains(key)
                            || Json.str(r, "chineseUsnmAbbr", "").contains(key) || Json.str(r, "userNum", "").contains(key)) {
                        l.add(r);
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonObject c : l) {
                    JsonObject o = c.deepCopy();
                    o.addProperty("customerId", Json.str(c, "userNum"));
                    o.addProperty("itemName", Json.str(c, "chineseUserName"));
                    out.add(o);
                }
                return Json.obj("status", "1", "data", out);
            }
            case "getCustomerList": {
                // The customer chooser sends its search text as "groupId" and lists customerId / customerFullName.
                String key = Json.str(d, "groupId", "");
                JsonArray out = new JsonArray();
                for (JsonObject c : store.find("customers", r -> key.isEmpty() || Json.str(r, "chineseUserName", "").contains(key)
                        || Json.str(r, "chineseUsnmAbbr", "").contains(key) || Json.str(r, "userNum", "").contains(key))) {
                    out.add(Json.obj("customerId", Json.str(c, "userNum"), "customerFullName", Json.str(c, "chineseUserName", "")));
                }
                return Json.obj("status", "1", "msg", "", "data", out);
            }
            case "infoCommit": {
                JsonObject row = d.deepCopy();
                row.addProperty("infoId", store.nextId("INFO"));
                store.insert("publishedInfos", row);
                return Json.obj("status", "1", "msg", "发布成功", "data", Json.obj("infoId", Json.str(row, "infoId"), "uuid", Json.str(row, "uuid")));
            }
            // ---- organisation / colleagues / data packages ----
            case "getOrganization": {
                // One level of the tree: the units under orgCode ("" = the top) and the people of orgCode itself.
                String parent = Json.str(d, "orgCode", "");
                JsonObject paging = Json.obj("currentPage", Json.str(d, "page", "1"), "limit", Json.str(d, "size", "10"));
                List<JsonObject> orgs = new ArrayList<JsonObject>();
                for (JsonObject o : store.rows("organizations")) {
                    if (parent.equals(Json.str(o, "parentID", ""))) {
                        JsonObject c = o.deepCopy();
                        c.addProperty("personCount", String.valueOf(members(Json.str(o, "id"))));
                        orgs.add(c);
                    }
                }
                List<JsonObject> people = new ArrayList<JsonObject>();
                for (JsonObject u : allUsers()) {
                    if (!parent.isEmpty() && parent.equals(Json.str(u, "orgId"))) {
                        JsonObject c = colleague(u);
                        c.addProperty("parentID", parent);
                        people.add(c);
                    }
                }
                return Json.obj("status", "1", "data", page(orgs, paging), "personData", page(people, paging));
            }
            case "getEmployees":
            case "queryColleagues": {
                String key = Json.str(d, "name", "");
                String company = Json.str(d, "company", "");
                String dept = Json.str(d, "dept", "");
                List<JsonObject> l = new ArrayList<JsonObject>();
                for (JsonObject u : allUsers()) {
                    JsonObject c = colleague(u);
                    boolean hit = key.isEmpty() || Json.str(c, "name", "").contains(key) || Json.str(c, "worknumber", "").contains(key)
                            || Json.str(c, "mobile", "").contains(key);
                    if (hit && (company.isEmpty() || company.equals(Json.str(c, "company")))
                            && (dept.isEmpty() || dept.equals(Json.str(c, "dept")))) {
                        l.add(c);
                    }
                }
                JsonArray data = d.has("currentPage") ? page(l, d) : Store.array(l);
                return Json.obj("status", "1", "msg", "", "total", l.size(), "data", data);
            }
            case "queryDataPackageInfo": {
                if ("organization".equals(Json.str(d, "packageType"))) {
                    // The organisation package: a plain zip of {"data":[unit...],"personnelData":[person...]}, dated yyyyMMdd.
                    store.putFile("organization", organizationPackage());
                    String url = "http://" + host.get() + "/files/organization.zip";
                    return Json.obj("status", "1", "data", Json.obj("downloadURL", url,
                            "packageVersion", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
                }
                String version = packageVersion();
                String id = "contacts" + version;
                if (store.file(id) == null) {
                    store.putFile(id, contactsPackage());
                }
                String url = "http://" + host.get() + "/files/" + id + ".zip";
                return Json.obj("status", "1", "handSmartDownloadURL", url, "handSmartPackageVersion", version,
                        "data", Json.obj("handSmartDownloadURL", url, "handSmartPackageVersion", version));
            }
            case "getPackageKey":
                return Json.obj("status", "1", "data", Json.obj("password", packageKey()));
            case "getPlistLastVersion":
                return Json.obj("status", "1", "data", Json.obj("version", "0", "url", ""));
            default:
                return generic(method, w, outer, d);
        }
    }

    /** Methods without a rule of their own: writes are kept under the method's noun, reads list them. */
    private JsonObject generic(String method, String w, JsonObject outer, JsonObject d) {
        String noun = HttpActions.noun(method);
        if (HttpActions.isWrite(method)) {
            JsonObject row = d.deepCopy();
            if (w != null) {
                row.addProperty("workNumber", w);
            }
            store.insert(noun, row);
            return Json.obj("status", "1", "msg", "成功", "data", Json.obj("uuid", Json.str(row, "uuid")));
        }
        List<JsonObject> l = store.find(noun, r -> w == null || !r.has("workNumber") || w.equals(Json.str(r, "workNumber")));
        return Json.obj("status", "1", "msg", "", "data", Store.array(l), "dataList", Store.array(l));
    }

    /** Users of the organisation and of the organisations under it. */
    private int members(String orgId) {
        int n = 0;
        for (JsonObject u : allUsers()) {
            for (String o = Json.str(u, "orgId"); o != null && !o.isEmpty(); ) {
                if (o.equals(orgId)) {
                    n++;
                    break;
                }
                JsonObject org = store.first("organizations", "id", o);
                o = org == null ? null : Json.str(org, "parentID");
            }
        }
        return n;
    }

    /** A user as the address book shows a colleague. */
    private JsonObject colleague(JsonObject u) {
        String w = Json.str(u, "workNumber");
        return Json.obj("worknumber", w, "name", Json.str(u, "name", ""), "mobile", Json.str(u, "mobile", ""),
                "company", Json.str(u, "company", ""), "dept", Json.str(u, "dept", ""), "position", Json.str(u, "position", ""),
                "email", Json.str(u, "email", w + "@mail.example"), "telephone", Json.str(u, "telephone", ""),
                "photopath", Json.str(u, "photopath", ""), "address", Json.str(u, "address", ""),
                "companyordept", Json.str(u, "company", "") + " " + Json.str(u, "dept", ""), "orgId", Json.str(u, "orgId", ""));
    }

    private List<JsonObject> allUsers() {
        return store.allUsers();
    }

    /**
     * Keeps one row per (user, key) in table. For message follows the row holds the switch ("status");
     * for the other follow tables an item whose status / isFollow / followFlag is "0" removes the follow.
     */
    private JsonObject setFollows(String table, String w, JsonArray items, String key) {
        if (w == null || store.user(w) == null) {
            return Json.obj("status", "0", "msg", "用户不存在");
        }
        if (items != null) {
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject().deepCopy();
                String id = Json.str(it, key);
                if (id == null) {
                    id = Json.str(it, "customerId");
                }
                final String fid = id;
                store.delete(table, r -> w.equals(Json.str(r, "workNumber")) && fid != null && fid.equals(Json.str(r, key)));
                boolean off = !"messageFollows".equals(table) && ("0".equals(Json.str(it, "status"))
                        || "0".equals(Json.str(it, "isFollow")) || "0".equals(Json.str(it, "followFlag")));
                if (!off) {
                    it.addProperty("workNumber", w);
                    if (fid != null) {
                        it.addProperty(key, fid);
                    }
                    store.insert(table, it);
                }
            }
        }
        return Json.obj("status", "1", "msg", "设置成功");
    }

    private List<JsonObject> mine(String table, String w) {
        return store.find(table, r -> w != null && w.equals(Json.str(r, "workNumber")));
    }

    private boolean isFollowed(String w, String userNum) {
        return !store.find("customerFollows", r -> w != null && w.equals(Json.str(r, "workNumber")) && userNum != null
                && (userNum.equals(Json.str(r, "userNum")) || userNum.equals(Json.str(r, "customerId")))).isEmpty();
    }

    /** Customers of a type as the app names it (订货用户 / 最终用户 or the stored code); all for none. */
    private List<JsonObject> customersOfType(String type) {
        String code = "订货用户".equals(type) ? "orderCustomer" : "最终用户".equals(type) ? "finallyCustomer" : type;
        return store.find("customers", r -> type == null || type.isEmpty() || type.equals(Json.str(r, "customerType"))
                || code.equals(Json.str(r, "customerType")));
    }

    /** The group a customer is counted in: its stratagem mark, else its user type. */
    private static String stratagem(JsonObject c) {
        return Json.str(c, "stratagemMark", Json.str(c, "userType", ""));
    }

    List<JsonObject> followedCustomers(String w) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : mine("customerFollows", w)) {
            String id = Json.str(f, "userNum", Json.str(f, "customerId"));
            JsonObject c = store.first("customers", "userNum", id);
            out.add(c != null ? c : f);
        }
        return out;
    }

    private List<JsonObject> bySeg(String table, String seg) {
        return store.find(table, r -> seg == null || seg.isEmpty() || seg.equals(Json.str(r, "segNo")));
    }

    private static JsonArray page(List<JsonObject> l, JsonObject d) {
        int pageNo = parse(Json.str(d, "currentPage"), 1);
        int limit = parse(Json.str(d, "limit"), 10);
        JsonArray a = new JsonArray();
        for (int i = (pageNo - 1) * limit; i < Math.min(l.size(), pageNo * limit); i++) {
            if (i >= 0) {
                a.add(l.get(i));
            }
        }
        return a;
    }

    static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    /** A count table: one row holding the count as text (the home page reads it as a string). */
    private static JsonObject countBlock(int n) {
        JsonArray row = new JsonArray();
        row.add(String.valueOf(n));
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonArray cols = new JsonArray();
        cols.add(Json.obj("name", "count", "pos", "0"));
        return Json.obj("status", "1", "blocks", Json.obj("List", Json.obj("meta", Json.obj("columns", cols), "rows", rows)));
    }

    private static JsonObject tableBlock(JsonArray records, String[] columns) {
        JsonArray cols = new JsonArray();
        for (int i = 0; i < columns.length; i++) {
            cols.add(Json.obj("name", columns[i], "pos", String.valueOf(i)));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : records) {
            JsonArray row = new JsonArray();
            for (String c : columns) {
                row.add(Json.str(e.getAsJsonObject(), c, ""));
            }
            rows.add(row);
        }
        return Json.obj("status", "1", "blocks", Json.obj("List", Json.obj("meta", Json.obj("columns", cols), "rows", rows)));
    }

    private JsonObject device(String w, JsonObject d) {
        return Json.obj("workNumber", w, "deviceId", Json.str(d, "deviceId"), "deviceType", Json.str(d, "deviceType", ""),
                "brand", Json.str(d, "brand", ""), "os", Json.str(d, "os", ""), "modelNumber", Json.str(d, "modelNumber", ""),
                "bingTime", Store.now());
    }

    /** SMS stand-in: what would be texted is kept (table "sms") and printed on the server's console, where a user of this machine reads it. */
    private void outbox(String w, String mobile, String text) {
        store.insert("sms", Json.obj("workNumber", w, "mobile", mobile, "text", text));
        System.out.println("SMS to " + mobile + ": " + text);
    }

    static String mask(String mobile) {
        if (mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static String first(JsonObject d, JsonObject outer, String... names) {
        for (String n : names) {
            String v = Json.str(d, n);
            if (v == null) {
                v = Json.str(outer, n);
            }
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static String envelope(String method, String ns, String json) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns:" + method + "Response xmlns:ns=\"" + esc(ns) + "\"><ns:" + method + "Result>" + esc(json)
                + "</ns:" + method + "Result></ns:" + method + "Response></soap:Body></soap:Envelope>";
    }

    static String fault(String code, String text) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:" + code + "</faultcode><faultstring>" + esc(text) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String local(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst(".*:", "");
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(local(n))) {
                return (Element) n;
            }
        }
        return null;
    }
}
