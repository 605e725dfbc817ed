/*
 * Builds request envelopes for remote calls. The JSONObject builders share two static fields: each
 * one sets methodName, serializes its arguments as {"json":[{...}]} into dataJson, then calls
 * getJsonString, which splices both into a fixed template whose result is parsed back into a
 * JSONObject. Because getJsonString reads whatever the last builder stored, the store and the read
 * must happen back to back. getValidate, getHwContractSum and getContractStatistics instead return
 * strings with single-quoted keys directly and leave the shared fields alone.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装前置参数
 */
public class SetParamsUtil {
    /**
     * Written by each builder just before getJsonString; it is placed inside quotes in the
     * template.
     */
    static String methodName = "";// 方法名
    /**
     * Holds the already serialized data object; the template inserts it unquoted, as a JSON value.
     */
    private static String dataJson = "";// data部分的json字符串

    public static String getJsonString() {// 返回组装成功的报文.json字符串

        // Example: after getMarketingCustomer("S1"), data becomes {"json":[{"staffId":"S1"}]},
        // with methodName "getMarketingCustomer" under attr, status 0 and empty msg and detailMsg.
        String infoJson = "{" + "\"msgKey\":\"\"" + "," + "\"attr\":{"
                + "\"appcode\":\"" + "com.renrirex.commerceonline"
                + "\"," + "\"parameter_compressdata\":\"" + "true"
                + "\"," + "\"projectName\":\""
                +"spesmobile" + "\","
                + "\"datatype\":\"" + "json/xml" + "\"," + "\"serviceName\":\""
                + "BaoXD" + "\"," + "\"methodName\":\""
                + methodName + "\","
                +"\"parameter_encryptdata\":\""+"true"
                + "\"}," + "\"data\":" + dataJson + "," + "\"status\":" + 0 + ","
                + "\"msg\":\"\"," + "\"detailMsg\":\"\"" + "}";
        return infoJson;
    }
    public static String getJsonResult() {// 返回组装成功的报文.json字符串
        String infoJson = "{" + "'msgKey':''" + "," + "'attr':{" + "'projectName':'"
                + ConstantData.VALIDATEQRINFO + "',"
                + "'operateNo ':'E2',"
                + "'methodName':'validateQrInfo','qrInfo':'"
                + dataJson + "'}," ;
        return infoJson;
    }

    /**
     * 客户资料查询
     */

    public static JSONObject getCustomerDatum(String staffId, String customerId) {
        methodName = "getCustomerDatum";
        JSONObject o = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject o1 = new JSONObject();
        // The array keeps a reference to o1, so the fields put into o1 afterwards still appear in
        // the serialized array.
        array.put(o1);
        try {
            o1.put("staffId", staffId);
            o1.put("customerId", customerId);
            o.put("json", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must be stored before getJsonString runs, since that method reads the field rather than
        // taking a parameter.
        dataJson = o.toString();
        JSONObject jsonnResult = null;
        String jsonObjectString = getJsonString();
        try {
            // Parsing the assembled text back into an object; if it fails, the error is printed
            // and null is returned.
            jsonnResult = new JSONObject(jsonObjectString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonnResult;
    }

    /**
     * 我的业务员所管理的营销员
     *
     * @param staffId 营销员
     */

    public static JSONObject getMarketingCustomer(String staffId) {
        // Same steps as getCustomerDatum, with staffId as the only field.
        methodName = "getMarketingCustomer";
        JSONObject o = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject o1 = new JSONObject();
        array.put(o1);
        try {
            o1.put("staffId", staffId);
            o.put("json", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataJson = o.toString();
        JSONObject jsonnResult = null;
        String jsonObjectString = getJsonString();
        try {
            jsonnResult = new JSONObject(jsonObjectString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonnResult;
    }

    /**
     * 获取拜访计划列表
     */

    public static JSONObject getVisitPlan(String staffId, String customerId, String startDate, String endDate) {
        // startDate and endDate are passed as the caller's strings, with no format check.
        methodName = "getVisitPlan";
        JSONObject o = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject o1 = new JSONObject();
        array.put(o1);
        try {
            o1.put("staffId", staffId);
            o1.put("customerId", customerId);
            o1.put("startDate", startDate);
            o1.put("endDate", endDate);
            o.put("json", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataJson = o.toString();
        JSONObject jsonnResult = null;
        String jsonObjectString = getJsonString();
        try {
            jsonnResult = new JSONObject(jsonObjectString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonnResult;
    }

    /**
     * 客户异议反馈列表
     */
    public static JSONObject getObjectionDetailed(String staffId, String customer_id, String beginDate, String endDate) {
        // The parameter names differ from the keys sent: customer_id goes out as customerId, and
        // beginDate as startDate.
        methodName = "getObjectionDetailed";
        JSONObject o = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject o1 = new JSONObject();
        array.put(o1);
        try {
            o1.put("staffId", staffId);
            o1.put("customerId", customer_id);
            o1.put("startDate", beginDate);
            o1.put("endDate", endDate);
            o.put("json", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataJson = o.toString();
        JSONObject jsonnResult = null;
        String jsonObjectString = getJsonString();
        try {
            jsonnResult = new JSONObject(jsonObjectString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonnResult;
    }

    /**
     * JSONObject.quote adds the surrounding double quotes itself, so this value sits unquoted in
     * the template, unlike the other single-quoted values.
     */
    public static String getValidate(String qrInfo) {
        // qrInfo is quoted and escaped with JSONObject.quote before it is inserted.
        String json = "{'msgKey':'','attr':{'projectName':'"
                + ConstantData.VALIDATEQRINFO
                + "','operateNo ':'E2','methodName':'validateQrInfo','qrInfo':"
                + JSONObject.quote(qrInfo) + ",'cmd':'validateQrInfo','serviceName':'D1MB0102'},'blocks':{}}";
        return json;
    }


    /**
     * 组装getHwContractSum请求报文
     */
    public static String getHwContractSum(String userCode, String beginDate, String endDate, String userId) {
        // The single row follows the column positions 0 to 5: two fixed values, then userCode,
        // beginDate, endDate and userId, in that order.
        String json = "{'msg':'','msgKey':'','detailMsg':'','status':0,'attr':{'cmd':"
                + "'getHwContractSum','serviceName':'D1MB0102','projectName':'BaosteelOnline','methodName':'getHwContractSum'},"
                + "'blocks':{'i0':{'meta':{'columns':[{'pos':0,'name':'segNo','descName':'segNo'}," + "" +
                "{'pos':1,'name':'segName','descName':'segName'}," +
                "{'pos':2,'name':'userCode','descName':'userCode'}," +
                "{'pos':3,'name':'beginDate','descName':'beginDate'}," +
                "{'pos':4,'name':'endDate','descName':'endDate'}," +
                "{'pos':5,'name':'userId','descName':'userId'}]},"
                + "'rows':[['02','外销','"
                + userCode + "','" + beginDate + "','" + endDate + "','" + userId + "']]}}}";
        return json;
    }

    /**
     * 组装getContractStatistics请求报文
     */
    public static String getContractStatistics(String userCode, String beginDate, String endDate, String userId) {
        // Seven columns; pos 4, channelInfo, is filled from Utils.getChannelInfo() and sits
        // between beginDate and endDate, so the row order differs from the argument order.
        String json = "{'msg':'','msgKey':'','detailMsg':'','status':0,'attr':{'cmd':"
                + "'getContractStatistics','serviceName':'D1MB0102','projectName':'BaosteelOnline','methodName':'getContractStatistics'},"
                + "'blocks':{'i0':{'meta':{'columns':[{'pos':0,'name':'segNo','descName':'segNo'}," + "" +
                "{'pos':1,'name':'segName','descName':'segName'}," +
                "{'pos':2,'name':'userCode','descName':'userCode'}," +
                "{'pos':3,'name':'beginDate','descName':'beginDate'}," +
                "{'pos':4,'name':'channelInfo','descName':'channelInfo'}," +
                "{'pos':5,'name':'endDate','descName':'endDate'}," +
                "{'pos':6,'name':'userId','descName':'userId'}]},"
                + "'rows':[['00','非直接订货','"
                + userCode + "','" + beginDate + "','" + Utils.getChannelInfo() + "','" + endDate + "','" + userId + "']]}}}";
        return json;
    }
}
