/*
 * Runs a three-step login against a SOAP web service on background threads and reports the outcome
 * to StartActivity through a Handler. A call to login starts a chain: a successful login stores
 * the token and starts the user-info request. That request saves the profile and starts the
 * gesture-password request, which finally posts success. Each step runs on a new thread, and the
 * token field carries the session token from the first step to the second. Failures post one of
 * the int codes, and the Handler turns each code into the matching StartActivity callback on the
 * thread that created this object.
 */
package com.renrirex.commerceonline.login.dataMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.splash.StartActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JZLoginDataMgr extends BaseViewDataMgr {
	private StartActivity startAct;
	/**
	 * Session token from the latest successful login; it is written on the login thread and read
	 * by the user-info thread started afterwards.
	 */
	private String token;
	/**
	 * Message codes posted to the handler; each one maps to a single StartActivity callback.
	 */
	public static final int LOGINSUCESS = 0;
	public static final int LOGINFAIL = 1;
	public static final int NETERROR = 2;
	public static final int CONNECTSERVERERR = 3;
	public static final int SEGNOERR = 4;

	/**
	 * Empty: this manager stays bound to the StartActivity passed to its constructor.
	 */
	@Override
	public void reSetParentAct(BaseActivity mainAct) {
	}

	public JZLoginDataMgr(StartActivity startAct) {
		this.startAct = startAct;
	}

	/**
	 * Returns at once; the outcome arrives later as a callback on startAct.
	 */
	public void login(String userId, String pwd, String loginType) {
		new Thread(new LoginRunnable(userId, pwd, loginType)).start();
	}

	public void getUserInfo() {
		new Thread(new GetUserInfoRunnable()).start();
	}

	public void getGesturePwd(String userId) {
		new Thread(new GetGesturePasswordRunnable(userId)).start();
	}

	public class LoginRunnable implements Runnable {
		private String userId;
		private String pwd;
		private String loginType;

		public LoginRunnable(String userId, String pwd, String loginType) {
			this.userId = userId;
			this.pwd = pwd;
			this.loginType = loginType;
		}

		@Override
		public void run() {

			if (!BaseTools.checkNetWork(startAct)) {
				handler.sendEmptyMessage(NETERROR);
			} else {
				String namespace = "http://webService.server.passwd.operatingPlatform.baosteel.com";
				// 调用的方法名称
				String method = "login";
				// EndPoint
				String URL = ConstantData.KLPLOGINURL;
				WebServiceRequest CWR = new WebServiceRequest();
				// 设置需要的webService接口参数
				String data = "{'data':{'systemType':" + JSONObject.quote(ConstantData.getSystemType())
						+ ",'workNumber':" + JSONObject.quote(userId) + ",'password':" + JSONObject.quote(pwd)
						+ ",'loginType':" + JSONObject.quote(loginType) + ",'deviceId':"
						+ JSONObject.quote(Utils.getWelbeFenToken()) + "}}";
				// The single SOAP parameter "data" carries JSON text whose keys use single quotes
				// and whose values pass through JSONObject.quote, so quotes or backslashes in the
				// input are escaped; for userId abc the fragment reads 'workNumber':"abc".
				String[] strs1 = { "data", data };
				List<String[]> list1 = new ArrayList<String[]>();
				list1.add(strs1);
				// 调用方法获取结果，此时soap返回的是json串
				String result = (String) CWR.CallWebService(method, namespace, list1, URL);

				// A reply that is not JSON, or one without the "data" or "status" key, raises
				// JSONException and ends as CONNECTSERVERERR.
				try {
					// JSON解析
					JSONObject js = new JSONObject(result);
					JSONObject data1 = js.getJSONObject("data");
					String status = data1.getString("status");
					// "1" is the only success status. The token is saved under "logintoken" in the
					// "loginInfo" preferences and in ConstantData.mToken before the user-info step
					// starts, because that step sends the token field.
					if ("1".equals(status)) {
						token = data1.getString("token");
						startAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("logintoken", token).commit();
						ConstantData.mToken = token;
						getUserInfo();
					} else {
						// Any other status blanks the saved user id and password before reporting
						// LOGINFAIL.
						Utils.saveUserId(startAct, "");
						Utils.saveUserPwd(startAct, "");
						handler.sendEmptyMessage(LOGINFAIL);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CONNECTSERVERERR);
				}

			}
		}

	}

	public class GetUserInfoRunnable implements Runnable {

		@Override
		public void run() {

			if (!BaseTools.checkNetWork(startAct)) {
				handler.sendEmptyMessage(NETERROR);
			} else {
				String namespace = "http://webService.server.passwd.operatingPlatform.baosteel.com";

				String method = "getUserInfo";

				String URL = ConstantData.KLPLOGINURL;
				WebServiceRequest CWR = new WebServiceRequest();

				String[] strs1 = { "data", "{'data':{'token':" + JSONObject.quote(token) + "}}" };
				List<String[]> list1 = new ArrayList<String[]>();
				list1.add(strs1);

				String result = (String) CWR.CallWebService(method, namespace, list1, URL);
				try {
					// JSON解析
					JSONObject js = new JSONObject(result);
					JSONObject data = js.getJSONObject("data");
					JSONObject userInfo = data.getJSONObject("userInfo");

					// getString throws JSONException for an absent key, so all eleven of these
					// fields must be present or the whole step ends in CONNECTSERVERERR.
					final String useId = userInfo.getString("workNumber");
					final String name = userInfo.getString("name");
					final String company = userInfo.getString("company");
					final String segNo = userInfo.getString("segNo");
					final String isValidation = userInfo.getString("isValidation");
					final String isLeader = userInfo.getString("isLeader");
					final String isOverseasEmployees = userInfo.getString("isOverseasEmployees");
					final String serviceName = userInfo.getString("serviceName");
					final String dept = userInfo.getString("dept");
					final String mobile = userInfo.getString("mobile");
					final String channelInfo = userInfo.getString("channelInfo");

					// An empty segNo stops the chain with SEGNOERR before anything is saved.
					if (segNo == null || "".equals(segNo)) {
						handler.sendEmptyMessage(SEGNOERR);
					} else {

						// Each preference below is written with its own synchronous commit, so
						// seven separate writes happen on this worker thread.
						Utils.saveServiceName(startAct, serviceName);
						Utils.saveUserId(startAct, useId);
						Utils.setServiceNameBySeg_no(segNo);
						Utils.saveIsLeader(isLeader);
						Utils.saveIsOverseasEmployees(isOverseasEmployees);
						startAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("name", name).commit();
						startAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("company", company).commit();
						startAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("dept", dept).commit();
						startAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("segNo", segNo).commit();
						startAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("isValidation", isValidation).commit();
						startAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("mobile", mobile).commit();
						startAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("channelInfo", channelInfo).commit();

						// Continues the chain; success is reported only by the gesture-password
						// step.
						getGesturePwd(useId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CONNECTSERVERERR);
				}

			}
		}
	}

	public class GetGesturePasswordRunnable implements Runnable {

		private String userId;

		public GetGesturePasswordRunnable(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {

			// Unlike the two earlier steps, this one makes no network check before calling the
			// service.
			String namespace = "http://webService.server.passwd.operatingPlatform.baosteel.com";

			String method = "getGesturePassword";

			String URL = ConstantData.KLPLOGINURL;
			WebServiceRequest CWR = new WebServiceRequest();

			String[] strs1 = { "data", "{'data':{'workNumber':" + JSONObject.quote(userId) + "}}" };
			List<String[]> list1 = new ArrayList<String[]>();
			list1.add(strs1);
			String result = (String) CWR.CallWebService(method, namespace, list1, URL);
			try {
				// JSON解析
				JSONObject js = new JSONObject(result);
				JSONObject data = js.getJSONObject("data");

				String status = data.getString("status");

				// Only status "1" updates the stored gesture password for this user; otherwise the
				// stored value stays as it was.
				if ("1".equals(status)) {
					String gesturePassword = data.getString("gesturePassword");
					GesturePwdDBService.updateGesturePwdInfo(userId, gesturePassword);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Reached after the try/catch in every case, so a malformed reply or a non-"1" status
			// still ends the login as LOGINSUCESS.
			handler.sendEmptyMessage(LOGINSUCESS);

		}

	}

	/**
	 * Built with the no-argument constructor, it binds to the Looper of the thread constructing
	 * this manager, so the startAct callbacks run there rather than on the worker threads; codes
	 * without a case are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGINSUCESS:
				startAct.loginOK();
				break;

			case LOGINFAIL:
				startAct.loginFail();
				break;
			case NETERROR:
				startAct.netError();
				break;
			case CONNECTSERVERERR:
				startAct.connectServerErr();
				break;
			case SEGNOERR:
				startAct.segnoErr();
				break;

			}
		}
	};

}
