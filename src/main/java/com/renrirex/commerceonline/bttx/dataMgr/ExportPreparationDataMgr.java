/*
 * Requests paged export preparation data from the web service and turns the position-indexed reply
 * into ExportPreparation objects. Both getExportPreparationInfo overloads load the YWQR_BTTX call
 * info and send a JSON body to the getExportPreparationInfo operation through NetEngine. Both
 * parse the reply the same way: column metadata pairs each field name with an index, and each row
 * array is rebuilt as a named object. A seqNo of "0" skips this and returns only the first cell of
 * the first row. Results and errors reach the caller only through the given NetCallBack.
 */
package com.renrirex.commerceonline.bttx.dataMgr;

import com.renrirex.commerceonline.bttx.entity.ExportPreparation;
import com.renrirex.commerceonline.bttx.entity.PosEntity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExportPreparationDataMgr extends NetEngineAgent{
	
	public static ExportPreparation currentEP;
	public static String userNum = "";
	public static String customerName = "";
	/**
	 * Page size sent by the first overload; the second takes its limit as a parameter.
	 */
	public static final String limit = "10";
	/**
	 * 出库预先及备货
	 */
	public static void getExportPreparationInfo(final String seqNo,
			String currentPage,String dateFlag,String userNum, final NetCallBack onNetCallBack) {
		BaseWebserviceCallInfo webServiceCallInfo=(BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(ExitApplication.context, YWQR_BTTX.class);
		Map<String, String> map=new HashMap<String, String>();
		map.put("seqNo", seqNo);
		// The userNum parameter, not the static field of the same name, is what gets sent.
		map.put("userNum", userNum);
		map.put("currentPage", currentPage);
		map.put("dateFlag", dateFlag);
		map.put("limit", limit);
		// Only this overload adds the user id, a fixed systemType of GTX and the login token.
		map.put("workNumber",Utils.getUserId(ExitApplication.context));
		map.put("systemType", "GTX");
		map.put("token", Utils.getLoginToken());
		Gson gson=new Gson();
		// Gson writes the map out as a JSON object string, with its values escaped.
		String json=gson.toJson(map);
		NetEngine.getInstance().send(webServiceCallInfo,
				"getExportPreparationInfo", json, new NetCallBack() {

					@Override
					public void onSucess(Object o) {
						JSONObject jsonObject=(JSONObject)o;
						try {
							//解析字段
							JSONObject blocksJSonObject=jsonObject.getJSONObject("blocks");
							JSONObject ListJSonObject=blocksJSonObject.getJSONObject("List");
							// Each column entry becomes a PosEntity that holds a field name and
							// its position in a row array.
							JSONArray meta=ListJSonObject.getJSONObject("meta").getJSONArray("columns");
							List<PosEntity> listPos=JsonParser.parseJsonToObjects(PosEntity.class, meta);
							//解析具体数据
							JSONArray array=ListJSonObject.getJSONArray("rows");
							// With seqNo "0", only the first cell of the first row goes back; if
							// there are no rows, get(0) throws JSONException and the caller gets
							// onFail.
							if("0".equals(seqNo)){
								JSONArray tNum=(JSONArray) array.get(0);
								onNetCallBack.onSucess(tNum.get(0));
							}else{
								JSONArray jA=new JSONArray();
								for (int i=0;i<array.length(); i++) {
									JSONArray jsonArray=(JSONArray) array.get(i);
									JSONObject row= new JSONObject();
									for (int j=0;j<listPos.size();j++) {
										PosEntity posEntity=listPos.get(j);
										// Rebuilds a named object from a positional row: a column
										// named spec with pos 2 reads index 2, so row [a, b, c]
										// gives {spec: c}. A pos past the row's end throws
										// JSONException, which is reported through onFail.
										row.put(posEntity.getName(), jsonArray.get(Integer.parseInt(posEntity.getPos())));
									}
									jA.put(row);
								}
								
								// Each rebuilt row becomes one ExportPreparation, in the same
								// order as the rows.
								List<ExportPreparation> listObj=(List<ExportPreparation>) JsonParser.parseJsonToObjects(ExportPreparation.class, jA);
								onNetCallBack.onSucess(listObj);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Any mismatch in the reply's structure reaches the caller as a
							// generic try-later message, not the parse detail.
							onNetCallBack.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
						}
					}

					@Override
					public void onFail(AppErr appErr) {
						// Errors from NetEngine pass to the caller unchanged.
						onNetCallBack.onFail(appErr);
					}
				});
	}
	
	/**
	 * 出库预先及备货
	 */
	public static void getExportPreparationInfo(final String seqNo,
			String currentPage,String limit,String dateFlag,String userNum, final NetCallBack onNetCallBack) {
		BaseWebserviceCallInfo webServiceCallInfo=(BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(ExitApplication.context, YWQR_BTTX.class);
		// The body is built by joining strings, with each argument put as it is between single
		// quotes; it carries only these five keys.
		String json="{'seqNo':'"+seqNo+"','userNum':'"+userNum+"','currentPage':'"+currentPage+"','dateFlag':'"+dateFlag+"','limit':'"+limit+"'}";
		NetEngine.getInstance().send(webServiceCallInfo,
				"getExportPreparationInfo", json, new NetCallBack() {

					@Override
					public void onSucess(Object o) {
						JSONObject jsonObject=(JSONObject)o;
						try {
							//解析字段
							JSONObject blocksJSonObject=jsonObject.getJSONObject("blocks");
							JSONObject ListJSonObject=blocksJSonObject.getJSONObject("List");
							JSONArray meta=ListJSonObject.getJSONObject("meta").getJSONArray("columns");
							List<PosEntity> listPos=JsonParser.parseJsonToObjects(PosEntity.class, meta);
							//解析具体数据
							JSONArray array=ListJSonObject.getJSONArray("rows");
							// The reply is handled exactly as in the first overload, including the
							// seqNo "0" shortcut.
							if("0".equals(seqNo)){
								JSONArray tNum=(JSONArray) array.get(0);
								onNetCallBack.onSucess(tNum.get(0));
							}else{
								JSONArray jA=new JSONArray();
								for (int i=0;i<array.length(); i++) {
									JSONArray jsonArray=(JSONArray) array.get(i);
									JSONObject row= new JSONObject();
									for (int j=0;j<listPos.size();j++) {
										PosEntity posEntity=listPos.get(j);
										// A column position past the end of the row throws
										// JSONException here too, and is reported through onFail.
										row.put(posEntity.getName(), jsonArray.get(Integer.parseInt(posEntity.getPos())));
									}
									jA.put(row);
								}
								
								List<ExportPreparation> listObj=(List<ExportPreparation>) JsonParser.parseJsonToObjects(ExportPreparation.class, jA);
								onNetCallBack.onSucess(listObj);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							onNetCallBack.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
						}
					}

					@Override
					public void onFail(AppErr appErr) {
						// Errors from NetEngine pass to the caller unchanged.
						onNetCallBack.onFail(appErr);
					}
				});
	}
}
