/*
 * Sends the phone-binding requests to the web service and turns the replies into NetCallBack
 * results. Every method first looks up the service description for PhoneBind through XMLParser. It
 * then builds a single-quoted, JSON-style parameter string by concatenation and passes it to
 * NetEngine with an operation name. The inner callback reads the reply's status, where "1" means
 * success, and forwards either a result or an AppErr to the caller's callback. Transport failures
 * reach the caller unchanged. Three operations drop the reply, so their callback argument is never
 * called.
 */
package com.renrirex.commerceonline.phonebind.dataMgr;

import android.os.Build;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.XMLParser;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.entity.BaseWebserviceCallInfo;
import com.renrirex.commerceonline.core.json.JsonParser;
import com.renrirex.commerceonline.phonebind.entity.PhoneBind;
import com.renrirex.commerceonline.phonebind.entity.PhoneInfo;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindNetEngineAgent extends NetEngineAgent {

	/**
	 * 判断是否绑定了设备（结果不回调）
	 */
	public static void checkIsBingDevice(final NetCallBack callBack) {

		BaseWebserviceCallInfo webCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
				ExitApplication.context, PhoneBind.class);

		// The user id goes under the lowercase key worknumber, and the deviceId comes from
		// Utils.getWelbeFenToken(). The bind and replace calls differ on both points: they use
		// workNumber and BaseTools.getDeviceId().
		String paramStr = "{" + "'worknumber':'"
				+ Utils.getUserId(ExitApplication.context) + "','deviceId':'"
				+ Utils.getWelbeFenToken() + "'}";

		NetEngine.getInstance().send(webCallInfo, "checkIsBingDevice",
				paramStr, new NetCallBack() {
					@Override
					public void onSucess(Object data) {
					}

					@Override
					public void onFail(AppErr err) {
					}
				});
	}

	/**
	 * 绑定设备
	 */
	public static void bingUserDeviceInfo(final NetCallBack listener, String verificationCode) {
		BaseWebserviceCallInfo webCallInfo = (BaseWebserviceCallInfo) XMLParser
				.getWebServiceCallInfo(ExitApplication.context,
						PhoneBind.class);

		String deviceId = BaseTools.getDeviceId(ExitApplication.context);
		
		// Example: user u1, device d1 and code 123456 on Android 10 give
		// {'workNumber':'u1','deviceId':'d1','deviceType':'2','brand':…,'os':'Android
		// 10','verificationCode':'123456','modelNumber':…}, with brand and model read from Build.
		String paramStr = "{" + "'workNumber':'"
				+ Utils.getUserId(ExitApplication.context) + "','deviceId':'"
				+ deviceId + "','deviceType':'2','brand':'"
				+ android.os.Build.BRAND + "','os':'Android "
				+ Build.VERSION.RELEASE + "','verificationCode':'"
				+ verificationCode + "'," + "'modelNumber':'"
				+ android.os.Build.MODEL + "'}";

		NetEngine.getInstance().send(webCallInfo, "bingUserDeviceInfo",
				paramStr, new NetCallBack() {

					@Override
					public void onSucess(Object data) {
						JSONObject json = (JSONObject) data;

						LogUtil.showLargeLog("json = " + json.toString());

						try {
							// optString yields an empty string when status is missing. That case
							// falls to the last branch and reports 数据获取失败 instead of throwing.
							String status = json.optString("status");
							
							if ("1".equals(status)) {
								// Success passes null, so callers learn only that binding worked,
								// while a status of 0 forwards the server's own msg.
								listener.onSucess(null);
							} else if ("0".equals(status)) {
								String msg = json.optString("msg");
								listener.onFail(new AppErr().setErrMsg(msg));
							} else {
								listener.onFail(new AppErr().setErrMsg("数据获取失败"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							listener.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
						}
											
					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onFail(AppErr err) {
						listener.onFail(err);
					}
				});
	}

	/**
	 * 获取允许绑定设备数（结果不回调）
	 */
	public static void checkBingDeviceupperLimit(final NetCallBack callBack) {

		BaseWebserviceCallInfo webCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
				ExitApplication.context, PhoneBind.class);

		// Only the user id is sent, again under worknumber. The reply is received and discarded.
		String paramStr = "{" + "'worknumber':'"
				+ Utils.getUserId(ExitApplication.context) + "'}";

		NetEngine.getInstance().send(webCallInfo, "checkBingDeviceupperLimit",
				paramStr, new NetCallBack() {

					@Override
					public void onSucess(Object data) {
					}

					@Override
					public void onFail(AppErr err) {
					}
				});
	}

	/**
	 * 获取已绑定设备列表
	 */
	public static void getAllUserBingDeviceInfo(final NetCallBack listener) {
		BaseWebserviceCallInfo webCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
				ExitApplication.context, PhoneBind.class);

		String paramStr = "{" + "'workNumber':'"
				+ Utils.getUserId(ExitApplication.context) + "'}";

		NetEngine.getInstance().send(webCallInfo, "getAllUserBingDeviceInfo",
				paramStr, new NetCallBack() {

					@Override
					public void onSucess(Object data) {
						JSONObject json = (JSONObject) data;
						try {
							// getString throws when status is absent, so such a reply ends in the
							// catch with the generic 请求暂时无法处理 message.
							String status = json.getString("status");

							if ("1".equals(status)) {
								// Android's JSONObject.getString coerces non-string values. So
								// data may arrive either as an array or as a string holding one,
								// and both parse through new JSONArray.
								String jsonStr = json.getString("data");

								List infos = JsonParser
										.parseJsonToObjects(PhoneInfo.class,
												new JSONArray(jsonStr));

								// The caller receives the list built from PhoneInfo entries, which
								// PhoneBoundAdapter later casts item by item.
								listener.onSucess(infos);
							} else {
								listener.onFail(new AppErr().setErrMsg("数据获取失败"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							listener.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
						}

					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onFail(AppErr err) {
						listener.onFail(err);
					}
				});
	}

	/**
	 * 手动解绑设备（结果不回调）
	 */
	public static void relieveUserDeviceInfo(final NetCallBack callBack) {

		BaseWebserviceCallInfo webCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
				ExitApplication.context, PhoneBind.class);

		// Uses the same worknumber key and getWelbeFenToken device id as checkIsBingDevice, and
		// discards the reply.
		String paramStr = "{" + "'worknumber':'"
				+ Utils.getUserId(ExitApplication.context) + "','deviceId':'"
				+ Utils.getWelbeFenToken() + "'}";

		NetEngine.getInstance().send(webCallInfo, "relieveUserDeviceInfo",
				paramStr, new NetCallBack() {
					@Override
					public void onSucess(Object data) {
					}

					@Override
					public void onFail(AppErr err) {
					}
				});
	}

	/**
	 * 替换设备
	 */
	public static void replaceUserDeviceInfo(final NetCallBack listener, final PhoneInfo oldDeviceInfo, String verificationCode) {

		BaseWebserviceCallInfo webCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
				ExitApplication.context, PhoneBind.class);

		String deviceId = BaseTools.getDeviceId(ExitApplication.context);
		
		// The top-level deviceId is the old device being replaced, taken from the chosen
		// PhoneInfo, while DeviceInfo describes this phone. For example, old d0 and current d1
		// give 'deviceId':'d0' and 'DeviceInfo':{'deviceId':'d1',…}. The verification code appears
		// only at the top level.
		String paramStr = "{" + "'workNumber':'"
				+ Utils.getUserId(ExitApplication.context) + "'," +
						"'verificationCode':'"+verificationCode+"'," +
						"'deviceId':'"
				+ oldDeviceInfo.getDeviceId() + "'," + "'DeviceInfo':{'deviceId':'"
				+ deviceId + "','deviceType':'2','brand':'"
				+ android.os.Build.BRAND + "','os':'Android "
				+ Build.VERSION.RELEASE + "'," + "'modelNumber':'"
				+ android.os.Build.MODEL + "'}}";

		NetEngine.getInstance().send(webCallInfo, "replaceUserDeviceInfo", paramStr,
				new NetCallBack() {

					@Override
					public void onSucess(Object data) {

						JSONObject json = (JSONObject) data;
						try {
							String status = json.getString("status");
							// msg is read with optString before the status test, so it is empty
							// when absent. On success it becomes the caller's result, and on
							// failure it becomes the error text.
							String msg = json.optString("msg");
							
							if ("1".equals(status)) {
								listener.onSucess(msg);
							} else {
								listener.onFail(new AppErr().setErrMsg(msg));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A reply without status lands here, and this method reports 数据获取失败
							// rather than the generic message the other handlers use.
							listener.onFail(new AppErr().setErrMsg("数据获取失败"));
						}
					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onFail(AppErr err) {
						listener.onFail(err);
					}
				});
	}
	
	/**
	 * 发送验证码
	 */
	public static void sendVerificationCode(final NetCallBack callBack, String mobile) {

		BaseWebserviceCallInfo webCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
				ExitApplication.context, PhoneBind.class);

		// The mobile number is wrapped in a data object, unlike the flat parameters of the bind
		// calls.
		String paramStr = "{'data':{'mobile':'"+mobile+"'}}";

		NetEngine.getInstance().send(webCallInfo, "sendVerificationCode", paramStr,
				new NetCallBack() {
					@Override
					public void onSucess(Object data) {

						JSONObject json = (JSONObject) data;
						try {
							// The data object is read before status is checked. A failure reply
							// without data therefore ends in the catch with the generic message,
							// not the server's msg.
							JSONObject dataJson = json.getJSONObject("data");
							
							if ("1".equals(json.getString("status"))) {
								String verificationCode = dataJson.optString("verificationCode");
								// The caller receives the verificationCode string from data, or an
								// empty string when that key is absent.
								callBack.onSucess(verificationCode);
							} else {
								String msg = json.getString("msg");
								callBack.onFail(new AppErr().setErrMsg(msg));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
						}

					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onFail(AppErr err) {
						callBack.onFail(err);
					}
				});
	}
	
	/**
	 * 保存申请绑定提交记录
	 */
	public static void saveDeviceApply(final NetCallBack callBack) {

		BaseWebserviceCallInfo webCallInfo = (BaseWebserviceCallInfo) XMLParser.getWebServiceCallInfo(
				ExitApplication.context, PhoneBind.class);

		// content and remark are always sent empty and amount as 0; only the user id varies.
		String paramStr = "{'data':{'workNumber':'"+Utils.getUserId(ExitApplication.context)+"','content':'','amount':0,'remark':''}}";

		NetEngine.getInstance().send(webCallInfo, "saveDeviceApply", paramStr,
				new NetCallBack() {
					@Override
					public void onSucess(Object data) {

						JSONObject json = (JSONObject) data;
						try {
							if ("1".equals(json.getString("status"))) {
								// Success passes null, so the caller gets no payload back.
								callBack.onSucess(null);
							} else {
								String msg = json.getString("msg");
								callBack.onFail(new AppErr().setErrMsg(msg));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
						}

					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onFail(AppErr err) {
						callBack.onFail(err);
					}
				});
	}
}
