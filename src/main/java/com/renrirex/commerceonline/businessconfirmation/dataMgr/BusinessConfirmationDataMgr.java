/*
 * Queries the business confirmation web service and turns its JSON reply into either a single
 * value or three entity lists for the caller's NetCallBack. Both overloads look up the endpoint
 * with XMLParser.getWebServiceCallInfo for YWQR_BTTX and send the getBusinessConfirmationInfo
 * operation through the NetEngine singleton. Each parses the reply in an inner callback that is
 * the same in both. A seqNo of "0" asks for the first cell of the List block's first row; any
 * other seqNo expects Liaison, Inquiry and Contract arrays. JSON errors become an AppErr with a
 * fixed message, while transport failures are passed on unchanged.
 */
package com.renrirex.commerceonline.businessconfirmation.dataMgr;

import com.renrirex.commerceonline.businessconfirmation.entity.Contract;
import com.renrirex.commerceonline.businessconfirmation.entity.Inquiry;
import com.renrirex.commerceonline.businessconfirmation.entity.Liaison;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.XMLParser;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.entity.BaseWebserviceCallInfo;
import com.renrirex.commerceonline.core.json.JsonParser;
import com.renrirex.commerceonline.entity.YWQR_BTTX;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessConfirmationDataMgr extends NetEngineAgent {

    public static Liaison liaison = null;
    public static Inquiry inquiry = null;
    public static Contract contract = null;

    /**
     * Page size sent by the overload that takes no pageLimit argument. It is kept as text because
     * the request carries every value as a string.
     */
    public static final String limit = "10";

    /**
     * 业务确认列表查询
     *
     * @param seqNo         序列号，为 "0" 时返回首行首列数据
     * @param currentPage   页数
     * @param pageLimit     每页条数
     * @param listener      回调
     */
    public static void getBusinessConfirmationInfo(final String seqNo,
                                                   String currentPage, String pageLimit, final NetCallBack listener) {

        BaseWebserviceCallInfo webServiceCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
                ExitApplication.context, YWQR_BTTX.class);

        // Parameters go into a map that Gson serialises, so every value is written as a quoted,
        // escaped JSON string. For example, seqNo "0", page "1" and limit "10" give
        // {"seqNo":"0","currentPage":"1","limit":"10",...}, plus the user number, work number,
        // systemType GTX and login token.
        Map<String,String> obj = new HashMap<String,String>();
        obj.put("seqNo",seqNo);
        obj.put("userNum",Utils.getSeg_no());
        obj.put("currentPage",currentPage);
        obj.put("limit",pageLimit);
        obj.put("workNumber",Utils.getUserId(ExitApplication.context));
        obj.put("systemType","GTX");
        obj.put("token",Utils.getLoginToken());

        Gson gson = new Gson();
        LogUtil.showLargeLog("bwc="+webServiceCallInfo.getUrl());
        NetEngine.getInstance().send(webServiceCallInfo, "getBusinessConfirmationInfo",
                gson.toJson(obj),
                new NetCallBack() {
                    @Override
                    public void onSucess(Object resultInfo) {
                        // The reply is cast to JSONObject, so NetEngine must pass a JSON object to
                        // onSucess for this operation.
                        final JSONObject obj = (JSONObject) resultInfo;

                        try {
                            // seqNo "0" selects the summary shape: the value at
                            // blocks.List.rows[0][0] is returned. For example, rows [[5,"x"]]
                            // yields 5.
                            if ("0".equals(seqNo)) {
                                JSONObject blocks = obj.getJSONObject("blocks");
                                // getJSONObject throws JSONException for an absent key, so a
                                // missing "blocks", "List" or "meta" object is reported through onFail.
                                JSONObject List = blocks.getJSONObject("List");
                                JSONObject meta = List.getJSONObject("meta");
                                // fails when the columns field is missing
                                meta.getJSONArray("columns");
                                JSONArray rows = List.getJSONArray("rows");
                                if ("0".equals(seqNo)) {
                                    // rows.get(0) throws JSONException on an empty rows array,
                                    // which ends in onFail. The first row must itself be an array.
                                    JSONArray o = (JSONArray) rows.get(0);
                                    listener.onSucess(o.get(0));
                                }
                            } else {
                                // Liaison and Inquiry must be present as arrays, or a
                                // JSONException sends the call to onFail. Contract is read with
                                // optJSONArray, so its absence does not throw here and null goes
                                // to the parser.
                                JSONArray Liaison = obj.getJSONArray("Liaison");
                                JSONArray Inquiry = obj.getJSONArray("Inquiry");
                                JSONArray Contract = obj.optJSONArray("Contract");
                                // Liaisons become sellList and inquiries become buyList.
                                List<Liaison> sellList = JsonParser.parseJsonToObjects
                                        (Liaison.class, Liaison);
                                List<Inquiry> buyList = JsonParser.parseJsonToObjects
                                        (Inquiry.class, Inquiry);
                                List<Contract> contractList = JsonParser
                                        .parseJsonToObjects(Contract.class,
                                                Contract);

                                // Raw list holding three lists in fixed order: index 0 inquiries,
                                // index 1 liaisons, index 2 contracts. Callers must read them by
                                // these positions.
                                List listItem = new ArrayList();

                                listItem.add(buyList);
                                listItem.add(sellList);
                                listItem.add(contractList);
                                listener.onSucess(listItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
                        }
                    }
                    @Override
                    public void onFail(AppErr err) {
                        listener.onFail(err);
                    }
                });
    }

    /**
     * 业务确认列表查询
     *
     * @param seqNo         序列号，为 "0" 时返回首行首列数据
     * @param currentPage   页数
     * @param listener      回调
     */
    public static void getBusinessConfirmationInfo(final String seqNo,
                                                   String currentPage, final NetCallBack listener) {

        BaseWebserviceCallInfo webServiceCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
                ExitApplication.context, YWQR_BTTX.class);

        // Builds the body by string concatenation with single-quoted keys and values instead of
        // through Gson, and always sends the fixed limit "10". Unlike the other overload, it
        // carries no workNumber, systemType or token. For example, seqNo "3" and page "2" give
        // {'seqNo':'3','userNum':'...','currentPage':'2','limit':'10'}.
        String obj = "{'seqNo':'" + seqNo + "','userNum':'" + Utils
                .getSeg_no() + "','currentPage':'" + currentPage + "','limit':'" + limit
                    + "'}";
        NetEngine.getInstance().send(webServiceCallInfo, "getBusinessConfirmationInfo",
                obj, new NetCallBack() {
                    @Override
                    public void onSucess(Object resultInfo) {
                        final JSONObject obj = (JSONObject) resultInfo;

                        try {
                            // Reply handling matches the first overload: "0" returns the first
                            // cell of the first row, and any other seqNo returns the inquiry,
                            // liaison and contract lists in that order.
                            if ("0".equals(seqNo)) {
                                JSONObject blocks = obj.getJSONObject("blocks");
                                JSONObject List = blocks.getJSONObject("List");
                                JSONObject meta = List.getJSONObject("meta");
                                // fails when the columns field is missing
                                meta.getJSONArray("columns");
                                JSONArray rows = List.getJSONArray("rows");
                                if ("0".equals(seqNo)) {
                                    JSONArray o = (JSONArray) rows.get(0);
                                    listener.onSucess(o.get(0));
                                }
                            } else {
                                JSONArray Liaison = obj.getJSONArray("Liaison");
                                JSONArray Inquiry = obj.getJSONArray("Inquiry");
                                JSONArray Contract = obj.optJSONArray("Contract");
                                List<Liaison> sellList = JsonParser.parseJsonToObjects
                                        (Liaison.class, Liaison);
                                List<Inquiry> buyList = JsonParser.parseJsonToObjects
                                        (Inquiry.class, Inquiry);
                                List<Contract> contractList = JsonParser
                                        .parseJsonToObjects(Contract.class,
                                                Contract);

                                List listItem = new ArrayList();

                                listItem.add(buyList);
                                listItem.add(sellList);
                                listItem.add(contractList);
                                listener.onSucess(listItem);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
                        }
                    }
                    @Override
                    public void onFail(AppErr err) {
                        listener.onFail(err);
                    }
                });
    }
}
