/*
 * Runs the login chain on background threads and reports the outcome to LoginActivity through a
 * Handler. login posts the credentials and then stores device-binding flags and the token. It then
 * starts getUserInfo, which saves the profile and starts getGesturePwd, which caches the gesture
 * password and posts LOGINSUCESS. Each step runs on a new Thread and blocks on its request, so
 * results reach loginAct and toasts only through handler. Failures in the first two steps post an
 * error code and stop the chain; the gesture step still posts LOGINSUCESS when its reply is not
 * valid JSON or its status is not 1.
 */
package com.renrirex.commerceonline.login.dataMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.login.activity.LoginActivity;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginDataMgr extends BaseViewDataMgr {

    /* 登陆成功*/
    public static final int LOGINSUCESS = 0;
    /* 登陆失败*/
    public static final int LOGINFAIL = 1;
    
    /* 网络不可用*/
    public static final int NETERROR = 2;
    
    /* 联接服务器失败*/
    public static final int CONNECTSERVERERR = 3;
    /* 组织机构获取失败*/
    public static final int SEGNOERR = 4;

    /* 账号不存在*/
    public static final int ACCOUNTERR = 5;
    
    /* 其他*/
    public static final int OTHERFAIL = 6;
    private LoginActivity loginAct;
    
    /**
     * Set by a successful login response on the login thread, then embedded in the getUserInfo
     * request built on the next thread.
     */
    private String token;
    
    public String getToken() {
		return token;
	}


	public void setToken(String token) {
		this.token = token;
	}
	
	
	/**
	 * Sent as passwordType in the login request. It is read when the login thread builds its
	 * parameters, so setIsGetPwd must run before that to take effect; otherwise an empty string is
	 * sent.
	 */
	public String isGetPwd = "";

	public LoginDataMgr(LoginActivity loginAct) {
       this.loginAct = loginAct;
    }


	@Override
    public void reSetParentAct(BaseActivity activity) {

    }
	
    /**
     * Created with the no-argument Handler constructor, so messages are handled on the looper of
     * the thread that constructs this object. Only LOGINFAIL carries text in obj; the other codes
     * are sent as empty messages, so their obj casts give null.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case LOGINSUCESS:// 登录成功
                    loginAct.loginOK();
                    break;
                case LOGINFAIL:// 登录失败
                    // obj holds either the server's msg or the fallback text chosen in the login
                    // callback.
                    loginAct.loginFail((String)msg.obj);
                    ToastUtil.showShort(ExitApplication.context, "登录失败");
                    break;
                case NETERROR:
                    loginAct.netError();
                    String text = (String)msg.obj;
                    ToastUtil.showShort(ExitApplication.context, "网络不可用");
                    break;
                case CONNECTSERVERERR:
                    loginAct.connectServerErr();
                    String text1 = (String)msg.obj;
                    ToastUtil.showShort(ExitApplication.context, "访问服务器失败");
                    break;
                case SEGNOERR:
                    loginAct.segnoErr();
                    String text2 = (String)msg.obj;
                    ToastUtil.showShort(ExitApplication.context, "组织机构获取失败");
                    break;
                case ACCOUNTERR:
                	loginAct.accountErr();
                	String text3 = (String)msg.obj;
                    ToastUtil.showShort(ExitApplication.context, "账号不存在");
                	break;
            }
        }
    };
    
    /**
     * 登录
     */

    public void login(String userId,String password,String loginType) {
        // Returns at once; the outcome arrives later as a message on handler.
        new Thread(new LoginRunnable(userId,password,loginType)).start();
    }
    
    public class LoginRunnable implements Runnable{
    	private String password;
    	private String userId;
    	private String loginType;
    	public LoginRunnable(String userId,String password,String loginType){
    		this.userId = userId;
    		this.password = password;
    		this.loginType = loginType;
    	}
    	
		@Override
		public void run() {
			// With no network the chain stops here with NETERROR, and no request is sent.
			boolean flag = BaseTools.checkNetWork(loginAct);
			if (!flag) {
                handler.sendEmptyMessage(NETERROR);
                return;
			}
			String deviceId = BaseTools.getDeviceId(loginAct);
			// These values are wrapped as {"data":{...}}, serialized by Gson and sent as the
			// single form field "json".
			Map<String,Object> paramdata = new HashMap<String,Object>();
			paramdata.put("systemType", ConstantData.getSystemType());
			paramdata.put("workNumber", userId);
			paramdata.put("password", password);
			paramdata.put("loginType", loginType);
			paramdata.put("deviceId", deviceId);
			paramdata.put("isBsp", "1");
			paramdata.put("passwordType", isGetPwd);
			
			Map<String,Object> data = new HashMap<String,Object>();
			data.put("data", paramdata);
			Gson gson = new Gson();
			String jsonStr = gson.toJson(data);
			// 日志中不输出密码
			Map<String,Object> logData = new HashMap<String,Object>(paramdata);
			// Masking the copy leaves paramdata unchanged, and jsonStr was already built with the
			// real password, so only the logged text is hidden.
			logData.put("password", "***");
			LogUtil.showLargeLog("登录参数=" + gson.toJson(logData));
			// ConstantData.IS_TEST chooses between the test address and the production address.
			String loginUrl = ConstantData.IS_TEST
					? ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace//login.action"
					: ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/login.action";
			RequestParams params = new RequestParams();  
			params.add("json", jsonStr); 
			// 登录
			AsyncHttpClient httpClient = new SyncHttpClient(); // runs on this worker thread (no looper here)
			// SyncHttpClient.post returns only after onSuccess or onFailure has run, so the next
			// thread in the chain starts from inside this callback.
			httpClient.post(loginUrl, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// The body is decoded with the platform default charset and then URL-decoded
					// as UTF-8. If that fails, result becomes empty, the JSON parse below throws,
					// and the chain ends with CONNECTSERVERERR.
					String result = new String(responseBody);
					try {
						result = URLDecoder.decode(result,"UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						result = "";
					}
					LogUtil.showLargeLog("LoginDataMgr 登陆成功=" + result);
					try {
						JSONObject jsonObj = new JSONObject(result);
						// A reply without a "data" object throws JSONException and ends with
						// CONNECTSERVERERR.
						JSONObject jsonData = jsonObj.getJSONObject("data");
						
						
						
						//设备是否绑定
						JSONObject jsonObjDB = jsonData.optJSONObject("deviceBing");
						// deviceBing is optional, but when present its checkDeviceIsBing value is
						// itself a JSON string parsed again. A missing value gives "", which fails
						// to parse and ends the login with CONNECTSERVERERR.
						if(jsonObjDB != null){
							String isDeviceBind = jsonObjDB.optString("checkDeviceIsBing");
							JSONObject jsonObjIDB = new JSONObject(isDeviceBind);
							
							String statusIDB = jsonObjIDB.optString("status");
							// Status values other than "1" or "0" leave the stored bind flag as it
							// was.
							if ("1".equals(statusIDB)) {
								//1、已绑定
								Utils.savePhoneBindInfo(loginAct, true);
							}else if ("0".equals(statusIDB)) {
								//1、未绑定
								Utils.savePhoneBindInfo(loginAct, false);
							}
						}
						
						//绑定设备数量是否超过上限
						if(jsonObjDB != null){
							String isDeviceBind = jsonObjDB.optString("checkBingDeviceupperLimit");
							JSONObject jsonObjIDB = new JSONObject(isDeviceBind);
							
							String statusIDB = jsonObjIDB.optString("status");
							// The mapping is inverted: "1" means the limit is not reached, so
							// saveBindLimit gets false; "0" stores true.
							if ("1".equals(statusIDB)) {
								//1、未超过上限，则可添加设备
								Utils.saveBindLimit(loginAct, false);
							}else if ("0".equals(statusIDB)) {
								//1、超过上限，则不允许添加设备
								Utils.saveBindLimit(loginAct, true);
							}
						}
						// Matched anywhere in the decoded response text, not in a specific field.
						if(result.contains("HomeAppliancesOrder")){
							Utils.saveVipElectrickRight(loginAct, true);
						}else{
							Utils.saveVipElectrickRight(loginAct, false);
						}
						
						
						
						// status is required and msg is optional. The device flags above are
						// already saved even when this status then reports a failed login.
						String status = jsonData.getString("status");
						String msg = jsonData.optString("msg");
						if("1".equals(status)){
							// 保存Token
							token = jsonData.getString("token");
							// The token is stored in the field, in the loginInfo preferences and
							// in ConstantData.mToken before getUserInfo starts, because that
							// request reads the field.
							loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
												.putString("logintoken", token).commit();
							ConstantData.mToken = token;
							getUserInfo();
						} else {
							Message msgSend = handler.obtainMessage();
							// An empty or missing msg falls back to a generic server-failure text,
							// so loginFail always receives a non-empty string.
							if(TextUtils.isEmpty(msg)){
								msgSend.obj = "访问服务器失败，请稍后再试";
							}else{
								msgSend.obj = msg;
							}
							msgSend.what = LOGINFAIL;
                            handler.sendMessage(msgSend);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(CONNECTSERVERERR);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					error.printStackTrace();
					// Any HTTP or connection failure is reported as CONNECTSERVERERR, whatever the
					// status code.
					handler.sendEmptyMessage(CONNECTSERVERERR);
				}
			});
		}
    	
    }
    
    
    /**
     * 获取用户信息
     */
    public void getUserInfo( ) {
        // Meant to run after token is set; it is called from the login callback once a token has
        // been stored.
        new Thread(new GetUserInfoRunnable()).start();
    }
    
    public class GetUserInfoRunnable implements Runnable{

		@Override
		public void run() {
			boolean flag = BaseTools.checkNetWork(loginAct);
			if (!flag) {
                handler.sendEmptyMessage(NETERROR);
                return;
			}
			// Both branches build the same address.
			String getUserInfoUrl = ConstantData.IS_TEST ? 
					ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/getUserInfo.action"
					: ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/getUserInfo.action";
			RequestParams params = new RequestParams();  
			// For example, token abc gives {'data':{'token':'abc','systemType':<system type>}}
			// with single-quoted keys, sent as the "json" form field.
			params.add("json", "{'data':{'token':'" + token + 
					"','systemType':'" + ConstantData.getSystemType() + "'}}"); 
			// 获取用户信息
			AsyncHttpClient httpClient = new SyncHttpClient(); // runs on this worker thread (no looper here)
			httpClient.post(getUserInfoUrl, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String result = new String(responseBody);
					try { 
						result = URLDecoder.decode(result,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						result = "";
					}
					LogUtil.showLargeLog("用户信息返回参数=" + result);
					try {
						JSONObject jsonObj = new JSONObject(result);
						JSONObject jsonData = jsonObj.getJSONObject("data");
						// Every field read with getString is required. If any is missing,
						// JSONException is thrown before anything is saved, and the chain ends
						// with CONNECTSERVERERR.
						JSONObject jsonUserInfo = jsonData.getJSONObject("userInfo");
						String workNumber = jsonUserInfo.getString("workNumber");
						String name = jsonUserInfo.getString("name");
						String company = jsonUserInfo.getString("company");
						String segNo = jsonUserInfo.getString("segNo");
						String isValidation = jsonUserInfo.getString("isValidation");
						String serviceName = jsonUserInfo.getString("serviceName");
						String isLeader = jsonUserInfo.getString("isLeader");
						String isOverseasEmployees = jsonUserInfo.getString("isOverseasEmployees");
						String dept = jsonUserInfo.getString("dept");
						String mobile = jsonUserInfo.getString("mobile");
						String channelInfo = jsonUserInfo.getString("channelInfo");
						String position = jsonUserInfo.getString("position");
						// isNeedSign is the only optional field; when it is absent or empty it
						// defaults to "0".
						String isNeedSign = jsonUserInfo.optString("isNeedSign");
						if(isNeedSign == null || "".equals(isNeedSign)){
							isNeedSign = "0";
						}
						// An empty organization number stops the chain with SEGNOERR, and none of
						// the profile values below are stored.
						if(segNo == null || "".equals(segNo)){
							handler.sendEmptyMessage(SEGNOERR);
							return;
						}
						
						
						Utils.saveUserId(loginAct, workNumber);
						// 用户名，保存到单例中
						LogUtil.showLargeLog("name=" + name);
						Utils.setUsername(ExitApplication.context, name);
						
						// 服务名称
						Utils.saveServiceName(loginAct, serviceName);
						// 是否是领导
						Utils.saveIsLeader(isLeader);
						// 国内外员工
						Utils.saveIsOverseasEmployees(isOverseasEmployees);
						LogUtil.showLargeLog("isOverseasEmployees = " + isOverseasEmployees);
						// 组织机构编号
						Utils.saveSeg_no(segNo);
						// 设置是否需要签到
						Utils.saveIsNeedSign(isNeedSign);
						// 记录登录信息，为了下次进入能够自动显示账号信息
						loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
								.putString("name", name).commit();
						// Each key gets its own editor and synchronous commit, which is acceptable
						// only because this runs on a worker thread.
						loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
						.putString("company", company).commit();
						loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
						.putString("dept", dept).commit();
						loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
						.putString("segNo", segNo).commit();
						loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
						.putString("isValidation", isValidation).commit();
						loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
						.putString("mobile", mobile).commit();
						loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
						.putString("channelInfo", channelInfo).commit();
						loginAct.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
						.putString("position", position).commit();
						// 登陆成功后获取手势密码
						getGesturePwd(workNumber);
					} catch (JSONException e) { 
						e.printStackTrace();
						handler.sendEmptyMessage(CONNECTSERVERERR);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					error.printStackTrace();
					// HTTP failures end the chain with CONNECTSERVERERR, as in the login step.
					handler.sendEmptyMessage(CONNECTSERVERERR);
				}
			});
		}
    }
    
    /**
     * 获取手势密码
     */
    public void getGesturePwd( String userId) {
        // Called from the user-info callback with the workNumber just returned by the server.
        new Thread(new GetGesturePasswordRunnable(userId)).start();
    }
    
    public class GetGesturePasswordRunnable implements Runnable{
    	
    	private String userId;
    	public GetGesturePasswordRunnable(String userId){
    		
    		this.userId = userId;
    	}

		@Override
		public void run() {
			// 先从服务器获取手势密码
			String urlPath = ConstantData.KLPLOGINURL;// 服务访问地址
			String xmlns = "http://webService.server.passwd.operatingPlatform.example";
			WebServiceRequest webServer = new WebServiceRequest();
			String[] para = new String[]{"data", "{'data':{'workNumber':'" + userId + "'}}"};
			List<String[]> list = new ArrayList<String[]>();
			list.add(para);
			String methodName = "getGesturePassword";
			// The reply is treated as a JSON string. A reply that is not valid JSON only logs the
			// exception and still reaches LOGINSUCESS below.
			Object obj = webServer.CallWebService(methodName, xmlns, list, urlPath);
			try {
				String result = (String) obj;
				JSONObject jsonObject = new JSONObject(result);
				JSONObject data = jsonObject.getJSONObject("data");
				String status = data.getString("status");
				// Only status "1" updates the local gesture-password database and the saved hand
				// password; otherwise the previously stored value stays.
				if("1".equals(status)){
					String gesturePassword = data.getString("gesturePassword");
					// 缓存本地
					GesturePwdDBService.updateGesturePwdInfo(userId,gesturePassword);
					Utils.saveHandPwd(ExitApplication.context, gesturePassword);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Also reached after a JSON failure or a non-"1" status, so a missing gesture password
			// does not block login.
			handler.sendEmptyMessage(LOGINSUCESS);
		}
    }

	public void setIsGetPwd(String isGetPwd) {
		this.isGetPwd  = isGetPwd;
	}

	

}
