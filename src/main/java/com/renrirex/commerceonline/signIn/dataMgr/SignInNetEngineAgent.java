/*
 * Sends sign-in requests through NetEngine with the web service settings loaded for SignIn, then
 * turns the JSON reply into callback results based on its result field. For inserts, transport
 * failures pass through unchanged; for month queries they are marked as error type 1.
 */
package com.renrirex.commerceonline.signIn.dataMgr;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.XMLParser;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.entity.BaseWebserviceCallInfo;
import com.renrirex.commerceonline.core.json.JsonParser;
import com.renrirex.commerceonline.signIn.entity.SignData;
import com.renrirex.commerceonline.signIn.entity.SignIn;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInNetEngineAgent extends NetEngineAgent {

	public static void insertSignInfo(final NetCallBack callBack, SignData signData) {
		BaseWebserviceCallInfo callInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(ExitApplication.context, SignIn.class);
		String requestParams = JsonParser.beanToJson(signData).toString();
		NetEngine.getInstance().send(callInfo, "insertSignInfo", requestParams, new NetCallBack() {
			@Override
			public void onSucess(Object response) {
				JSONObject object = (JSONObject) response;
				try {
					String result = object.getString("result");
					// Result 1 counts as success with no payload, and result 2 counts as success
					// with a fixed text message. Any other value fails with the server's msg text.
					if ("1".equals(result)) {
						callBack.onSucess(null);
					}else if("2".equals(result)){
						callBack.onSucess("已签到");
					} else {
						String erMsg = object.getString("msg");
						callBack.onFail(new AppErr().setErrMsg(erMsg));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// If the result or msg field is missing, the caller gets a generic error
					// message instead of an exception.
					callBack.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
				}
			}

			@Override
			public void onFail(AppErr err) {
				callBack.onFail(err);
			}
		});
	}

	public static void findSignInfoByMonth(final NetCallBack callBack, String month) {
		BaseWebserviceCallInfo callInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(ExitApplication.context, SignIn.class);
		// The request body is built by hand with single-quoted keys: the month, the current user
		// id as workNo, and a fixed applyType.
		String requestParams = "{\'month\':\'" + month + "\',\'workNo\':\'" + Utils.getUserId(ExitApplication.context) + "\',\'applyType\':\'zhq\'}";
		NetEngine.getInstance().send(callInfo, "findSignInfoByMonth", requestParams, new NetCallBack() {
			@Override
			public void onSucess(Object response) {
				JSONObject object = (JSONObject) response;
				try {
					String result = object.getString("result");
					if ("1".equals(result)) {
						List<SignData> dataList = JsonParser.parseJsonToObjects(SignData.class, object.getJSONArray("list"), "");
						callBack.onSucess(dataList);
					} else if ("2".equals(result)) {
						// Result 2 fails with error type 0 and an empty message, and so does
						// result 0 when it still carries a list. Every other failure path in this
						// method uses type 1 with a message.
						callBack.onFail(new AppErr().setErrMsg("").setErrType(0));
					}else if ("0".equals(result)) {
						if(object.optJSONArray("list")!=null){
							callBack.onFail(new AppErr().setErrMsg("").setErrType(0));							
						}else{
							callBack.onFail(new AppErr().setErrMsg(object.getString("msg")).setErrType(1));
						}
					} else {
						String erMsg = object.getString("msg");
						callBack.onFail(new AppErr().setErrMsg(erMsg).setErrType(1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试").setErrType(1));
				}
			}

			@Override
			public void onFail(AppErr err) {
				// Forcing type 1 here keeps transport failures apart from the type-0 replies
				// above.
				err.setErrType(1);
				callBack.onFail(err);
			}
		});
	}
}
