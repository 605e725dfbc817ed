// Part of the commerce back-end stand-in: the HTTP actions (Struts-style "x!method.action", ".do",
// httpPostInterFace, scancustomer/...), answered from the Store. Named by the last path segment.
package server.commerce;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

class HttpActions {
    private final Store store;
    private final Map<String, Function<Req, CommerceServer.Reply>> map = new HashMap<String, Function<Req, CommerceServer.Reply>>();
    /** Web pages by the end of their path (their last segments alone name actions, e.g. login, or several pages, e.g. index). */
    private final Map<String, Function<Req, CommerceServer.Reply>> pages = new LinkedHashMap<String, Function<Req, CommerceServer.Reply>>();

    HttpActions(Store store) {
        this.store = store;
        // ---- login, user, token, gesture (OperatingPlatform / idr httpPostInterFace; replies URL-encoded) ----
        map.put("login", this::login);
        map.put("getUserInfo", this::getUserInfo);
        map.put("refreshToken", this::refreshToken);
        map.put("getGesturePassword", this::getGesturePassword);
        map.put("getCustomerFollow", this::getCustomerFollow);
        map.put("addFunCredit", r -> addPoints(r, 1));
        map.put("addIntegral", r -> addPoints(r, 5));
        map.put("updHomeShowStatus", this::updHomeShowStatus);
        // recommendation (creditManager): the user's type (1 enters a referee, 2 hands out a code, 3 has a referee: myReferee)
        map.put("getUserType", r -> json(Json.obj("type", userField(r, "recommendType", "2"), "inputReferee", userField(r, "inputReferee", "0"),
                "tuijian", "0", "myCredit", "0", "myReferee", userField(r, "myReferee", ""))));
        map.put("getPlistLastVersion", r -> {
            JsonObject v = store.first("appVersions", "systemType", r.p("systemType", ""));
            return encoded(Json.obj("data", Json.obj("version", v == null ? "" : Json.str(v, "version", ""),
                    "url", v == null ? "" : Json.str(v, "url", ""), "note", v == null ? "" : Json.str(v, "note", ""))));
        });
        // update notes of the app's versions (URL-encoded like the other platform answers; the last entry is the newest)
        map.put("queryAppData", r -> {
            JsonObject d = r.data();
            String app = Json.str(d, "appID", r.p("appID", ""));
            JsonArray a = new JsonArray();
            for (JsonObject v : store.find("appVersions", x -> eq(x, "systemType", app))) {
                a.add(Json.obj("appID", app, "version", Json.str(v, "version", ""), "updateContent", Json.str(v, "note", ""),
                        "isForceUpdate", Json.str(v, "isForceUpdate", "0")));
            }
            return encoded(Json.obj("status", "1", "data", a));
        });
        map.put("getPermissionsList", this::getPermissionsList);
        map.put("fileUpload", this::logUpload);
        map.put("integralShopping", r -> json(Json.obj("JFSC", Json.obj("isShow", userField(r, "integralShow", "1")))));
        map.put("homeBanner", r -> json(banners(r)));
        map.put("getActivityShareInfo", r -> {
            JsonArray l = banners(r).getAsJsonArray("listAll");
            if (l.size() == 0) {
                return json(Json.obj("status", "0", "msg", "暂无活动"));
            }
            JsonObject b = l.get(0).getAsJsonObject();
            return json(Json.obj("status", "1", "title", Json.str(b, "titleName", ""), "content", Json.str(b, "content", Json.str(b, "titleName", "")),
                    "shareurl", Json.str(b, "activityUrl", ""), "shareImgUrl", Json.str(b, "imageUrl", "")));
        });
        map.put("queryActivityInfo", r -> CommerceServer.Reply.json("[" + Json.text(banners(r)) + "]"));
        // ---- home page: functions, counts, red points ----
        map.put("getHomePageNewInfo", this::getHomePageNewInfo);
        map.put("priceApprove", r -> approvalsPage(r, false, null));
        map.put("alreadyApprove", r -> approvalsPage(r, true, null));
        map.put("alreadyDetail", r -> approvalsPage(r, true, null));
        map.put("approveOpera", this::approve);
        map.put("saveHomePageNewInfo", this::saveHomePageNewInfo);
        map.put("redPointTipMunbers", this::redPoints);
        map.put("queryToDoDissentCount", this::toDoDissentCount);
        map.put("getExpeditingNum", this::expeditingNum);
        map.put("selectCompany", r -> ok200(Store.array(store.rows("companies"))));
        map.put("getAuthFlag", r -> ok200(Json.obj("authFlag", userField(r, "complaintAuthFlag", "0"))));
        map.put("getComplaintOtherAuthFlag", r -> ok200(Json.obj("authFlag", userField(r, "complaintOtherAuthFlag", "1"))));
        // ---- complaints ----
        map.put("queryComplaintValueSetList", r -> ok200(Store.array(store.rows("complaintTypes"))));
        map.put("queryComplaintMainList", this::complaintList);
        map.put("saveComplaintMain", this::saveComplaint);
        map.put("updateComplaintMain", this::saveComplaint);
        map.put("queryComplaintMainInfo", this::complaintInfo);
        map.put("deleteComplaintInfo", this::deleteComplaint);
        map.put("queryComplaintTempletInfo", this::complaintTemplet);
        map.put("searchCompanyName", this::companyNames);
        map.put("queryFinUserInfoByPackId", this::finUserByPack);
        map.put("savePicToFastdfs", this::savePicture);
        map.put("deleteFromFastdfs", this::deletePicture);
        map.put("savePackInfo", this::savePack);
        map.put("queryPackInfo", this::packInfo);
        map.put("queryPackDetailInfo", this::packMaterial);
        map.put("deleteComplaintItemInfo", this::deletePack);
        map.put("queryPackRelationship", this::packRelationship);
        map.put("savePackRelationship", this::savePackRelationship);
        map.put("saveComplaintModel", this::saveTemplet);
        map.put("deleteComplaintModel", this::deleteTemplet);
        map.put("saveFactoryName", r -> setComplaintField(r, "factoryName", r.any("factoryName", "name")));
        map.put("saveDiscoverPlace", r -> setComplaintField(r, "discoverPlace", r.any("discoverPlace", "place")));
        // type 1 = the sample is signed for (02), type 2 = handed to the research institute (03)
        map.put("updateSampleStatus", r -> setComplaintField(r, "sampleStatus", "2".equals(r.p("type")) ? "03" : "02"));
        // keeps the chosen departments (customerArr, their dep codes) on the complaint
        map.put("sendComplaintToCustomer", r -> {
            setComplaintField(r, "sentTo", r.p("customerArr", "[]"));
            setComplaintField(r, "noSampleFlag", r.p("noSampleFlag", "0")); // 1: sent without a sample
            return setComplaintField(r, "complaintStatus", "20");
        });
        map.put("transformToDissent", this::transformToDissent);
        map.put("transformToExpediting", this::transformToExpediting);
        map.put("replyUser", this::replyUser);
        map.put("saveComplaintSample", this::saveSample);
        map.put("sendSampleMsg", this::sendSampleMsg);
        map.put("queryLogisticsProgress", this::logisticsProgress);
        map.put("saveEmailImg", this::saveEmail);
        map.put("getEmailImg", r -> ok200(Store.array(store.findBy("emailAttachments", "mailUuid", r.any("uuid", "mailUuid")))));
        map.put("getGTXMessage", this::gtxMessages);
        map.put("queryContractMainList", this::contractMainList);
        map.put("queryContractListByMainUuid", this::contractComplaintItems);
        map.put("queryComplaintMainByUuid", this::contractComplaintDetail);
        map.put("saveContractInfo", this::saveContractInfo);
        map.put("getWeekReportAuth", r -> json(Json.obj("status", "200", "msg", userField(r, "weekReportAuth", "1"))));
        map.put("exportWeekComplaints", this::exportWeek);
        map.put("createPdf", this::createPdf);
        // ---- company news: the feed of the about-company menu (first item with its picture) and the more-news page ----
        map.put("news", r -> {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<news>\n");
            List<JsonObject> l = store.rows("news");
            for (int i = 0; i < l.size(); i++) {
                JsonObject n = l.get(i);
                String link = SoapServices.esc(Json.str(n, "link", ""));
                sb.append(i == 0 ? "<newspic><img src=\"" + SoapServices.esc(Json.str(n, "imgUrl", "")) + "\"/><pictitle>"
                        + SoapServices.esc(Json.str(n, "title", "")) + "</pictitle><piclink>" + link + "</piclink>"
                        : "<newslist><title>" + SoapServices.esc(Json.str(n, "title", "")) + "</title><newslink>" + link + "</newslink>")
                        .append("<pubDate>").append(SoapServices.esc(Json.str(n, "pubDate", ""))).append("</pubDate>")
                        .append(i == 0 ? "</newspic>\n" : "</newslist>\n");
            }
            return new CommerceServer.Reply(200, "text/xml;charset=utf-8", sb.append("</news>\n").toString());
        });
        map.put("appNews", r -> {
            StringBuilder sb = new StringBuilder();
            for (JsonObject n : store.rows("news")) {
                sb.append(SoapServices.esc(Json.str(n, "pubDate", ""))).append(" ").append(SoapServices.esc(Json.str(n, "title", ""))).append("<br>");
            }
            return CommerceServer.Reply.html("新闻", sb.length() == 0 ? "暂无新闻" : sb.toString());
        });
        // ---- EVI calendar: reminder days and which of them the user opened ----
        map.put("saveCalendarClick", r -> {
            String w = r.any("staffId", "workNumber");
            String day = digits(r.p("time"));
            if (store.user(w) == null || day.length() < 8) {
                return json(Json.obj("status", "0", "msg", "参数错误"));
            }
            store.delete("calendarClicks", x -> eq(x, "staffId", w) && eq(x, "date", day));
            store.insert("calendarClicks", Json.obj("staffId", w, "date", day));
            return json(Json.obj("status", "1", "msg", ""));
        });
        map.put("getCalendarStatusList", r -> {
            String w = r.any("staffId", "workNumber");
            String ym = digits(r.p("yearMonth"));
            JsonArray a = new JsonArray();
            for (JsonObject x : store.find("eviReminders", y -> ym.length() >= 6 && Json.str(y, "date", "").startsWith(ym.substring(0, 6)))) {
                String d = Json.str(x, "date");
                boolean seen = !store.find("calendarClicks", c -> eq(c, "staffId", w) && eq(c, "date", d)).isEmpty();
                // dateStatus as the calendar marks it: 00 = not yet read, 10 = read
                a.add(Json.obj("date", d, "dateStatus", seen ? "10" : "00"));
            }
            return json(Json.obj("status", "1", "data", a));
        });
        // ---- cars / meeting rooms ----
        map.put("queryCarInformation", this::carInformation);
        map.put("queryCarReservationByMonth", this::carMonth);
        map.put("insertCarReservation", this::insertCarReservation);
        map.put("cancelAppointment", this::cancelReservation);
        map.put("myCarReservation", this::myReservations);
        map.put("queryCarReservation", this::myReservations);
        map.put("queryCarReserveList", this::reserveList);
        map.put("queryAvailableCarsByUseDate", this::availableCars);
        map.put("updateCarReservation", this::updateCarReservation);
        // ---- after-sale dissents ----
        map.put("queryPhysicalConfirmByDissentUuid", this::physicalConfirmation);
        map.put("contractConsistency", this::contractConsistency);
        map.put("queryValueSet", r -> ok200(Store.array(store.findBy("valueSets", "valueSetCode", r.p("valueSetCode")))));
        map.put("insertDissentRemarkMsg", this::insertDissentRemark);
        // the remarks of one list (flag 1 / 0) when a flag is given
        map.put("queryDissentRemarkMsg", r -> ok200(Store.array(store.find("dissentRemarks", x -> eq(x, "dissentUuid", r.any("dissentUuid", "uuid"))
                && (r.p("flag") == null || eq(x, "flag", r.p("flag")))))));
        map.put("dissentConfirm", this::dissentConfirm);
        // ---- supply chain / spot checks ----
        map.put("getWarnningCount", r -> ok200(Json.obj(
                "lowStockWarnsCount", store.find("stockWarnings", x -> matchesCustomer(x, r) && eq(x, "warnType", "low")).size(),
                "warningListCount", store.find("stockWarnings", x -> matchesCustomer(x, r)).size())));
        map.put("supplyChainWarning", this::supplyChainWarning);
        // the warning days of the inventory calendar (up to endTime), each with the highest level of the day; other functions are pages
        map.put("dailyWarning", r -> {
            if (!"getDailyWarningInfo".equals(r.p("functionCode"))) {
                return CommerceServer.Reply.html("dailyWarning", "页面 " + r.path);
            }
            String end = digits(r.p("endTime"));
            Map<String, String> days = new java.util.TreeMap<String, String>();
            for (JsonObject x : store.find("stockWarnings", y -> eq(y, "finUserNum", r.p("cusNum")))) {
                String day = digits(Json.str(x, "warnDate", ""));
                if (day.length() == 8 && (end.isEmpty() || day.compareTo(end) <= 0)) {
                    days.put(day, "low".equals(Json.str(x, "warnType")) || "低库存预警".equals(days.get(day)) ? "低库存预警" : "库存预警");
                }
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, String> e : days.entrySet()) {
                a.add(Json.obj("time", e.getKey(), "maxLevel", e.getValue()));
            }
            return json(Json.obj("status", "1", "resultList", a));
        });
        map.put("completionInfoIsHasData", r -> json(Json.obj("hasData",
                String.valueOf(!store.findBy("contracts", "finUserNum", r.p("companyNum")).isEmpty()))));
        // anti-counterfeit / performance lookup: getpackNums lists the packs of a contract; every other function is its web page
        map.put("productCounterfeiting", r -> {
            if (!"getpackNums".equals(r.p("functionCode"))) {
                return CommerceServer.Reply.html("productCounterfeiting", "页面 " + r.path);
            }
            JsonArray packs = new JsonArray();
            for (JsonObject p : store.findBy("packs", "orderNum", r.p("orderNum"))) {
                packs.add(Json.str(p, "packId"));
            }
            return json(Json.obj("status", "200", "msg", "", "list", packs));
        });
        map.put("getProdAndPartJson", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : store.find("supplyProducts", x -> matchesCustomer(x, r))) {
                a.add(Json.obj("prod", Json.obj("prodCode", Json.str(p, "prodCode"), "prodDesc", Json.str(p, "prodDesc", ""), "isShow", "1"),
                        "parts", p.has("parts") ? p.get("parts") : new JsonArray()));
            }
            return ok200(a);
        });
        map.put("queryCustomerList", r -> {
            // The supply-chain screen searches by customerName (empty = all).
            String word = r.p("customerName", "");
            JsonArray a = new JsonArray();
            for (JsonObject c : store.rows("customers")) {
                if (!word.isEmpty() && !Json.str(c, "chineseUserName", "").contains(word) && !Json.str(c, "chineseUsnmAbbr", "").contains(word)) {
                    continue;
                }
                // customerType of the supply chain: "2" = mould maker, else parts maker
                a.add(Json.obj("customerId", Json.str(c, "userNum"), "customerName", Json.str(c, "chineseUserName", ""),
                        "customerType", Json.str(c, "supplyType", "1")));
            }
            return ok200(a);
        });
        map.put("yhybCustomers4AppWithAuth", r -> {
            String word = r.p("customerName", "");
            JsonArray a = new JsonArray();
            for (JsonObject c : store.find("companies", x -> Json.str(x, "companyName", "").contains(word))) {
                a.add(Json.obj("companyCode", Json.str(c, "companyCode", ""), "companyName", Json.str(c, "companyName", ""),
                        "factoryType", Json.str(c, "factoryType", ""), "segType", Json.str(c, "segType", "")));
            }
            return json(Json.obj("status", "1", "object", a));
        });
        map.put("getYhybGroupAuth", r -> json(Json.obj("object", Json.obj("groupAuth", userField(r, "yhybGroupAuth", "1")))));
        map.put("getYhybMapAuth", r -> json(Json.obj("object", Json.obj("mapAuth", userField(r, "yhybMapAuth", "1")))));
        map.put("queryHcdjAuth", r -> {
            JsonArray a = new JsonArray();
            if (store.user(r.any("staffId", "workNumber")) != null) {
                a.add(Json.obj("priceAuth", userField(r, "hcdjPriceAuth", "0"), "operationAuth", userField(r, "hcdjOperationAuth", "1")));
            }
            return ok200(a);
        });
        map.put("hcdjSave", this::spotCheckSave);
        map.put("saveHcdjPrice", this::spotCheckRefresh);
        map.put("queryHcdjMainInfo", this::spotCheckList);
        map.put("hcdjDetail", this::spotCheckDetail);
        // ---- customers (business-card address book, replies URL-encoded) ----
        map.put("loadAllCustomer", this::loadAllCustomer);
        map.put("saveCustomer", this::saveCardCustomer);
        map.put("loadFocusCompany", this::loadFocusCompany);
        map.put("searchCustomerByCompany", this::customersByCompany);
        map.put("searchCustomerInCompany", this::customersInCompany);
        map.put("delCustomer", this::deleteCardCustomer);
        map.put("cancelCustomerFocus", r -> relinkCustomer(r, false));
        map.put("addCustomerFocus", r -> relinkCustomer(r, true));
        map.put("queryOrganizationalStruct", r -> {
            String level = r.p("deptCodeLevel", "2");
            JsonArray a = new JsonArray();
            for (JsonObject o : store.findBy("organizations", "fLevel", level)) {
                a.add(Json.obj("code", Json.str(o, "id"), "dep", Json.str(o, "shortName", ""), "depCode", Json.str(o, "id"), "select", false));
            }
            return json(Json.obj("code", "200", "msg", "", "data", a));
        });
        // ---- colleagues / mail contacts ----
        map.put("getDetailAddressBook", this::colleagueDetail);
        map.put("updColleaguesAddrBook", this::updateColleague);
        // ---- web pages: each lists the records of its kind for the request's parameters ----
        pages.put("/idr/price/approval.html", r -> approvalsPage(r, false, "BP"));
        pages.put("/mbgf/login.html", r -> approvalsPage(r, false, "MBG"));
        pages.put("/inquiry.do", r -> page("询单", matching("inquiries", r, "segNo", "inquiryId"), null,
                "inquirySellerNum", "directClientName", "prodName", "totalWeight", "inquiryStatus"));
        pages.put("/liaisonList.do", r -> page("联络单", matching("liaisons", r, "segNo", "liaisonId"), null,
                "liaisonNum", "senderName", "causeDesc", "weightOrder", "status", "deliveryDate"));
        pages.put("/contractDetail.do", r -> contractPage(r.p("factoryProductId")));
        pages.put("/technology.do", r -> page("技术标准", store.rows("technologies"), null, "standardNum", "standardName", "prodName"));
        pages.put("/supplyProduct.do", r -> page("可供货产品", store.rows("supplyProducts"), null, "prodCode", "prodDesc"));
        pages.put("/marketPriceIndex.jsp", r -> page("市场价格指数", store.rows("marketPriceIndexes"), null, "indexDate", "indexName", "indexValue"));
        pages.put("/knowledge.do", r -> page("产品相关问题", store.rows("knowledge"), null, "question", "answer"));
        pages.put("/APP/bsi/index.html", r -> page("价格政策", store.rows("pricePolicies"), null, "publishDate", "title", "content"));
        pages.put("/portal/car/index", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>(store.rows("eviReminders"));
            l.add(Json.obj("title", "需求抱怨", "_link", "complain")); // the complaint list
            return page("技术服务", l, "EVI", "date", "title");
        });
        pages.put("/portal/serviceMap/index", r -> page("用户地图", store.rows("customers"), null, "chineseUserName", "chineseAddressRe"));
        pages.put("/portal/rbYhyb/rb_index", r -> page("热板重点用户跟踪", store.findBy("customers", "vipuserFlag", "1"), null,
                "chineseUserName", "mainProductText", "userType"));
        pages.put("purchaseSale!index.action", r -> page("进销存", store.findBy("contracts", "finUserNum", r.p("finUserNum")), null,
                "contractNum", "productName", "weight", "transportWt"));
        pages.put("inventoryMonitoring!storageOverviewChart.action", r -> page("库存", store.findBy("stockWarnings", "finUserNum", r.p("finUserNum")),
                null, "partName", "stockWt", "safeWt"));
        pages.put("logistics!index.action", r -> page("物流跟踪", store.findBy("contracts", "finUserNum", r.p("finUserNum")), null,
                "contractNum", "productName", "processStatusName", "transportWt", "productBaseCn"));
        pages.put("deliveryRate!deliveryRateIndex.action", r -> page("交付率", store.findBy("contracts", "finUserNum", r.p("finUserNum")), null,
                "contractNum", "weight", "transportWt", "finStockingDate"));
        pages.put("/afterSale.do", this::dissentsPage);
        pages.put("/idr/logistics/list.html", r -> { // each customer handed to the search of its logistics (查物流)
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : store.findBy("customers", "customerType", "finallyCustomer")) {
                l.add(Json.obj("chineseUserName", Json.str(c, "chineseUserName"), "searchVal", Json.str(c, "chineseUsnmAbbr")));
            }
            return page("物流查询", l, "searchCustomer", "chineseUserName");
        });
        pages.put("/contractReadyDetail.do", r -> page("备妥详情", matching("contracts", r, "contractId", "contractSubId", "finUserNum"), null,
                "contractNum", "finUserName", "productName", "spec", "weight", "transportWt", "processStatusName", "productBaseCn", "finStockingDate"));
        pages.put("ibaosteelPrice.action", r -> page("产品价格", linked(store.rows("priceBooks"), r, "/baosteelOnlineMobile/ibaosteelPrice/priceBook.do?bookId=", "bookId"),
                "researchPrice", "yearMonth", "breedCHN", "shopSign"));
        pages.put("/priceBook.do", r -> page("价格本", store.findBy("priceBooks", "bookId", r.p("bookId")), null, "yearMonth", "breedCHN", "shopSign", "basePrice"));
        pages.put("hcdjMainPage.action", r -> page("黑材点检", java.util.Collections.singletonList(Json.obj("text", "点检日历")), "closeHcCheck", "text"));
        pages.put("/portal/yhyb/appIndex", r -> {
            List<JsonObject> l = linked(store.rows("companies"), r, "/portal/customerChart/requirement?customerNum=", "companyCode");
            l.add(Json.obj("companyName", "黑材点检", "url", "http://" + r.host + "/baosteelOnlineMobile/supplyChain/supplyChain!hcdjMainPage.action"));
            return page("汽车板营销", l, "_blank", "companyName");
        });
        pages.put("/portal/customerChart/requirement", r -> page("一户一表", linked(store.findBy("contracts", "companyCode", r.p("customerNum")), r,
                "/renrirex_mobile/contractDetail.do?factoryProductId=", "contractNum"), "_blank", "contractNum", "finUserName", "productName", "weight"));
    }

    CommerceServer.Reply handle(Req r) {
        if (r.path.startsWith("/files/")) {
            return file(r);
        }
        for (Map.Entry<String, Function<Req, CommerceServer.Reply>> page : pages.entrySet()) {
            if (r.path.endsWith(page.getKey())) {
                return page.getValue().apply(r);
            }
        }
        Function<Req, CommerceServer.Reply> h = map.get(r.action);
        if (h != null) {
            return h.apply(r);
        }
        if (r.path.contains("/clientlog/")) {
            return logUpload(r);
        }
        if (r.path.contains("/sim-mobile/")) {
            return approvalsPage(r, false, null);
        }
        if (r.path.contains("/OperatingPlatform/mail/")) {
            return mail(r);
        }
        if (r.path.contains("/portal_mobile/contract/")) { // a confirmation's contract (its pdfUrl): the contract's page
            return contractPage(r.action);
        }
        if (r.isPage() || PAGES.contains(r.action)) {
            return CommerceServer.Reply.html(r.action, "页面 " + r.path);
        }
        return generic(r);
    }

    /** The contract's page (合同详情): its number, customer, product, size, weight and states. */
    private CommerceServer.Reply contractPage(String contractNum) {
        return page("合同详情", store.findBy("contracts", "contractNum", contractNum), null,
                "contractNum", "finUserName", "productName", "shopsign", "spec", "weight", "processStatusName", "contractStatus");
    }

    // =============================== login / user ===============================

    private CommerceServer.Reply login(Req r) {
        JsonObject d = r.data();
        JsonObject res = store.login(Json.str(d, "workNumber"), Json.str(d, "password"), Json.str(d, "passwordType"), Json.str(d, "deviceId"));
        return encoded(Json.obj("data", res));
    }

    private CommerceServer.Reply getUserInfo(Req r) {
        JsonObject u = store.userByToken(r.p("token"));
        if (u == null) {
            return encoded(Json.obj("data", Json.obj("status", "0", "msg", "登录已失效")));
        }
        return encoded(Json.obj("data", Json.obj("status", "1", "msg", "", "userInfo", store.userInfo(u))));
    }

    /** A valid token is exchanged for a new one; an unknown token gets an empty token (re-login). */
    private CommerceServer.Reply refreshToken(Req r) {
        String old = r.any("token", "logintoken", "access_token");
        JsonObject u = store.userByToken(old);
        if (u == null) {
            return encoded(Json.obj("status", "0", "token", "", "data", Json.obj("status", "0", "msg", "登录已失效", "token", "")));
        }
        store.dropToken(old);
        String t = store.newToken(Json.str(u, "workNumber"));
        return encoded(Json.obj("status", "1", "token", t, "data", Json.obj("status", "1", "msg", "", "token", t)));
    }

    private CommerceServer.Reply getGesturePassword(Req r) {
        JsonObject u = store.user(r.p("workNumber"));
        String g = u == null ? null : Json.str(u, "gesturePassword");
        if (g == null) {
            return encoded(Json.obj("data", Json.obj("status", "0", "msg", "未设置手势密码")));
        }
        return encoded(Json.obj("data", Json.obj("status", "1", "msg", "", "gesturePassword", g)));
    }

    private CommerceServer.Reply getCustomerFollow(Req r) {
        String w = r.p("workNumber");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject f : store.find("customerFollows", x -> eq(x, "workNumber", w))) {
            JsonObject c = store.first("customers", "userNum", Json.str(f, "userNum"));
            JsonObject o = (c != null ? c : f).deepCopy();
            o.addProperty("customerId", Json.str(o, "userNum"));
            o.addProperty("itemName", Json.str(o, "chineseUserName"));
            out.add(o);
        }
        return encoded(Json.obj("data", Json.obj("status", "1", "dataList", Store.array(out))));
    }

    /** Banners of the user's unit (segNo) or for all units, newest first. */
    private JsonObject banners(Req r) {
        JsonObject u = store.user(r.any("workNumber", "staffId"));
        String seg = u == null ? null : Json.str(u, "segNo");
        List<JsonObject> l = store.find("banners", x -> !x.has("segNo") || "".equals(Json.str(x, "segNo")) || eq(x, "segNo", seg));
        java.util.Collections.reverse(l);
        return Json.obj("result", 1, "status", "1", "listAll", Store.array(l), "data", Store.array(l));
    }

    private CommerceServer.Reply addPoints(Req r, int points) {
        String w = r.any("workNumber", "staffId", "worknumber");
        JsonObject u = store.user(w);
        if (u == null) {
            return json(Json.obj("status", "0", "msg", "用户不存在"));
        }
        int total;
        synchronized (store) {
            total = SoapServices.parse(Json.str(u, "points"), 0) + points;
            u.addProperty("points", String.valueOf(total));
        }
        store.insert("pointLogs", Json.obj("workNumber", w, "points", points, "functionCode", r.any("functionCode", "funCode", "type")));
        return json(Json.obj("status", "1", "msg", "积分+" + points, "data", Json.obj("points", String.valueOf(total))));
    }

    private CommerceServer.Reply updHomeShowStatus(Req r) {
        JsonObject u = store.user(r.any("workNumber", "worknumber"));
        if (u == null) {
            return json(Json.obj("status", "0", "msg", "用户不存在"));
        }
        synchronized (store) {
            u.addProperty("homeShow", r.p("status", r.p("homeShow", "0"))); // the app sends the switch as "status"
        }
        return json(Json.obj("status", "1", "msg", "成功"));
    }

    /** The user's module permissions (menus with menuCode / menuName) in one group, as the homes read them. */
    private CommerceServer.Reply getPermissionsList(Req r) {
        JsonObject u = store.user(r.any("workNumber", "staffId"));
        JsonElement perms = u != null && u.has("permissions") ? u.get("permissions") : new JsonArray();
        JsonArray groups = new JsonArray();
        groups.add(Json.obj("data", perms));
        return json(Json.obj("status", "1", "data", groups));
    }

    /** Log upload (fileName + fileData, or a zip file part): kept in table "logUploads". */
    private CommerceServer.Reply logUpload(Req r) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            row.addProperty(e.getKey(), e.getValue());
        }
        boolean hasFile = false;
        for (String k : r.params.keySet()) {
            hasFile |= k.endsWith(".size") || k.equals("fileData");
        }
        if (!hasFile) {
            return json(Json.obj("status", "0", "msg", "没有日志数据"));
        }
        store.insert("logUploads", row);
        return json(Json.obj("status", "1", "msg", "上传日志成功！"));
    }

    // =============================== home ===============================

    private CommerceServer.Reply getHomePageNewInfo(Req r) {
        String w = r.any("staffId", "workNumber");
        if (store.user(w) == null) {
            return json(Json.obj("status", "500", "msg", "用户不存在"));
        }
        String type = r.p("type", "1");
        JsonObject saved = store.find("homeLayouts", x -> eq(x, "workNumber", w) && eq(x, "type", type)).stream().findFirst().orElse(null);
        List<JsonObject> shown = new ArrayList<JsonObject>();
        List<JsonObject> hidden = new ArrayList<JsonObject>();
        List<String> hiddenIds = new ArrayList<String>();
        if (saved != null && saved.has("hidden")) {
            for (JsonElement e : saved.getAsJsonArray("hidden")) {
                hiddenIds.add(e.getAsString());
            }
        }
        for (JsonObject f : store.find("functions", x -> eq(x, "type", type))) {
            String id = Json.str(f, "functionId");
            JsonObject o = Json.obj("functionId", id, "functionName", Json.str(f, "functionName"),
                    "toDoNum", pendingApprovals(w, Json.str(f, "kind", id)), "iconUrl", Json.str(f, "iconUrl", ""));
            (hiddenIds.contains(id) ? hidden : shown).add(o);
        }
        JsonObject list = Json.obj("listFunctionListShow", Store.array(shown), "listFunctionListHide", Store.array(hidden));
        JsonArray data = new JsonArray();
        data.add(Json.obj("type", type, "jsonData", Json.text(list)));
        return json(Json.obj("status", "200", "msg", "", "data", data));
    }

    private CommerceServer.Reply saveHomePageNewInfo(Req r) {
        String w = r.any("staffId", "workNumber");
        if (store.user(w) == null) {
            return json(Json.obj("status", "500", "msg", "用户不存在"));
        }
        String type = r.p("type", "1");
        JsonObject j = r.json();
        JsonArray hiddenIds = new JsonArray();
        if (j.has("listFunctionListHide") && j.get("listFunctionListHide").isJsonArray()) {
            for (JsonElement e : j.getAsJsonArray("listFunctionListHide")) {
                hiddenIds.add(Json.str(e.getAsJsonObject(), "functionId"));
            }
        }
        store.delete("homeLayouts", x -> eq(x, "workNumber", w) && eq(x, "type", type));
        store.insert("homeLayouts", Json.obj("workNumber", w, "type", type, "hidden", hiddenIds));
        return json(Json.obj("status", "200", "msg", "保存成功"));
    }

    /** The approval web pages: the user's pending (or decided) approvals (of one kind, or all), each with approve / reject links. */
    private CommerceServer.Reply approvalsPage(Req r, boolean decided, String kind) {
        String w = r.any("workNumber", "staffId", "userId");
        List<JsonObject> l = store.find("approvals", x -> eq(x, "approver", w)
                && ("0".equals(Json.str(x, "approveStatus")) != decided) && (kind == null || eq(x, "functionId", kind)));
        StringBuilder sb = new StringBuilder();
        for (JsonObject x : l) {
            sb.append(Json.str(x, "title", "")).append(" ");
            if (decided) {
                sb.append("1".equals(Json.str(x, "approveStatus")) ? "已同意" : "已驳回");
            } else {
                String link = "/renrirex_mobile/approveOpera.do?staffId=" + w + "&uuid=" + Json.str(x, "uuid") + "&result=";
                sb.append("<a href=\"").append(link).append("1\">同意</a> <a href=\"").append(link).append("2\">驳回</a>");
            }
            sb.append("<br>");
        }
        return CommerceServer.Reply.html(decided ? "已审批" : "待审批", l.isEmpty() ? "暂无" : sb.toString());
    }

    /** Decides one of the approver's pending approvals: result 1 approves, 2 rejects. */
    private CommerceServer.Reply approve(Req r) {
        String w = r.any("staffId", "workNumber");
        JsonObject x = store.first("approvals", "uuid", r.p("uuid"));
        String result = r.p("result", "1");
        if (x == null || !eq(x, "approver", w) || !"0".equals(Json.str(x, "approveStatus"))
                || !("1".equals(result) || "2".equals(result))) {
            return CommerceServer.Reply.html("审批", "无法审批");
        }
        synchronized (store) {
            x.addProperty("approveStatus", result);
            x.addProperty("approveTime", Store.now());
            x.addProperty("opinion", r.p("opinion", ""));
        }
        return CommerceServer.Reply.html("审批", "1".equals(result) ? "已同意" : "已驳回");
    }

    private int pendingApprovals(String w, String functionId) {
        return store.find("approvals", x -> eq(x, "approver", w) && "0".equals(Json.str(x, "approveStatus"))
                && (functionId == null || eq(x, "functionId", functionId))).size();
    }

    /** Approval badge counts per kind (PP, MBG, BP, JSXY, YYCL, JCBH, TSSP, ZLYY) and in all. */
    private CommerceServer.Reply redPoints(Req r) {
        String w = r.any("workNumber", "staffId");
        if (store.user(w) == null) {
            return json(Json.obj("code", "500", "message", "用户不存在"));
        }
        JsonObject o = Json.obj("code", "200", "message", "");
        String[] kinds = {"PP", "MBG", "BP", "JSXY", "YYCL", "JCBH", "TSSP", "ZLYY"};
        for (String k : kinds) {
            o.addProperty(k + "Count", pendingApprovals(w, k));
        }
        o.addProperty("ALLCount", pendingApprovals(w, null));
        return json(o);
    }

    private CommerceServer.Reply toDoDissentCount(Req r) {
        String w = r.any("staffId", "workNumber");
        int n = store.find("dissents", x -> eq(x, "handlerId", w) && !"1".equals(Json.str(x, "confirmFlag"))).size();
        return json(Json.obj("status", "200", "msg", "", "data", Json.obj("count", n), "count", n));
    }

    private CommerceServer.Reply expeditingNum(Req r) {
        String w = r.any("staffId", "workNumber");
        int n = store.find("expeditings", x -> eq(x, "staffId", w) && !"1".equals(Json.str(x, "finished"))).size();
        return json(Json.obj("status", "200", "msg", "", "data", Json.obj("num", n, "count", n)));
    }

    // =============================== complaints ===============================

    /**
     * tabFlag 0 (or none): the user's complaints split into listNew (status 0, not yet sent) and
     * listDoing; tabFlag 1: the user's complaints past status 0; tabFlag 2: every complaint of the unit
     * (segNo). Filters: companyName, complaintTypeCode, beginDate / endDate (yyyy-MM-dd), proposeName,
     * complaintUuid, keyWord; tabs 1 and 2 page by 10.
     */
    private CommerceServer.Reply complaintList(Req r) {
        String staff = r.any("staffId", "workNumber");
        String seg = r.p("segNo");
        String tab = r.p("tabFlag", r.p("trunFlag", "0"));
        String key = r.any("keyWord", "keyword", "searchKey", "search");
        String company = r.p("companyName");
        String type = r.p("complaintTypeCode");
        String begin = r.p("beginDate");
        String end = r.p("endDate");
        String proposer = r.p("proposeName");
        String only = r.p("complaintUuid");
        List<JsonObject> l = store.find("complaints", x -> ("2".equals(tab) ? seg != null && eq(x, "segNo", seg) : eq(x, "proposerId", staff))
                && (!"1".equals(tab) || !"0".equals(Json.str(x, "complaintStatus")))
                && (key == null || Json.text(x).contains(key))
                && (company == null || company.isEmpty() || Json.str(x, "proposeCompanyName", "").contains(company))
                && (type == null || type.isEmpty() || eq(x, "complaintTypeCode", type))
                && (begin == null || begin.isEmpty() || Json.str(x, "proposeTime", "").compareTo(begin) >= 0)
                && (end == null || end.isEmpty() || Json.str(x, "proposeTime", "").compareTo(end + " 99") <= 0)
                && (proposer == null || proposer.isEmpty() || Json.str(x, "proposerName", "").contains(proposer))
                && (only == null || only.isEmpty() || eq(x, "uuid", only)));
        if ("1".equals(tab) || "2".equals(tab)) {
            int page = SoapServices.parse(r.p("page"), 1);
            JsonArray a = new JsonArray();
            for (int i = (page - 1) * 10; i >= 0 && i < Math.min(l.size(), page * 10); i++) {
                a.add(listItem(l.get(i)));
            }
            return ok200(a);
        }
        List<JsonObject> fresh = new ArrayList<JsonObject>();
        List<JsonObject> doing = new ArrayList<JsonObject>();
        for (JsonObject c : l) {
            ("0".equals(Json.str(c, "complaintStatus")) ? fresh : doing).add(listItem(c));
        }
        return ok200(Json.obj("listNew", Store.array(fresh), "listDoing", Store.array(doing), "total", l.size()));
    }

    private JsonObject listItem(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("images");
        o.remove("templet");
        // the row of the handled lists (ComplainReadyBean): sample, reply to the user, factories and their report files
        String cu = Json.str(c, "uuid");
        List<JsonObject> samples = store.findBy("complaintSamples", "complaintUuid", cu);
        List<JsonObject> replies = store.findBy("complaintReplies", "complaintUuid", cu);
        String sampleStatus = Json.str(c, "sampleStatus", "");
        o.addProperty("complaintUuid", cu);
        o.addProperty("sendMail", Json.str(c, "sendMail", ""));
        o.addProperty("noSampleFlag", Json.str(c, "noSampleFlag", "0"));
        o.addProperty("sampleType", samples.isEmpty() ? "" : Json.str(samples.get(samples.size() - 1), "sampleType", ""));
        o.addProperty("sampleStatus", sampleStatus);
        o.addProperty("sampleNum", Json.str(c, "sampleNum", "")); // the sampling screen shows 暂无运单号 for none
        // 1 = sample to be sent, 2 = sent / signed for: can go to the research institute, 0 = nothing left to do
        o.addProperty("showSampleType", samples.isEmpty() ? "1" : "03".equals(sampleStatus) ? "0" : "2");
        o.addProperty("showReplyBtn", replies.isEmpty() ? "1" : "2");
        o.addProperty("replyContent", replies.isEmpty() ? "" : Json.str(replies.get(replies.size() - 1), "content", ""));
        JsonArray factories = new JsonArray();
        if (Json.str(c, "factoryName") != null && !Json.str(c, "factoryName").isEmpty()) {
            factories.add(Json.str(c, "factoryName"));
        }
        o.add("listFactorys", factories);
        JsonArray files = new JsonArray();
        for (JsonObject rep : store.findBy("reports", "complaintUuid", cu)) {
            String url = Json.str(rep, "pdfUrl", "");
            files.add(Json.obj("createTime", Json.str(rep, "createTime", ""), "complaintUuid", cu, "checkUrl", url,
                    "downloadUrl", url, "fileName", Json.str(c, "complaintId", "report") + ".pdf"));
        }
        o.add("listFactoryReplies", files);
        return o;
    }

    private CommerceServer.Reply saveComplaint(Req r) {
        JsonObject d = r.json().deepCopy();
        String staff = r.any("staffId", "proposerId");
        String uuid = Json.str(d, "complaintUuid");
        JsonObject c = uuid == null || uuid.isEmpty() ? null : store.first("complaints", "uuid", uuid);
        if (uuid != null && !uuid.isEmpty() && c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        if (c != null && !eq(c, "proposerId", staff)) {
            // others of the complaint's unit may complete it, nobody else
            JsonObject editor = store.user(r.p("staffId"));
            if (editor == null || !eq(c, "segNo", Json.str(editor, "segNo"))) {
                return json(Json.obj("status", "500", "msg", "无权修改该抱怨"));
            }
        }
        if (c == null) {
            if (store.user(staff) == null) {
                return json(Json.obj("status", "500", "msg", "用户不存在"));
            }
            JsonObject u = store.user(staff);
            c = Json.obj("complaintId", store.nextId("TS" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())),
                    "complaintStatus", "0", "proposerId", staff, "proposerName", Json.str(d, "proposerName", r.p("staffName", Json.str(u, "name"))),
                    "proposeTime", Store.now(), "segNo", r.p("segNo", Json.str(u, "segNo")), "mobile", r.p("mobile", ""),
                    "complainFrom", "APP", "sendMail", "", "mailUuid", "");
            store.insert("complaints", c);
        }
        String packId = Json.str(d, "packId");
        for (String k : new String[]{"complaintUuid", "packUuid", "uuid", "proposerId", "complaintStatus", "segNo"}) {
            d.remove(k);
        }
        synchronized (store) {
            Store.merge(c, d);
            c.addProperty("complaintBrief", Json.str(c, "complaintTypeName", "") + " " + Json.str(c, "proposeCompanyName", ""));
            c.addProperty("updateTime", Store.now());
        }
        String packUuid = "";
        if (packId != null && !packId.isEmpty()) {
            final JsonObject fc = c;
            JsonObject pack = store.find("complaintPacks", x -> eq(x, "complaintUuid", Json.str(fc, "uuid")) && eq(x, "packId", packId))
                    .stream().findFirst().orElse(null);
            if (pack == null) {
                JsonObject known = store.first("packs", "packId", packId);
                pack = Json.obj("complaintUuid", Json.str(c, "uuid"), "packId", packId,
                        "orderNum", known == null ? "" : Json.str(known, "orderNum", ""),
                        "packWeight", known == null ? "" : Json.str(known, "packWeight", ""));
                store.insert("complaintPacks", pack);
            }
            packUuid = Json.str(pack, "uuid");
            synchronized (store) {
                c.addProperty("orderNum", Json.str(pack, "orderNum", ""));
            }
        }
        return ok200(Json.obj("complaintUuid", Json.str(c, "uuid"), "packUuid", packUuid, "complaintId", Json.str(c, "complaintId")));
    }

    private String uuidOf(Req r) {
        return r.any("complaintUuid", "compUuid", "uuid", "mainUuid");
    }

    private CommerceServer.Reply complaintInfo(Req r) {
        String cu = uuidOf(r);
        if (cu == null || cu.isEmpty() || "null".equals(cu)) {
            // no complaint yet (the detail screen opened for a new one): the empty form, saved as a new complaint
            return ok200(Json.obj("complaintUuid", "", "packUuid", "", "packId", "", "packNum", "", "img1", "", "img2", "",
                    "listItem", new JsonArray()));
        }
        JsonObject c = store.first("complaints", "uuid", cu);
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        JsonObject o = c.deepCopy();
        o.addProperty("complaintUuid", Json.str(c, "uuid"));
        List<JsonObject> packs = store.findBy("complaintPacks", "complaintUuid", Json.str(c, "uuid"));
        JsonArray items = new JsonArray();
        for (JsonObject p : packs) {
            List<JsonObject> pi = store.findBy("images", "packUuid", Json.str(p, "uuid"));
            items.add(Json.obj("packId", Json.str(p, "packId"), "packUuid", Json.str(p, "uuid"), "orderNum", Json.str(p, "orderNum", ""),
                    "content", Json.str(p, "content", ""), "problemDesc", Json.str(p, "problemDesc", ""),
                    "img1", pi.size() > 0 ? Json.str(pi.get(0), "url") : "", "img2", pi.size() > 1 ? Json.str(pi.get(1), "url") : ""));
        }
        o.add("listItem", items);
        JsonObject firstPack = packs.isEmpty() ? null : packs.get(0);
        o.addProperty("packId", firstPack == null ? "" : Json.str(firstPack, "packId"));
        o.addProperty("packNum", firstPack == null ? "" : Json.str(firstPack, "packId"));
        o.addProperty("packUuid", firstPack == null ? "" : Json.str(firstPack, "uuid"));
        o.addProperty("img1", items.size() > 0 ? Json.str(items.get(0).getAsJsonObject(), "img1") : "");
        o.addProperty("img2", items.size() > 0 ? Json.str(items.get(0).getAsJsonObject(), "img2") : "");
        JsonArray imgs = new JsonArray();
        for (JsonObject i : store.findBy("images", "complaintUuid", Json.str(c, "uuid"))) {
            imgs.add(Json.obj("imageUrl", Json.str(i, "url"), "uuid", Json.str(i, "uuid")));
        }
        o.add("listUserImg", imgs);
        o.add("listReply", Store.array(store.findBy("complaintReplies", "complaintUuid", Json.str(c, "uuid"))));
        o.addProperty("sameOperationFlag", allMarked(Json.str(c, "uuid")) ? "1" : "0");
        if (!o.has("showUserInfo")) {
            o.addProperty("showUserInfo", "0");
        }
        return ok200(o);
    }

    private CommerceServer.Reply deleteComplaint(Req r) {
        String uuid = uuidOf(r);
        String staff = r.any("staffId", "workNumber");
        JsonObject c = store.first("complaints", "uuid", uuid);
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        if (!eq(c, "proposerId", staff)) {
            return json(Json.obj("status", "500", "msg", "只能删除本人提出的抱怨"));
        }
        store.delete("complaints", x -> eq(x, "uuid", uuid));
        store.delete("complaintPacks", x -> eq(x, "complaintUuid", uuid));
        store.delete("images", x -> eq(x, "complaintUuid", uuid));
        return json(Json.obj("status", "200", "msg", "删除成功"));
    }

    private CommerceServer.Reply complaintTemplet(Req r) {
        JsonObject c = store.first("complaints", "uuid", uuidOf(r));
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        JsonObject t = store.first("complaintTypes", "complaintTypeCode", Json.str(c, "complaintTypeCode"));
        JsonObject d = Json.obj("type", t == null ? "0" : Json.str(t, "type", "0"),
                "title", Json.str(c, "complaintTypeName", ""), "factoryName", Json.str(c, "factoryName", ""),
                "sampleNum", Json.str(c, "sampleNum", ""), "factoryFlag", Json.str(c, "factoryName") == null ? "0" : "1",
                "discoverPlaceFlag", Json.str(c, "discoverPlace") == null ? "1" : "0", "discoverPlace", Json.str(c, "discoverPlace", ""),
                "hasSampleDisplay", "1", "returnDisplay", "1", "btnDisplay", "1", "showFlag", "1", "showBtnFlag", "1",
                "otherRequirements", Json.str(c, "otherRequirements", ""),
                "situationDesc", Json.obj("basicSituation", Json.str(c, "complaintContent", ""), "otherReplenish", ""),
                "orderInfo", Json.obj("orderNum", Json.str(c, "orderNum", "")),
                "usedInfo", new JsonObject(), "ngMaterialUsedSituation", new JsonObject(),
                "warranty", Json.obj("materialPerformance", Json.obj("performanceResult", ""), "materialComponent", Json.obj("componentResult", "")),
                "complaintUuid", Json.str(c, "uuid"), "complaintId", Json.str(c, "complaintId"));
        // the defects entered for the complaint's packs (one empty entry before any is entered)
        JsonArray faults = new JsonArray();
        List<JsonObject> packs = store.findBy("complaintPacks", "complaintUuid", Json.str(c, "uuid"));
        for (JsonObject p : packs.isEmpty() ? java.util.Collections.singletonList(new JsonObject()) : packs) {
            JsonObject f = Json.obj("complaintFaultName", Json.str(c, "complaintTypeName", ""), "faultDesc", "",
                    "originalPlate", Json.obj("listOridinal", new JsonArray(), "originalPlateDesc", Json.obj("graphType", "10")),
                    "steelStrip", Json.obj("upperSurfaceIfWhole", "0", "lowerSurfaceIfWhole", "0"), "componentFault", new JsonArray());
            for (String k : new String[]{"originalPlate", "steelStrip", "componentFault"}) {
                if (p.has(k)) {
                    f.add(k, p.get(k).deepCopy());
                }
            }
            faults.add(f);
        }
        d.add("faultSituation", faults);
        JsonArray materials = new JsonArray();
        for (JsonObject p : packs.isEmpty() ? java.util.Collections.singletonList(new JsonObject()) : packs) {
            materials.add(Json.obj("orderNum", Json.str(p, "orderNum", Json.str(c, "orderNum", "")), "packId", Json.str(p, "packId", ""),
                    "packNum", Json.str(p, "packId", "")));
        }
        d.getAsJsonObject("situationDesc").add("listMaterialDetail", materials);
        if (c.has("templet") && c.get("templet").isJsonObject()) {
            Store.merge(d, c.getAsJsonObject("templet").deepCopy());
        }
        return ok200(d);
    }

    /** Keeps the report the user filled in (jsonData = the template data) on the complaint. */
    private CommerceServer.Reply saveTemplet(Req r) {
        JsonObject c = store.first("complaints", "uuid", uuidOf(r));
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        synchronized (store) {
            c.add("templet", r.json().deepCopy());
            c.addProperty("updateTime", Store.now());
        }
        return json(Json.obj("status", "200", "msg", "保存成功"));
    }

    /** Drops the filled-in report; returnFlag 1 also sends the complaint back to its proposer (status 0). */
    private CommerceServer.Reply deleteTemplet(Req r) {
        JsonObject c = store.first("complaints", "uuid", uuidOf(r));
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        synchronized (store) {
            c.remove("templet");
            if ("1".equals(r.p("returnFlag"))) {
                c.addProperty("complaintStatus", "0");
            }
        }
        return json(Json.obj("status", "200", "msg", "1".equals(r.p("returnFlag")) ? "已退回" : "已删除"));
    }

    private CommerceServer.Reply companyNames(Req r) {
        String key = r.p("keyWords", "");
        JsonArray names = new JsonArray();
        for (JsonObject c : store.rows("companies")) {
            String n = Json.str(c, "companyName", "");
            if (key.isEmpty() || n.contains(key)) {
                names.add(n);
            }
        }
        return ok200(names);
    }

    private CommerceServer.Reply finUserByPack(Req r) {
        JsonObject p = store.first("packs", "packId", r.any("packId", "packNum"));
        if (p == null) {
            return json(Json.obj("status", "500", "msg", "未找到该捆包"));
        }
        return ok200(Json.obj("finUserNum", Json.str(p, "finUserNum", ""), "finUserName", Json.str(p, "finUserName", "")));
    }

    private CommerceServer.Reply savePicture(Req r) {
        String b64 = r.params.get("base64Img");
        String imgText = b64;
        JsonObject meta = new JsonObject();
        if (b64 != null && b64.trim().startsWith("{")) {
            JsonElement e = Req.parse(b64);
            if (e != null && e.isJsonObject()) {
                meta = Json.inner(e.getAsJsonObject());
                imgText = Json.str(meta, "base64Img", Json.str(meta, "img", Json.str(meta, "image")));
            }
        }
        byte[] bytes;
        if (imgText != null) {
            try {
                bytes = Base64.getMimeDecoder().decode(imgText);
            } catch (IllegalArgumentException ex) {
                return json(Json.obj("status", "500", "msg", "图片数据无法识别"));
            }
        } else if (!r.files.isEmpty()) {
            bytes = r.files.values().iterator().next();
        } else {
            return json(Json.obj("status", "500", "msg", "没有图片"));
        }
        JsonObject img = Json.obj("complaintUuid", r.p("complaintUuid", Json.str(meta, "complaintUuid", "")),
                "packUuid", r.p("packUuid", Json.str(meta, "packUuid", "")), "size", bytes.length);
        store.insert("images", img);
        String url = "http://" + r.host + "/files/" + Json.str(img, "uuid") + ".jpg";
        synchronized (store) {
            img.addProperty("url", url);
        }
        store.putFile(Json.str(img, "uuid"), bytes);
        return ok200(Json.obj("imgUrl", url, "imageUrl", url, "uuid", Json.str(img, "uuid")));
    }

    private CommerceServer.Reply deletePicture(Req r) {
        String url = r.any("imgUrl", "imageUrl", "url", "fileId");
        int n = store.delete("images", x -> url != null && (eq(x, "url", url) || url.contains(Json.str(x, "uuid", "\u0000"))));
        return json(Json.obj("status", n > 0 ? "200" : "500", "msg", n > 0 ? "删除成功" : "图片不存在"));
    }

    private CommerceServer.Reply file(Req r) {
        String id = r.action;
        byte[] b = store.file(id);
        if (b == null) {
            return new CommerceServer.Reply(404, "text/plain", "not found");
        }
        String type = r.path.endsWith(".pdf") ? "application/pdf" : r.path.endsWith(".doc") ? "application/msword"
                : r.path.endsWith(".zip") ? "application/zip" : "image/jpeg";
        return new CommerceServer.Reply(200, type, b);
    }

    private CommerceServer.Reply savePack(Req r) {
        JsonObject d = r.json().deepCopy();
        String packUuid = r.any("packUuid");
        JsonObject p = packUuid == null ? null : store.first("complaintPacks", "uuid", packUuid);
        if (p == null) {
            String cu = r.any("complaintUuid");
            if (store.first("complaints", "uuid", cu) == null) {
                return json(Json.obj("status", "500", "msg", "抱怨不存在"));
            }
            p = Json.obj("complaintUuid", cu, "packId", r.p("packId", ""));
            store.insert("complaintPacks", p);
        }
        d.remove("packUuid");
        synchronized (store) {
            Store.merge(p, d);
            // images uploaded before and named in the pack's data now belong to the pack
            String text = Json.text(d);
            for (JsonObject img : store.rows("images")) {
                if (text.contains("/files/" + Json.str(img, "uuid"))) {
                    img.addProperty("packUuid", Json.str(p, "uuid"));
                    img.addProperty("complaintUuid", Json.str(p, "complaintUuid"));
                }
            }
        }
        return ok200(Json.obj("packUuid", Json.str(p, "uuid"), "complaintUuid", Json.str(p, "complaintUuid")));
    }

    private CommerceServer.Reply packInfo(Req r) {
        String pu = r.any("packUuid");
        JsonObject p = pu == null ? null : store.first("complaintPacks", "uuid", pu);
        if (p == null) {
            String pid = r.any("packId");
            p = pid == null ? null : store.first("packs", "packId", pid);
        }
        if (p == null) {
            return json(Json.obj("status", "500", "msg", "捆包不存在"));
        }
        // a pack with no defects entered yet: the empty parts the defect entry reads
        JsonObject o = Json.obj("faultDesc", new JsonObject(), "componentFault", new JsonArray(),
                "steelStrip", Json.obj("upperSurfaceIfWhole", "0", "lowerSurfaceIfWhole", "0", "upperSurfaceLength", "", "lowerSurfaceLength", ""),
                "originalPlate", Json.obj("originalPlateDesc", Json.obj("graphType", "10"), "listOridinal", new JsonArray()));
        Store.merge(o, p.deepCopy());
        o.addProperty("packUuid", Json.str(p, "uuid"));
        JsonArray imgs = new JsonArray();
        for (JsonObject i : store.findBy("images", "packUuid", Json.str(p, "uuid"))) {
            imgs.add(Json.obj("imageUrl", Json.str(i, "url"), "imgUrl", Json.str(i, "url"), "uuid", Json.str(i, "uuid")));
        }
        o.add("listImg", imgs);
        return ok200(o);
    }

    /** Material / warranty data of a pack (the mill's records in the seed). */
    private CommerceServer.Reply packMaterial(Req r) {
        String pid = r.any("packId", "packNum");
        JsonObject p = pid == null ? null : store.first("packs", "packId", pid);
        if (p == null) {
            JsonObject cp = store.first("complaintPacks", "uuid", r.p("packUuid"));
            p = cp == null ? null : store.first("packs", "packId", Json.str(cp, "packId"));
        }
        if (p == null) {
            return json(Json.obj("status", "500", "msg", "未找到该捆包"));
        }
        JsonObject o = Json.obj("packId", Json.str(p, "packId"), "orderNum", Json.str(p, "orderNum", ""));
        for (String k : new String[]{"mechanicsList", "orderInfoList", "chemisList", "sealingList", "userOrderInfoList", "processList"}) {
            o.add(k, p.has(k) ? p.get(k) : new JsonArray());
        }
        return ok200(o);
    }

    private CommerceServer.Reply deletePack(Req r) {
        String pu = r.any("packUuid", "itemUuid", "uuid");
        int n = store.delete("complaintPacks", x -> eq(x, "uuid", pu));
        return json(Json.obj("status", n > 0 ? "200" : "500", "msg", n > 0 ? "删除成功" : "捆包不存在"));
    }

    /** Packs of the same contract / same mother coil as the complaint's pack, with their relation flags. */
    private CommerceServer.Reply packRelationship(Req r) {
        String packId = r.any("packId");
        JsonObject pack = store.first("packs", "packId", packId);
        // the marking screen asks with its pack alone (packUuid, packId): the flags are those of that pack's complaint
        JsonObject asking = store.first("complaintPacks", "uuid", r.p("packUuid", ""));
        String cu = asking == null ? r.any("complaintUuid", "compUuid") : Json.str(asking, "complaintUuid");
        JsonArray sameContract = new JsonArray();
        JsonArray samePack = new JsonArray();
        if (pack != null) {
            for (JsonObject p : store.rows("packs")) {
                if (eq(p, "packId", packId)) {
                    continue;
                }
                JsonObject rel = store.find("packRelations", x -> eq(x, "complaintUuid", cu) && eq(x, "packId", Json.str(p, "packId")))
                        .stream().findFirst().orElse(null);
                JsonObject o = Json.obj("packUuid", Json.str(p, "uuid"), "relationUuid", rel == null ? "" : Json.str(rel, "uuid"),
                        "packId", Json.str(p, "packId"), "packRelationship", rel == null ? "" : Json.str(rel, "packRelationship", ""),
                        "usedFlag", rel == null ? "0" : Json.str(rel, "usedFlag", "0"), "problemFlag", rel == null ? "0" : Json.str(rel, "problemFlag", "0"),
                        "noUsedFlag", rel == null ? "0" : Json.str(rel, "noUsedFlag", "0"), "packWeight", Json.str(p, "packWeight", ""),
                        "orderNum", Json.str(p, "orderNum", ""), "factoryList", new JsonArray());
                if (eq(p, "orderNum", Json.str(pack, "orderNum"))) {
                    sameContract.add(o);
                }
                if (Json.str(pack, "motherCoil") != null && eq(p, "motherCoil", Json.str(pack, "motherCoil"))) {
                    samePack.add(o);
                }
            }
        }
        return ok200(Json.obj("listSameContract", sameContract, "listSamePack", samePack));
    }

    /** Whether every pack of the same contract or mother coil as the complaint's packs carries a usage mark (used, problem, not used). */
    private boolean allMarked(String cu) {
        for (JsonObject cp : store.findBy("complaintPacks", "complaintUuid", cu)) {
            JsonObject pack = store.first("packs", "packId", Json.str(cp, "packId"));
            for (JsonObject p : pack == null ? new ArrayList<JsonObject>() : store.rows("packs")) {
                boolean related = !eq(p, "packId", Json.str(pack, "packId")) && (eq(p, "orderNum", Json.str(pack, "orderNum"))
                        || eq(p, "motherCoil", Json.str(pack, "motherCoil")));
                if (related && store.find("packRelations", x -> eq(x, "complaintUuid", cu) && eq(x, "packId", Json.str(p, "packId"))
                        && (eq(x, "usedFlag", "1") || eq(x, "problemFlag", "1") || eq(x, "noUsedFlag", "1"))).isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    private CommerceServer.Reply savePackRelationship(Req r) {
        JsonObject j = r.json();
        String cu = r.any("complaintUuid", "compUuid");
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (String k : new String[]{"listFlag", "listSameContract", "listSamePack", "list", "items"}) {
            if (j.has(k) && j.get(k).isJsonArray()) {
                for (JsonElement e : j.getAsJsonArray(k)) {
                    items.add(e.getAsJsonObject());
                }
            }
        }
        if (items.isEmpty() && j.has("packId")) {
            items.add(j);
        }
        for (JsonObject it : items) {
            String pid = Json.str(it, "packId");
            store.delete("packRelations", x -> eq(x, "complaintUuid", cu) && eq(x, "packId", pid));
            JsonObject row = it.deepCopy();
            row.remove("uuid");
            row.addProperty("complaintUuid", cu);
            store.insert("packRelations", row);
        }
        return json(Json.obj("status", "200", "msg", "保存成功", "data", Json.obj("count", items.size())));
    }

    private CommerceServer.Reply setComplaintField(Req r, String field, String value) {
        JsonObject c = store.first("complaints", "uuid", uuidOf(r));
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        synchronized (store) {
            c.addProperty(field, value == null ? "" : value);
            c.addProperty("updateTime", Store.now());
        }
        return json(Json.obj("status", "200", "msg", "成功", "data", Json.obj(field, value)));
    }

    /**
     * The complaint becomes a dissent (status 40): the form's fields (jsonData) with the complaint's customer and pack,
     * handled by its proposer, to be confirmed, so it shows on the proposer's after-sale page.
     */
    private CommerceServer.Reply transformToDissent(Req r) {
        JsonObject c = store.first("complaints", "uuid", uuidOf(r));
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        JsonObject pack = store.first("complaintPacks", "complaintUuid", Json.str(c, "uuid"));
        String id = store.nextId("YY" + new SimpleDateFormat("yyyy").format(new java.util.Date()));
        String customer = Json.str(c, "proposeCompanyName", "");
        JsonObject d = Json.obj("handlerId", Json.str(c, "proposerId"), "complaintUuid", Json.str(c, "uuid"), "dissentId", id,
                "dissentNum", id, "customerName", customer, "finUserName", customer, "orderUserName", customer, "tousuFlag", "4", "confirmFlag", "0",
                "packId", pack == null ? "" : Json.str(pack, "packId", ""), "factoryProductId", Json.str(c, "orderNum", ""),
                "dissentType", "Z", "dissentStatus", "3005", "dissentStatusName", "待确认",
                "dissentAbstract", Json.str(c, "complaintTypeName", ""), "imageUrlList", new JsonArray(), "ifModel", "0",
                "customerPers", "", "proposerPers", Json.str(c, "proposerName", ""), "proposerPhone", Json.str(c, "mobile", ""),
                "deptConfirmPerson", "", "deptConfirmDate", "", "bizConfirmPerson", "", "bizConfirmDate", "");
        Store.merge(d, r.json());
        // the detail screens read the form's amounts and place under these names, and the customer's date as startDate
        d.add("dissentComplainWgt", d.get("dissentWeight"));
        d.add("amountCompensation", d.get("rmaRequireAmt"));
        d.add("storagePlace", d.get("storePlace"));
        d.addProperty("startDate", Json.str(c, "proposeTime", ""));
        store.insert("dissents", d);
        return setComplaintField(r, "complaintStatus", "40");
    }

    private CommerceServer.Reply replyUser(Req r) {
        String cu = uuidOf(r);
        if (store.first("complaints", "uuid", cu) == null && store.first("contractComplaints", "contractMainUuid", cu) == null) {
            return json(Json.obj("status", "500", "msg", "记录不存在"));
        }
        JsonObject row = Json.obj("complaintUuid", cu, "staffId", r.p("staffId"), "staffName", r.p("staffName", ""),
                "content", r.any("content", "replyContent", "jsonData"), "replyTime", Store.now());
        store.insert("complaintReplies", row);
        return json(Json.obj("status", "200", "msg", "回复成功"));
    }

    private CommerceServer.Reply transformToExpediting(Req r) {
        String staff = r.any("staffId", "workNumber");
        JsonObject row = Json.obj("staffId", staff, "contractMainUuid", r.any("uuid", "contractMainUuid", "complaintUuid"),
                "finUserNum", r.p("finUserNum", ""), "finUserName", r.p("finUserName", ""),
                "content", r.any("content", "jsonData"), "finished", "0");
        store.insert("expeditings", row);
        return json(Json.obj("status", "200", "msg", "催货成功", "data", Json.obj("uuid", Json.str(row, "uuid"))));
    }

    private CommerceServer.Reply saveSample(Req r) {
        String cu = uuidOf(r);
        if (store.first("complaints", "uuid", cu) == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        JsonObject row = r.json().deepCopy();
        row.addProperty("complaintUuid", cu);
        for (String k : new String[]{"sampleNum", "sampleType", "customerArr", "staffId", "staffName"}) {
            if (r.p(k) != null) {
                row.addProperty(k, r.p(k));
            }
        }
        store.insert("complaintSamples", row);
        // sampleType 1 = sent with a waybill (sampleNum), else taken by the customer: status 01 = sample sent
        setComplaintField(r, "sampleNum", r.p("sampleNum", ""));
        setComplaintField(r, "sampleStatus", "01");
        return json(Json.obj("status", "200", "msg", "保存成功"));
    }

    /** The shipment of waybill "num": the sample sendings kept under that number, newest first. */
    private CommerceServer.Reply logisticsProgress(Req r) {
        String num = r.p("num", "");
        List<JsonObject> samples = num.isEmpty() ? new ArrayList<JsonObject>() : store.findBy("complaintSamples", "sampleNum", num);
        if (samples.isEmpty()) {
            return ok200(Json.obj("nu", num, "message", "单号不存在", "state", "0", "data", new JsonArray()));
        }
        JsonObject last = samples.get(samples.size() - 1);
        JsonArray events = new JsonArray();
        for (int i = samples.size() - 1; i >= 0; i--) {
            JsonObject x = samples.get(i);
            String t = Json.str(x, "createTime", "");
            events.add(Json.obj("time", t, "ftime", t, "context", "样品已寄出 " + Json.str(x, "staffName", "") + " " + num));
        }
        return ok200(Json.obj("nu", num, "message", "ok", "state", "0", "data", events));
    }

    /** A complaint imported from a mail (status 0, from "EMAIL"), its images kept as the mail's attachments. */
    private CommerceServer.Reply saveEmail(Req r) {
        JsonObject d = r.json();
        String w = Json.str(d, "proposerId");
        JsonObject u = store.user(w);
        if (u == null) {
            return json(Json.obj("status", "500", "msg", "用户不存在"));
        }
        String mailUuid = Store.uuid();
        JsonObject c = Json.obj("complaintId", store.nextId("TS" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())),
                "complaintStatus", "0", "proposerId", w, "proposerName", Json.str(d, "proposerName", Json.str(u, "name")),
                "proposeTime", Store.now(), "segNo", Json.str(u, "segNo"), "complainFrom", "EMAIL", "sendMail", Json.str(d, "sendMail", ""),
                "mailUuid", mailUuid, "complaintBrief", Json.str(d, "title", ""), "complaintContent", Json.str(d, "context", ""),
                "mailDate", Json.str(d, "sendDate", ""));
        store.insert("complaints", c);
        int n = 0;
        if (d.has("base64Imgs") && d.get("base64Imgs").isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray("base64Imgs")) {
                byte[] b;
                try {
                    b = Base64.getMimeDecoder().decode(e.getAsString());
                } catch (IllegalArgumentException ex) {
                    continue;
                }
                String id = Store.uuid();
                store.putFile(id, b);
                store.insert("emailAttachments", Json.obj("mailUuid", mailUuid, "attachmentUrl", "http://" + r.host + "/files/" + id + ".jpg"));
                n++;
            }
        }
        return json(Json.obj("status", "200", "msg", "导入成功", "data", Json.obj("complaintUuid", Json.str(c, "uuid"), "mailUuid", mailUuid, "images", n)));
    }

    private CommerceServer.Reply sendSampleMsg(Req r) {
        String cu = uuidOf(r);
        JsonObject c = store.first("complaints", "uuid", cu);
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "抱怨不存在"));
        }
        store.insert("pushMessages", Json.obj("workNumber", Json.str(c, "proposerId"), "title", "取样通知",
                "content", "抱怨 " + Json.str(c, "complaintId") + " 需要取样", "complaintUuid", cu,
                "sourceFlag", "factoryReply", "jumpUrl", cu, "factoryId", r.p("factoryId", ""),
                "sendTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())));
        return json(Json.obj("status", "200", "msg", "已通知", "data", Json.obj("qrContent", "sample:" + cu)));
    }

    /** Mails this week's complaints to sendTo (kept in table "mails"). */
    private CommerceServer.Reply exportWeek(Req r) {
        String to = r.p("sendTo");
        if (to == null || !to.contains("@")) {
            return json(Json.obj("status", "500", "msg", "邮箱地址不正确"));
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
        List<JsonObject> week = store.find("complaints", x -> Json.str(x, "proposeTime", "").compareTo(since) >= 0);
        store.insert("mails", Json.obj("to", to, "subject", "抱怨周报", "count", week.size(), "complaints", Store.array(week)));
        return json(Json.obj("status", "200", "msg", "周报已发送至" + to + "（" + week.size() + "条）"));
    }

    /** The complaint report as a one-page PDF (and the same text as a .doc), served under /files/. */
    private CommerceServer.Reply createPdf(Req r) {
        JsonObject d = r.json();
        String cu = r.any("complaintUuid", "uuid");
        JsonObject c = cu == null ? null : store.first("complaints", "uuid", cu);
        String id = c != null ? Json.str(c, "complaintId") : Json.str(d, "complaintId", Json.str(d, "title", "report"));
        String text = "Complaint report " + id + " created " + Store.now();
        String pdfId = Store.uuid();
        store.putFile(pdfId, pdf(text));
        store.putFile(pdfId + "w", text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String base = "http://" + r.host + "/files/";
        store.insert("reports", Json.obj("complaintUuid", cu, "fileId", pdfId, "pdfUrl", base + pdfId + ".pdf", "content", d));
        return ok200(Json.obj("pdfUrl", base + pdfId + ".pdf", "wordUrl", base + pdfId + "w.doc"));
    }

    /** A minimal one-page PDF showing one line of ASCII text. */
    static byte[] pdf(String line) {
        String t = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 12 Tf 50 780 Td (" + t + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            sb.append(String.format("%010d 00000 n \n", o));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private CommerceServer.Reply gtxMessages(Req r) {
        String w = r.any("staffId", "workNumber");
        return ok200(Store.array(store.find("pushMessages", x -> eq(x, "workNumber", w))));
    }

    private JsonObject contractComplaint(Req r) {
        return store.first("contractComplaints", "contractMainUuid", r.any("contractMainUuid", "uuid", "mainUuid"));
    }

    /** Delivery-contract complaints of the unit: tabFlag 0 = open (status 0), other tabs = the rest; 10 a page. */
    private CommerceServer.Reply contractMainList(Req r) {
        String seg = r.p("segNo");
        String tab = r.p("tabFlag", "0");
        int page = SoapServices.parse(r.p("page"), 1);
        List<JsonObject> l = store.find("contractComplaints", x -> (seg == null || eq(x, "segNo", seg))
                && ("0".equals(tab) == "0".equals(Json.str(x, "contractComplaintStatus", "0"))));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * 10; i >= 0 && i < Math.min(l.size(), page * 10); i++) {
            JsonObject o = l.get(i).deepCopy();
            o.remove("listItems");
            a.add(o);
        }
        return ok200(a);
    }

    private CommerceServer.Reply contractComplaintDetail(Req r) {
        JsonObject c = contractComplaint(r);
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "合同抱怨不存在"));
        }
        JsonObject main = c.deepCopy();
        main.remove("listItems");
        return ok200(Json.obj("contractComplaintMain", main, "listItems", c.has("listItems") ? c.get("listItems") : new JsonArray()));
    }

    private CommerceServer.Reply contractComplaintItems(Req r) {
        JsonObject c = contractComplaint(r);
        JsonArray a = new JsonArray();
        if (c != null && c.has("listItems")) {
            for (JsonElement e : c.getAsJsonArray("listItems")) {
                JsonObject it = e.getAsJsonObject();
                a.add(Json.obj("contractNum", Json.str(it, "orderNum", ""), "orderNum", Json.str(it, "orderNum", ""),
                        "prodName", Json.str(it, "prodName", ""), "orderWeight", Json.str(it, "orderWeight", ""),
                        "deliveryDate", Json.str(it, "deliveryDate", ""), "finUserName", Json.str(c, "finUserName", ""), "select", false));
            }
        }
        return ok200(a);
    }

    /** Keeps the edited rows (jsonData = listItems) by uuid; operateFlag 1 closes the complaint. */
    private CommerceServer.Reply saveContractInfo(Req r) {
        JsonObject c = contractComplaint(r);
        if (c == null) {
            return json(Json.obj("status", "500", "msg", "合同抱怨不存在"));
        }
        JsonElement rows = Req.parse(r.params.getOrDefault("jsonData", "[]"));
        synchronized (store) {
            if (rows != null && rows.isJsonArray() && c.has("listItems")) {
                for (JsonElement e : rows.getAsJsonArray()) {
                    JsonObject in = e.getAsJsonObject();
                    for (JsonElement old : c.getAsJsonArray("listItems")) {
                        if (eq(old.getAsJsonObject(), "uuid", Json.str(in, "uuid"))) {
                            Store.merge(old.getAsJsonObject(), in);
                        }
                    }
                }
            }
            if ("1".equals(r.p("operateFlag"))) {
                c.addProperty("contractComplaintStatus", "1");
            }
            c.addProperty("updateTime", Store.now());
        }
        return json(Json.obj("status", "200", "msg", "保存成功"));
    }

    // =============================== cars ===============================

    private CommerceServer.Reply carInformation(Req r) {
        JsonObject car = store.first("cars", "uuid", r.any("carUuid", "uuid"));
        if (car == null) {
            return json(Json.obj("status", "500", "msg", "车辆不存在"));
        }
        return ok200(car);
    }

    /** yyyyMMdd of each day in [begin, end] (dates as yyyyMMdd or yyyy-MM-dd, time part ignored). */
    private static List<String> days(String begin, String end) {
        List<String> out = new ArrayList<String>();
        String b = digits(begin);
        String e = digits(end);
        if (b.length() < 8 || e.length() < 8) {
            return out;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(b.substring(0, 8)));
            String last = e.substring(0, 8);
            for (int i = 0; i < 400 && f.format(c.getTime()).compareTo(last) <= 0; i++) {
                out.add(f.format(c.getTime()));
                c.add(Calendar.DATE, 1);
            }
        } catch (Exception ex) {
            // unreadable dates give no days
        }
        return out;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private List<JsonObject> activeReservations(String carUuid) {
        return store.find("carReservations", x -> eq(x, "carUuid", carUuid) && !"1".equals(Json.str(x, "cancelFlag")));
    }

    /** Days of a month with their booking state: type "1" = the car is booked that day. */
    private CommerceServer.Reply carMonth(Req r) {
        String carUuid = r.p("carUuid");
        String ym = digits(r.p("yearMonth"));
        if (store.first("cars", "uuid", carUuid) == null) {
            return json(Json.obj("status", "500", "msg", "车辆不存在"));
        }
        List<JsonObject> res = activeReservations(carUuid);
        Map<String, Boolean> booked = new LinkedHashMap<String, Boolean>();
        JsonArray monthList = new JsonArray();
        for (JsonObject x : res) {
            boolean inMonth = false;
            for (String d : days(Json.str(x, "useDateBegin"), Json.str(x, "useDateEnd"))) {
                if (ym.length() >= 6 && d.startsWith(ym.substring(0, 6))) {
                    booked.put(d, true);
                    inMonth = true;
                }
            }
            if (inMonth) {
                monthList.add(x);
            }
        }
        JsonArray maps = new JsonArray();
        if (ym.length() >= 6) {
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(ym.substring(0, 4)), Integer.parseInt(ym.substring(4, 6)) - 1, 1);
            int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= n; i++) {
                String d = ym.substring(0, 6) + (i < 10 ? "0" : "") + i;
                maps.add(Json.obj("date", d, "dateInfoMap", Json.obj("type", booked.containsKey(d) ? "1" : "0")));
            }
        }
        return ok200(Json.obj("listDateMaps", maps, "listCarReservation", monthList));
    }

    private CommerceServer.Reply insertCarReservation(Req r) {
        JsonObject d = r.json().deepCopy();
        String carUuid = Json.str(d, "carUuid");
        if (store.first("cars", "uuid", carUuid) == null) {
            return encodedPlain(Json.obj("status", "500", "msg", "车辆不存在"));
        }
        List<String> want = days(Json.str(d, "useDateBegin"), Json.str(d, "useDateEnd"));
        if (want.isEmpty()) {
            return encodedPlain(Json.obj("status", "500", "msg", "用车时间不正确"));
        }
        if (want.get(0).compareTo(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())) < 0) {
            return encodedPlain(Json.obj("status", "500", "msg", "该日期无法预约"));
        }
        synchronized (store) {
            for (JsonObject x : activeReservations(carUuid)) {
                for (String day : days(Json.str(x, "useDateBegin"), Json.str(x, "useDateEnd"))) {
                    if (want.contains(day)) {
                        return encodedPlain(Json.obj("status", "500", "msg", "该时间段已被预约"));
                    }
                }
            }
            d.addProperty("cancelFlag", "0");
            d.addProperty("createTime", Store.now());
            store.insert("carReservations", d);
        }
        return encodedPlain(Json.obj("status", "200", "msg", "预约成功", "data", Json.obj("uuid", Json.str(d, "uuid"))));
    }

    private CommerceServer.Reply updateCarReservation(Req r) {
        JsonObject d = r.json().deepCopy();
        JsonObject x = store.first("carReservations", "uuid", Json.str(d, "uuid"));
        if (x == null) {
            return json(Json.obj("status", "500", "msg", "预约不存在"));
        }
        List<String> want = days(Json.str(d, "useDateBegin"), Json.str(d, "useDateEnd"));
        for (JsonObject o : activeReservations(Json.str(d, "carUuid", Json.str(x, "carUuid")))) {
            if (o == x) {
                continue;
            }
            for (String day : days(Json.str(o, "useDateBegin"), Json.str(o, "useDateEnd"))) {
                if (want.contains(day)) {
                    return json(Json.obj("status", "500", "msg", "该时间段已被预约"));
                }
            }
        }
        synchronized (store) {
            Store.merge(x, d);
        }
        return json(Json.obj("status", "200", "msg", "修改成功", "data", x));
    }

    private CommerceServer.Reply cancelReservation(Req r) {
        String id = r.any("uuid", "reservationUuid");
        JsonObject x = store.first("carReservations", "uuid", id);
        if (x == null) {
            return json(Json.obj("status", "500", "msg", "预约不存在"));
        }
        synchronized (store) {
            x.addProperty("cancelFlag", "1");
        }
        return json(Json.obj("status", "200", "msg", "已取消"));
    }

    /** The web page of the cars, each handed to its booking (queryCarReservation), or of the user's reservations, each handed to a change. */
    private CommerceServer.Reply myReservations(Req r) {
        if ("queryCarReservation".equals(r.action)) {
            List<JsonObject> cars = new ArrayList<JsonObject>(store.rows("cars"));
            cars.add(Json.obj("carName", "用车一览", "_link", "carAdministration")); // the week view of all cars
            return page("用车预约", cars, "appointmentCar", "carName", "carNum");
        }
        String w = r.any("orderPersonId", "staffId");
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : store.find("carReservations", y -> !"1".equals(Json.str(y, "cancelFlag")) && eq(y, "orderPersonId", w))) {
            JsonObject o = x.deepCopy();
            o.addProperty("carName", Json.str(first("cars", "uuid", Json.str(x, "carUuid")), "carName", ""));
            l.add(o);
        }
        return page("我的预约", l, "updateInformations", "carName", "useDateBegin", "useDateEnd", "userName", "application");
    }

    /** The week table: per car one cell a day (reserveType "Y" with who / what when booked, "N" with the book button's text when free). */
    private CommerceServer.Reply reserveList(Req r) {
        List<String> range = days(r.p("useDateBegin"), r.p("useDateEnd"));
        JsonArray labels = new JsonArray();
        for (String d : range) {
            try {
                java.util.Date date = new SimpleDateFormat("yyyyMMdd").parse(d);
                labels.add(new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA).format(date));
            } catch (Exception e) {
                labels.add(d);
            }
        }
        JsonArray cars = new JsonArray();
        for (JsonObject car : store.rows("cars")) {
            JsonArray cells = new JsonArray();
            for (String d : range) {
                JsonObject booked = null;
                for (JsonObject x : activeReservations(Json.str(car, "uuid"))) {
                    if (days(Json.str(x, "useDateBegin"), Json.str(x, "useDateEnd")).contains(d)) {
                        booked = x;
                    }
                }
                cells.add(Json.obj("date", d, "carName", Json.str(car, "carName", ""), "reserveType", booked == null ? "N" : "Y",
                        "reserveInfo", booked == null ? "预约" : Json.str(booked, "userName", "") + " " + Json.str(booked, "application", ""),
                        "uuid", booked == null ? "" : Json.str(booked, "uuid")));
            }
            JsonObject o = car.deepCopy();
            o.add("reservations", cells);
            cars.add(o);
        }
        return ok200(Json.obj("dateRangeCN", labels, "dateRange", Json.arr(range), "cars", cars));
    }

    private CommerceServer.Reply availableCars(Req r) {
        JsonObject d = r.json();
        List<String> want = days(Json.str(d, "useDateBegin", r.p("useDateBegin")), Json.str(d, "useDateEnd", r.p("useDateEnd")));
        String except = Json.str(d, "uuid");
        JsonArray out = new JsonArray();
        for (JsonObject car : store.rows("cars")) {
            boolean free = true;
            for (JsonObject x : activeReservations(Json.str(car, "uuid"))) {
                if (eq(x, "uuid", except)) {
                    continue;
                }
                for (String day : days(Json.str(x, "useDateBegin"), Json.str(x, "useDateEnd"))) {
                    free &= !want.contains(day);
                }
            }
            if (free) {
                JsonObject o = car.deepCopy();
                o.addProperty("changeType", "0");
                out.add(o);
            }
        }
        return ok200(out);
    }

    // =============================== dissents / spot checks ===============================

    private CommerceServer.Reply insertDissentRemark(Req r) {
        String du = r.any("dissentUuid", "uuid");
        if (store.first("dissents", "uuid", du) == null) {
            return json(Json.obj("status", "500", "msg", "异议不存在"));
        }
        // kept in the fields of the remark list the screens read (RemarkMsgListEntity)
        store.insert("dissentRemarks", Json.obj("dissentUuid", du, "userId", r.any("userId", "staffId", "workNumber"),
                "userName", r.p("userName", ""), "msg", r.any("msg", "remarkMsg", "content"), "flag", r.p("flag", "1"), "createTime", Store.now()));
        return json(Json.obj("status", "200", "msg", "保存成功"));
    }

    /**
     * The contract confirmation page; its calls answer JSON (status "1"): functionCode confirm confirms the contract (it
     * leaves the confirmation list), sendContractMessage marks it sent on.
     */
    private CommerceServer.Reply contractConsistency(Req r) {
        String fc = r.p("functionCode", "");
        if (!"confirm".equals(fc) && !"sendContractMessage".equals(fc)) {
            // the contracts to confirm, each handing its confirmation (PDF, confirm and send calls) to the app
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : matching("contracts", r, "segNo", "contractNum")) {
                if (eq(c, "confirmStatus", "toConfirm")) {
                    String num = Json.str(c, "contractNum");
                    JsonObject o = c.deepCopy();
                    Store.merge(o, Json.obj("pdfUrl", "/contract/" + num + ".pdf", "statusFlag", "1", "buttonDisplay", "1",
                            "confirmUrl", "/contractConsistency.do?functionCode=confirm&contractNum=" + num,
                            "sendUrl", "/contractConsistency.do?functionCode=sendContractMessage&contractNum=" + num));
                    l.add(o);
                }
            }
            return page("合同确认", l, "contractDetail", "contractNum", "finUserName", "productName", "weight");
        }
        JsonObject c = store.first("contracts", "contractNum", r.p("contractNum"));
        if (c == null) {
            return json(Json.obj("status", "0", "msg", "合同不存在"));
        }
        synchronized (store) {
            c.addProperty("confirm".equals(fc) ? "confirmStatus" : "sendStatus", "confirm".equals(fc) ? "confirmed" : "sent");
        }
        return json(Json.obj("status", "1", "msg", "confirm".equals(fc) ? "确认成功" : "下发成功"));
    }

    /**
     * The dissent's physical confirmation as a one-row list (the screen strips the list's brackets), none before it is
     * confirmed; yes/no items not answered read "N", no confirmation pictures an empty fileList.
     */
    private CommerceServer.Reply physicalConfirmation(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject x : store.find("dissents", x -> eq(x, "uuid", r.any("dissentUuid", "uuid")) && "1".equals(Json.str(x, "confirmFlag")))) {
            JsonObject o = x.deepCopy();
            o.addProperty("dissentUuid", Json.str(x, "uuid"));
            if (!o.has("fileList")) {
                o.add("fileList", new JsonArray());
            }
            for (String k : new String[]{"existTemplet", "specialMark", "interStandardExist", "supplyStandard", "fitInterStandard",
                    "satisfyUser", "millFindMark", "firstUse", "useConditionChange", "faultBeforeWorking"}) {
                if (Json.str(o, k) == null) {
                    o.addProperty(k, "N");
                }
            }
            a.add(o);
        }
        return ok200(a);
    }

    private CommerceServer.Reply dissentConfirm(Req r) {
        JsonObject x = store.first("dissents", "uuid", r.any("dissentUuid", "uuid"));
        if (x == null) {
            return json(Json.obj("status", "500", "msg", "异议不存在"));
        }
        synchronized (store) {
            x.addProperty("confirmFlag", "1");
            // the 初判 as the detail screen sends it; the dissent leaves 初判 (kind 7) for its read-only detail (kind 8)
            for (String k : new String[]{"regionCompanyReview", "regionCompanyReviewOpinion", "confirmCode", "rmaReceiveDeptCode", "rmaReceiveDeptName"}) {
                x.addProperty(k, r.p(k, ""));
            }
            x.addProperty("tousuFlag", "8");
            x.addProperty("dissentStatus", "3010");
            x.addProperty("dissentStatusName", "0".equals(r.p("regionCompanyReview")) ? "已退回" : "已初判");
            x.addProperty("confirmTime", Store.now());
        }
        return json(Json.obj("status", "200", "msg", "确认成功"));
    }

    private boolean matchesCustomer(JsonObject x, Req r) {
        String c = r.any("customerId", "finUserNum", "userNum", "customerCode");
        return c == null || eq(x, "customerId", c) || eq(x, "finUserNum", c);
    }

    /**
     * The check page (a web page the app opens): without checkProblem it shows the form, with
     * checkDate (yyyyMMdd) and checkProblem it keeps that day's check of the user.
     */
    /** The warning count (functionCode=getSupplyChainWarningNum) or the warning page. */
    private CommerceServer.Reply supplyChainWarning(Req r) {
        String w = r.any("staffId", "workNumber");
        JsonObject u = store.user(w);
        String seg = u == null ? "" : Json.str(u, "segNo", "");
        List<JsonObject> l = store.find("stockWarnings", x -> u != null && (matchesCustomer(x, r) && (eq(x, "segNo", seg) || !x.has("segNo"))));
        if ("getSupplyChainWarningNum".equals(r.p("functionCode"))) {
            return json(Json.obj("status", u == null ? "0" : "1", "supplyChainWarningNum", String.valueOf(l.size())));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>(l);
        // the page itself, handed to the share screen (the bridge's _shareCurrentPage) with its address and text
        rows.add(Json.obj("finUserName", l.isEmpty() ? "无预警" : "", "partName", "分享本页", "_link", "_shareCurrentPage",
                "url", "http://" + r.host + r.path, "title", "供应链预警", "content", "供应链预警 " + l.size() + " 条"));
        return page("供应链预警", rows, null, "finUserName", "partName", "stockWt");
    }

    private CommerceServer.Reply spotCheckSave(Req r) {
        String w = r.any("staffId", "workNumber");
        String day = digits(r.p("checkDate"));
        String problem = r.p("checkProblem");
        if (problem == null) {
            return new CommerceServer.Reply(200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>点检</title></head><body><form method=\"post\"><input type=\"hidden\" name=\"staffId\" value=\""
                    + (w == null ? "" : w) + "\">日期<input name=\"checkDate\" value=\"" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
                    + "\">问题<input name=\"checkProblem\"><button type=\"submit\">保存</button></form></body></html>");
        }
        if (store.user(w) == null || day.length() != 8) {
            return CommerceServer.Reply.html("点检", "保存失败");
        }
        store.delete("spotChecks", x -> eq(x, "staffId", w) && eq(x, "checkDate", day));
        store.insert("spotChecks", Json.obj("staffId", w, "userName", r.p("userName", ""), "checkDate", day, "checkProblem", problem));
        // back to the month calendar, which the app opens afresh
        return page("点检", java.util.Collections.singletonList(Json.obj("text", "已保存 " + day)), "closeHcCheck", "text");
    }

    private CommerceServer.Reply spotCheckDetail(Req r) {
        String day = digits(r.p("checkDate"));
        List<JsonObject> l = store.find("spotChecks", x -> eq(x, "checkDate", day));
        StringBuilder sb = new StringBuilder();
        for (JsonObject x : l) {
            sb.append(Json.str(x, "userName", Json.str(x, "staffId"))).append(": ").append(Json.str(x, "checkProblem", "")).append("<br>");
        }
        return CommerceServer.Reply.html("点检 " + day, l.isEmpty() ? "无点检记录" : sb.toString());
    }

    /** The month's "refresh" switch, for users with the price right. */
    private CommerceServer.Reply spotCheckRefresh(Req r) {
        String ym = digits(r.p("yearMonth"));
        if (!"1".equals(userField(r, "hcdjPriceAuth", "0"))) {
            return json(Json.obj("status", "500", "msg", "无权限"));
        }
        String flag = r.p("refreshFlag", "0");
        store.delete("spotCheckMonths", x -> eq(x, "yearMonth", ym));
        store.insert("spotCheckMonths", Json.obj("yearMonth", ym, "refreshFlag", flag));
        return json(Json.obj("status", "200", "msg", "保存成功"));
    }

    private CommerceServer.Reply spotCheckList(Req r) {
        String ym = digits(r.p("yearMonth"));
        List<JsonObject> l = store.find("spotChecks", x -> ym.isEmpty() || Json.str(x, "checkDate", "").startsWith(ym));
        JsonObject month = store.first("spotCheckMonths", "yearMonth", ym);
        return ok200(Json.obj("listMain", Store.array(l), "refreshFlag", month == null ? "0" : Json.str(month, "refreshFlag", "0")));
    }

    // =============================== business-card customers ===============================

    private String me(Req r) {
        return r.any("workNumber", "worknumber");
    }

    private List<JsonObject> myCards(Req r) {
        String w = me(r);
        return store.find("cardCustomers", x -> eq(x, "owner", w));
    }

    private JsonObject card(JsonObject x) {
        JsonObject o = x.deepCopy();
        o.remove("owner");
        return o;
    }

    private CommerceServer.Reply loadAllCustomer(Req r) {
        if (store.user(me(r)) == null) {
            return encoded(Json.obj("status", "0", "msg", "用户不存在", "data", new JsonArray(), "filter", ""));
        }
        String word = r.p("word", "");
        JsonArray a = new JsonArray();
        for (JsonObject x : myCards(r)) {
            if (word.isEmpty() || Json.text(x).contains(word)) {
                a.add(card(x));
            }
        }
        // The address book counts an answer without a filter as failed: the word searched, or "all".
        return encoded(Json.obj("status", "1", "data", a, "filter", word.isEmpty() ? "all" : word));
    }

    private CommerceServer.Reply saveCardCustomer(Req r) {
        String w = me(r);
        if (store.user(w) == null) {
            return encoded(Json.obj("status", "0", "msg", "用户不存在"));
        }
        String id = r.p("customerid", "");
        JsonObject x = null;
        if (!id.isEmpty()) {
            x = store.find("cardCustomers", c -> eq(c, "owner", w) && eq(c, "customerid", id)).stream().findFirst().orElse(null);
            if (x == null) {
                return encoded(Json.obj("status", "0", "msg", "客户不存在"));
            }
        }
        String[] fields = {"name", "job", "companyname", "mobile", "phone", "email", "companyaddr", "brithday", "gender", "introducer",
                "remark", "website", "hobby", "fax", "weixin", "qq", "msn", "roleinfo", "intimateinfo", "relationcompanyname", "englishname"};
        synchronized (store) {
            if (x == null) {
                x = Json.obj("owner", w, "customerid", Long.parseLong(store.nextId("")), "showflag", 1, "relationFlag", 0,
                        "companyid", 0, "picinfo", "");
                store.insert("cardCustomers", x);
            }
            for (String f : fields) {
                String v = r.params.get(f);
                if (v != null || !x.has(f)) {
                    x.addProperty(f, v == null ? "" : v);
                }
            }
            // the editor's link switch (relationFlag) with the company's name: linked to that company (made when there is none)
            if (r.params.get("relationFlag") != null) {
                String rc = "1".equals(r.p("relationFlag")) ? Json.str(x, "relationcompanyname", "") : "";
                JsonObject company = rc.isEmpty() ? null : store.first("companies", "companyName", rc);
                if (company == null && !rc.isEmpty()) {
                    company = store.insert("companies", Json.obj("companyid", store.nextId(""), "companyName", rc, "companyShort", ""));
                }
                x.addProperty("relationFlag", company == null ? 0 : 1);
                x.addProperty("companyid", company == null ? 0L : num(Json.str(company, "companyid")));
            }
            if (r.params.get("file") != null && !r.params.get("file").isEmpty()) {
                x.addProperty("picinfo", "http://" + r.host + "/files/" + Json.str(x, "uuid") + ".jpg");
                try {
                    store.putFile(Json.str(x, "uuid"), Base64.getMimeDecoder().decode(r.params.get("file")));
                } catch (IllegalArgumentException e) {
                    x.addProperty("picinfo", r.p("picinfo", ""));
                }
            }
        }
        // The editor reads the picture and the customer's id ("userid") at the top level.
        return encoded(Json.obj("status", "1", "msg", "保存成功", "picinfo", Json.str(x, "picinfo", ""),
                "userid", Json.str(x, "customerid"), "data", card(x)));
    }

    /**
     * Companies to link a customer to: those matching the search word (or the customer's company name),
     * the linked one flagged, with the user's customer count; "num" and "shouyedata" give all company names.
     */
    private CommerceServer.Reply loadFocusCompany(Req r) {
        String word = r.any("word", "companyname", "keyWord");
        String linked = r.p("companynames", "");
        List<JsonObject> mine = myCards(r);
        JsonArray a = new JsonArray();
        JsonArray names = new JsonArray();
        for (JsonObject c : store.rows("companies")) {
            String name = Json.str(c, "companyName", "");
            names.add(name);
            if (word == null || name.contains(word)) {
                String cid = Json.str(c, "companyid", "0");
                long n = mine.stream().filter(x -> Json.str(x, "companyid", "0").equals(cid)).count();
                a.add(Json.obj("companyid", cid, "companyname", name, "companysx", Json.str(c, "companyShort", ""),
                        "customernum", String.valueOf(n), "relflag", !linked.isEmpty() && linked.equals(name) ? "1" : "0",
                        "updateTime", Json.str(c, "updateTime", ""), "userId", me(r) == null ? "" : me(r)));
            }
        }
        return encoded(Json.obj("status", "1", "data", a, "num", String.valueOf(names.size()), "shouyedata", names));
    }

    private CommerceServer.Reply customersByCompany(Req r) {
        if (store.user(me(r)) == null) {
            return encoded(Json.obj("status", "0", "msg", "用户不存在", "data", new JsonArray()));
        }
        Map<Long, JsonObject> groups = new LinkedHashMap<Long, JsonObject>();
        for (JsonObject x : myCards(r)) {
            long cid = num(Json.str(x, "companyid", "0"));
            JsonObject g = groups.get(cid);
            if (g == null) {
                JsonObject company = store.first("companies", "companyid", String.valueOf(cid));
                String name = company != null ? Json.str(company, "companyName")
                        : !Json.str(x, "relationcompanyname", "").isEmpty() ? Json.str(x, "relationcompanyname") : Json.str(x, "companyname", "");
                g = Json.obj("companyid", cid, "companyname", name,
                        "companysx", company == null ? "" : Json.str(company, "companyShort", ""), "customernum", 0L,
                        "relflag", cid == 0 ? 0 : 1);
                groups.put(cid, g);
            }
            g.addProperty("customernum", g.get("customernum").getAsLong() + 1);
        }
        // The unlinked customers' group (companyid 0) comes last: the app takes the last entry as 未关联公司.
        JsonObject unlinked = groups.remove(0L);
        if (unlinked != null) {
            groups.put(0L, unlinked);
        }
        return encoded(Json.obj("status", "1", "data", Json.arr(new ArrayList<Object>(groups.values()))));
    }

    private CommerceServer.Reply customersInCompany(Req r) {
        String cid = r.p("companyid", "0");
        JsonArray a = new JsonArray();
        for (JsonObject x : myCards(r)) {
            if (Json.str(x, "companyid", "0").equals(cid)) {
                a.add(card(x));
            }
        }
        return encoded(Json.obj("status", "1", "data", a));
    }

    private List<String> ids(String s) {
        List<String> out = new ArrayList<String>();
        if (s != null) {
            for (String p : s.split("[,;]")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    private CommerceServer.Reply deleteCardCustomer(Req r) {
        String w = me(r);
        List<String> ids = ids(r.p("customerid"));
        int n = store.delete("cardCustomers", x -> eq(x, "owner", w) && ids.contains(Json.str(x, "customerid")));
        return encoded(Json.obj("status", n > 0 ? "1" : "0", "msg", n > 0 ? "删除成功" : "客户不存在"));
    }

    /**
     * Links customers to the company named companynames (addCustomerFocus; made when there is none of that name; the
     * app sends the customers' current companyId with it) or unlinks them.
     */
    private CommerceServer.Reply relinkCustomer(Req r, boolean link) {
        String w = me(r);
        List<String> ids = ids(r.p("customerid"));
        String companyName = r.p("companynames", "");
        String companyId = "";
        int n = 0;
        synchronized (store) {
            if (link && !companyName.isEmpty()) {
                JsonObject company = store.first("companies", "companyName", companyName);
                if (company == null) {
                    company = store.insert("companies", Json.obj("companyid", store.nextId(""), "companyName", companyName, "companyShort", ""));
                }
                companyId = Json.str(company, "companyid");
            }
            for (JsonObject x : store.find("cardCustomers", c -> eq(c, "owner", w) && ids.contains(Json.str(c, "customerid")))) {
                if (link && !companyId.isEmpty()) {
                    x.addProperty("companyid", num(companyId));
                    x.addProperty("relationcompanyname", companyName);
                    x.addProperty("relationFlag", 1);
                } else {
                    x.addProperty("companyid", 0L);
                    x.addProperty("relationcompanyname", "");
                    x.addProperty("relationFlag", 0);
                }
                n++;
            }
        }
        return encoded(Json.obj("status", n > 0 ? "1" : "0", "msg", n > 0 ? "成功" : "客户不存在"));
    }

    // =============================== colleagues / mail ===============================

    private CommerceServer.Reply colleagueDetail(Req r) {
        JsonObject u = store.user(r.any("userId", "workNumber", "staffId", "id"));
        if (u == null) {
            return json(Json.obj("status", "0", "msg", "用户不存在"));
        }
        // The address book reads the whole (URL-decoded) answer as one contact.
        return encoded(Json.obj("name", Json.str(u, "name", ""), "worknumber", Json.str(u, "workNumber"),
                "company", Json.str(u, "company", ""), "department", Json.str(u, "dept", ""),
                "companyordept", Json.str(u, "company", "") + " " + Json.str(u, "dept", ""),
                "position", Json.str(u, "position", ""), "cellphone", Json.str(u, "mobile", ""),
                "telephone", Json.str(u, "telephone", ""), "email", Json.str(u, "email", Json.str(u, "workNumber") + "@mail.example"),
                "address", Json.str(u, "address", ""), "path", Json.str(u, "photopath", ""),
                "parentID", Json.str(u, "orgId", ""), "updateTime", Json.str(u, "updateTime", "")));
    }

    private CommerceServer.Reply updateColleague(Req r) {
        JsonObject u = store.user(r.any("userId", "workNumber", "staffId"));
        if (u == null) {
            return json(Json.obj("status", "0", "msg", "用户不存在"));
        }
        JsonObject d = r.data().deepCopy();
        for (String k : new String[]{"password", "gesturePassword", "workNumber", "permissions", "token"}) {
            d.remove(k);
        }
        // The own-profile screen posts its fields as form parameters and the picture as Base64 "photopath".
        String[][] form = {{"mobile", "mobile"}, {"telephone", "telephone"}, {"email", "email"}, {"companyaddr", "address"}};
        for (String[] f : form) {
            if (r.params.get(f[0]) != null) {
                d.addProperty(f[1], r.params.get(f[0]));
            }
        }
        String photo = r.params.get("photopath");
        synchronized (store) {
            if (photo != null && !photo.isEmpty()) {
                String id = "photo" + Json.str(u, "workNumber");
                try {
                    store.putFile(id, Base64.getMimeDecoder().decode(photo));
                    d.addProperty("photopath", "http://" + r.host + "/files/" + id + ".jpg");
                } catch (IllegalArgumentException e) {
                    d.remove("photopath");
                }
            } else {
                d.remove("photopath");
            }
            d.addProperty("updateTime", Store.now());
            Store.merge(u, d);
        }
        return encoded(Json.obj("status", "1", "result", "1", "msg", "修改成功", "picinfo", Json.str(u, "photopath", "")));
    }

    /**
     * OperatingPlatform/mail/...: each user's mail contacts (loadContactMailbox: the saved ones, then the
     * colleagues' mailboxes; saveContactMailbox with json = [{name, email}], delContactMailbox with id).
     * Replies URL-encoded.
     */
    private CommerceServer.Reply mail(Req r) {
        String w = r.any("workNumber", "staffId", "userId");
        String a = r.action.toLowerCase(Locale.ROOT);
        if (a.contains("group")) {
            JsonElement msg = Req.parse(r.params.getOrDefault("groupMsg", "{}"));
            String owner = w;
            if (owner == null && msg != null && msg.isJsonObject()) {
                owner = Json.str(msg.getAsJsonObject(), "workNumber");
            }
            return mailGroup(r, owner, a);
        }
        if (store.user(w) == null) {
            return encoded(Json.obj("status", "-1", "msg", "用户不存在", "data", new JsonArray()));
        }
        if (a.startsWith("save") || a.startsWith("add")) {
            JsonElement items = Req.parse(r.params.getOrDefault("json", "[]"));
            int n = 0;
            if (items != null && items.isJsonArray()) {
                for (JsonElement e : items.getAsJsonArray()) {
                    JsonObject it = e.getAsJsonObject();
                    String mail = Json.str(it, "email");
                    if (mail == null || mail.isEmpty()) {
                        continue;
                    }
                    store.delete("mailContacts", x -> eq(x, "workNumber", w) && eq(x, "email", mail));
                    store.insert("mailContacts", Json.obj("workNumber", w, "id", store.nextId(""), "name", Json.str(it, "name", mail), "email", mail));
                    n++;
                }
            }
            return encoded(Json.obj("status", "1", "msg", "保存成功", "count", n));
        }
        if (a.startsWith("del") || a.startsWith("remove")) {
            String id = r.p("id");
            int n = store.delete("mailContacts", x -> eq(x, "workNumber", w) && eq(x, "id", id));
            return encoded(Json.obj("status", n > 0 ? "1" : "0", "msg", n > 0 ? "删除成功" : "联系人不存在"));
        }
        String word = r.p("word", "");
        List<JsonObject> l = store.find("mailContacts", x -> eq(x, "workNumber", w) && (word.isEmpty() || Json.text(x).contains(word)));
        JsonArray out = new JsonArray();
        for (int i = l.size() - 1; i >= 0; i--) {
            JsonObject x = l.get(i);
            out.add(Json.obj("id", Json.str(x, "id"), "name", Json.str(x, "name", ""), "email", Json.str(x, "email", "")));
        }
        // then the mailboxes of the user's colleagues (same company), as the iColleague contacts give them
        for (JsonObject u : store.allUsers()) {
            String mail = Json.str(u, "workNumber") + "@example.com";
            String name = Json.str(u, "name", "");
            if (!eq(u, "workNumber", w) && eq(u, "company", Json.str(store.user(w), "company"))
                    && store.find("mailContacts", x -> eq(x, "workNumber", w) && eq(x, "email", mail)).isEmpty()
                    && (name.contains(word) || mail.contains(word))) {
                out.add(Json.obj("id", Json.str(u, "workNumber"), "name", name, "email", mail));
            }
        }
        return encoded(Json.obj("status", "1", "msg", "", "data", out));
    }

    /**
     * Mail groups: createGroupMailbox (groupMsg {workNumber, groupName, groupId?} + json [{name, email}];
     * with a groupId it replaces that group), searchGroupMailbox, delGroupMailbox (groupId),
     * delGroupMailboxMember (id).
     */
    private CommerceServer.Reply mailGroup(Req r, String w, String a) {
        if (a.startsWith("create") || a.startsWith("save") || a.startsWith("update")) {
            if (store.user(w) == null) {
                return encoded(Json.obj("status", "0", "msg", "用户不存在"));
            }
            JsonElement msg = Req.parse(r.params.getOrDefault("groupMsg", "{}"));
            JsonObject g = msg != null && msg.isJsonObject() ? msg.getAsJsonObject() : new JsonObject();
            String name = Json.str(g, "groupName", "");
            if (name.isEmpty()) {
                return encoded(Json.obj("status", "0", "msg", "群组名称为空"));
            }
            String gid = Json.str(g, "groupId");
            if (gid != null && !gid.isEmpty()) {
                if (store.find("mailGroups", x -> eq(x, "groupId", gid) && eq(x, "workNumber", w)).isEmpty()) {
                    return encoded(Json.obj("status", "0", "msg", "群组不存在"));
                }
                store.delete("mailGroups", x -> eq(x, "groupId", gid));
                store.delete("mailGroupMembers", x -> eq(x, "groupId", gid));
            }
            String id = gid != null && !gid.isEmpty() ? gid : store.nextId("");
            store.insert("mailGroups", Json.obj("groupId", id, "groupName", name, "workNumber", w, "status", "1"));
            JsonElement people = Req.parse(r.params.getOrDefault("json", "[]"));
            if (people != null && people.isJsonArray()) {
                for (JsonElement e : people.getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    store.insert("mailGroupMembers", Json.obj("id", store.nextId(""), "groupId", id, "userId", w,
                            "name", Json.str(p, "name", ""), "email", Json.str(p, "email", ""), "source", "app", "status", "1"));
                }
            }
            return encoded(Json.obj("status", "1", "msg", "保存成功", "data", new JsonArray()));
        }
        if (a.equals("delgroupmailboxmember")) {
            String id = r.p("id");
            int n = store.delete("mailGroupMembers", x -> eq(x, "id", id) && (w == null || eq(x, "userId", w)));
            return encoded(Json.obj("status", n > 0 ? "1" : "0", "msg", n > 0 ? "删除成功" : "成员不存在", "data", new JsonArray()));
        }
        if (a.startsWith("del")) {
            String gid = r.p("groupId");
            int n = store.delete("mailGroups", x -> eq(x, "groupId", gid) && (w == null || eq(x, "workNumber", w)));
            store.delete("mailGroupMembers", x -> eq(x, "groupId", gid));
            return encoded(Json.obj("status", n > 0 ? "1" : "0", "msg", n > 0 ? "删除成功" : "群组不存在", "data", new JsonArray()));
        }
        String word = r.p("word", "");
        JsonArray out = new JsonArray();
        for (JsonObject g : store.find("mailGroups", x -> eq(x, "workNumber", w) && (word.isEmpty() || Json.str(x, "groupName", "").contains(word)))) {
            JsonObject o = g.deepCopy();
            o.remove("uuid");
            o.remove("createTime");
            o.add("dataList", Store.array(store.findBy("mailGroupMembers", "groupId", Json.str(g, "groupId"))));
            out.add(o);
        }
        return encoded(Json.obj("status", "1", "msg", "", "data", out));
    }

    // =============================== web pages ===============================

    /**
     * The shared page builder: a line of the fields' values per record; with a bridge type each line has a link that hands
     * its record to the app, as the app's pages call its web bridge (AndroidInterface.webResult); a record's "_link" names
     * another type for its own line (a link of its own on a page without a bridge type).
     */
    static CommerceServer.Reply page(String title, List<JsonObject> rows, String bridge, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject x : rows) {
            for (String f : fields) {
                sb.append(SoapServices.esc(Json.str(x, f, ""))).append(' ');
            }
            if (bridge != null || x.has("_link")) {
                String call = Json.text(Json.obj("status", "1", "businessType", Json.str(x, "_link", bridge), "result", x));
                sb.append("<a href=\"#\" data-r=\"").append(SoapServices.esc(call).replace("\"", "&quot;"))
                        .append("\" onclick=\"AndroidInterface.webResult(this.dataset.r)\">查看</a>");
            }
            sb.append("<br>");
        }
        return CommerceServer.Reply.html(title, rows.isEmpty() ? "暂无记录" : sb.toString());
    }

    /** Copies of the rows, each with the url of its page on this server (the path and the row's field), for the links that open it. */
    private static List<JsonObject> linked(List<JsonObject> rows, Req r, String path, String field) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : rows) {
            JsonObject o = x.deepCopy();
            o.addProperty("url", "http://" + r.host + path + Json.str(x, field, ""));
            l.add(o);
        }
        return l;
    }

    /** Rows of the table whose fields equal the request's parameters of those names (a parameter not given matches all). */
    private List<JsonObject> matching(String table, Req r, String... fields) {
        return store.find(table, x -> java.util.Arrays.stream(fields).allMatch(f -> r.p(f, "").isEmpty() || eq(x, f, r.p(f))));
    }

    /** The after-sale page: the user's dissents, each handed to its detail screen with its pictures and remarks. */
    private CommerceServer.Reply dissentsPage(Req r) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject x : store.findBy("dissents", "handlerId", r.any("staffId", "workNumber"))) {
            JsonObject o = x.deepCopy();
            o.add("remarkMsgList", Store.array(store.findBy("dissentRemarks", "dissentUuid", Json.str(x, "uuid"))));
            l.add(o);
        }
        return page("异议快捷处理", l, "_dissentData", "dissentId", "customerName", "dissentStatusName");
    }

    // =============================== generic ===============================

    /** Struts actions that the app only opens in a web view. */
    private static final List<String> PAGES = java.util.Arrays.asList("demandComplaintChart", "factoryFeedback", "queryCarReservation",
            "index", "deliveryRateIndex", "storageOverviewChart", "inventoryMonitoring", "lowStockWarnPage", "partsInfoPage",
            "partsInfoByProd", "showOrderWtInfo", "showMonthlyDeliveryRateInfoOfNotDFRC", "showMonthlyDeliveryRateInfo",
            "showDeliveryRateInfo", "showCompletionInfo", "showCodeRateInfo", "find", "physicalConfirm", "multipleProblems",
            "enterRemindList", "userAuthority", "EVIVehicleTypesPage", "vehicleType",
            "manufacturerStandard");

    private static final String[] WRITE = {"save", "insert", "add", "update", "upd", "set", "upload", "send", "transform", "reply",
            "create", "regist", "bind", "attention", "receive", "refuse", "read", "clear", "orderpn", "export"};
    private static final String[] DELETE = {"delete", "del", "remove", "cancel", "unbind"};
    private static final String[] READ = {"query", "get", "find", "search", "load", "show", "select", "check", "detect"};

    static boolean isWrite(String action) {
        return starts(action, WRITE) != null || starts(action, DELETE) != null;
    }

    private static String starts(String action, String[] verbs) {
        String a = action.toLowerCase(Locale.ROOT);
        for (String v : verbs) {
            if (a.startsWith(v)) {
                return v;
            }
        }
        return null;
    }

    /** The thing a method works on: "saveDiscoverPlace" and "queryDiscoverPlace" both give "discoverPlace". */
    static String noun(String action) {
        String v = starts(action, READ);
        if (v == null) {
            v = starts(action, DELETE);
        }
        if (v == null) {
            v = starts(action, WRITE);
        }
        String rest = v == null ? action : action.substring(v.length());
        if (rest.isEmpty()) {
            return action;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static final List<String> IGNORED = java.util.Arrays.asList("token", "access_token", "v", "page", "limit", "jsonData",
            "json", "data", "segNo", "systemType", "staffName", "mobile", "currentPage");

    /**
     * Actions without a rule of their own: a write keeps the payload under the action's noun, a delete
     * removes rows of that noun by uuid, a read lists the rows of that noun matching the request's
     * parameters.
     */
    private CommerceServer.Reply generic(Req r) {
        boolean bom = r.path.contains("OnlineMobile");
        String ok = bom ? "200" : "1";
        String noun = noun(r.action);
        if (starts(r.action, DELETE) != null) {
            String id = r.any("uuid", "id");
            int n = store.delete(noun, x -> eq(x, "uuid", id));
            return json(Json.obj("status", n > 0 ? ok : (bom ? "500" : "0"), "msg", n > 0 ? "删除成功" : "记录不存在"));
        }
        if (isWrite(r.action)) {
            JsonObject row = r.data().deepCopy();
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!IGNORED.contains(e.getKey()) && !row.has(e.getKey())) {
                    row.addProperty(e.getKey(), e.getValue());
                }
            }
            String id = Json.str(row, "uuid");
            JsonObject old = id == null ? null : store.first(noun, "uuid", id);
            if (old != null) {
                synchronized (store) {
                    Store.merge(old, row);
                }
            } else {
                store.insert(noun, row);
            }
            return json(Json.obj("status", ok, "msg", "成功", "data", Json.obj("uuid", Json.str(row, "uuid"))));
        }
        List<JsonObject> l = store.find(noun, x -> {
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!IGNORED.contains(e.getKey()) && x.has(e.getKey()) && !e.getValue().equals(Json.str(x, e.getKey()))) {
                    return false;
                }
            }
            return true;
        });
        JsonArray a = Store.array(l);
        return json(Json.obj("status", ok, "msg", "", "data", a, "dataList", a, "resultList", a, "total", l.size()));
    }

    // =============================== helpers ===============================

    private JsonObject first(String table, String field, String value) {
        JsonObject o = store.first(table, field, value);
        return o == null ? new JsonObject() : o;
    }

    private String userField(Req r, String field, String dflt) {
        JsonObject u = store.user(r.any("staffId", "workNumber"));
        return u == null ? dflt : Json.str(u, field, dflt);
    }

    /** A number id as the app's getLong reads it; text that is no number gives 0. */
    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    static boolean eq(JsonObject x, String field, String value) {
        return value != null && value.equals(Json.str(x, field));
    }

    static CommerceServer.Reply json(JsonObject o) {
        return CommerceServer.Reply.json(Json.text(o));
    }

    static CommerceServer.Reply ok200(JsonElement data) {
        return json(Json.obj("status", "200", "msg", "成功", "data", data));
    }

    /** For callers that URL-decode the reply (httpPostInterFace, scancustomer). */
    static CommerceServer.Reply encoded(JsonObject o) {
        try {
            return new CommerceServer.Reply(200, "text/plain;charset=utf-8", URLEncoder.encode(Json.text(o), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Callers that URL-decode a reply holding plain JSON (no % or + in it) read it unchanged. */
    static CommerceServer.Reply encodedPlain(JsonObject o) {
        return json(o);
    }
}
