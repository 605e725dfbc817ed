/*
 * Builds request envelopes in the same way as SetParamsUtil, but with its own static methodName
 * and dataJson and a different serviceName in the template. getCashCustomerList stores its data,
 * then calls getJsonString and parses the result.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import com.renrirex.commerceonline.com.ConstantData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装前置参数
 */
public class SetParamsUtil_Cash {
    static String methodName = "";// 方法名
    private static String dataJson = "";// data部分的json字符串

    public static String getJsonString() {// 返回组装成功的报文.json字符串

        String infoJson = "{" + "\"msgKey\":\"\"" + "," + "\"attr\":{"
                + "\"appcode\":\"" + "com.renrirex.commerceonline"
                + "\"," + "\"parameter_compressdata\":\"" + "true"
                + "\"," + "\"projectName\":\""
                +"spesmobile" + "\","
                + "\"datatype\":\"" + "json/xml" + "\"," + "\"serviceName\":\""
                + "BaoXD_cust" +"\"," + "\"methodName\":\""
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
     * 获取现款客户列表
     * @param workNumber 营销员
     */

    public static JSONObject getCashCustomerList(String workNumber) {
        // The request method name, queryBindCustomer, differs from this method's name.
        methodName = "queryBindCustomer";
        JSONObject o = new JSONObject();
        JSONObject o1_= new JSONObject();
        try {
            o1_.put("workNumber", workNumber);
            // Unlike the SetParamsUtil builders, "json" holds a single object rather than a
            // one-element array, e.g. {"json":{"workNumber":"W1"}}.
            o.put("json", o1_);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataJson = o.toString();
        JSONObject jsonnResult = null;
        String jsonObjectString = getJsonString();
        try {
            // Returns null when the assembled text fails to parse.
            jsonnResult = new JSONObject(jsonObjectString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonnResult;
    }

}
