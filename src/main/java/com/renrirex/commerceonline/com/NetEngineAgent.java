/*
 * Wraps this app's backend calls. Each public method builds a JSON query string and sends it one
 * of two ways: through NetEngine.getInstance().send, which takes a namespace, an operation name,
 * an endpoint and the body and hands back a JSONObject, or as a direct AsyncHttpClient POST whose
 * "json" form field holds the body. Each reply is turned into beans, strings or the integer 1 for
 * the caller's NetCallBack. Most handlers treat a "status" of "1" as success, turn other statuses
 * into an AppErr with NODATA or a server message, and report a JSONException as PARSE_ERR. Several
 * handlers also write to preferences and Utils storage (login flags, user profile, the last
 * customer search), which later screens read back.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;

import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.json.JsonParser;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.customerInfo.entity.PushMsg;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.renrirex.commerceonline.utils.L;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.webview.ContractAttention;
import com.renrirex.commerceonline.workworld.dataMgr.CompanyInfo;
import com.renrirex.commerceonline.workworld.dataMgr.PublishReceiveBean;
import com.renrirex.commerceonline.workworld.dataMgr.PublishSearchBean;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetEngineAgent{

	/**
	 * Message used when a reply cannot be read as the expected JSON. The direct POST methods also
	 * use it when the HTTP request itself fails, so callers cannot tell the two apart by the
	 * message.
	 */
	protected static final String PARSE_ERR = "请求暂时无法处理，请稍后再试";
	/**
	 * Message for a reply whose status is not a success value and for which the server's own
	 * message is not passed on.
	 */
	protected static final String NODATA = "数据获取失败";
	/**
	 * Used only by queryToken for status "3", together with error type 1, so a caller can tell an
	 * expired login from other failures.
	 */
	protected static final String PWD_ERR = "登录信息已过期，请重新登录"; //密码过期错误信息
	/**
	 * Holds the single shared instance. It is created by getInstance on first use and then reused
	 * by every later call.
	 */
	public static NetEngineAgent self;
	
	/**
	 * 获取单例
	 * @return
	 */
	public static NetEngineAgent getInstance(){
		if(self == null){
			self = new NetEngineAgent();
		}
		return self;
	}
	JSONArray array ;
	/**
	 * Publishes the fields of a PublishSearchBean through the infoCommit operation. Status "1"
	 * parses "data" into a PublishReceiveBean, status "0" fails with the server's own msg, and any
	 * other status fails with NODATA.
	 */
	public void send( final PublishSearchBean bean, final NetCallBack listener){
		// The body comes from getQueryJson, so every bean field is escaped by esc and sent as a
		// quoted string.
		NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "infoCommit", ConstantData.GZQ_PUBLISH_URL,getQueryJson(bean), new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					// "msg" is read before the status is checked, so a reply without "msg" fails
					// with PARSE_ERR even when its status is "1".
					String msg = result.getString("msg");
					if("1".equals(status)){
						PublishReceiveBean bean2 = (PublishReceiveBean) JsonParser.parseJsonToObject(PublishReceiveBean.class, result.getJSONObject("data"),"");
						listener.onSucess(bean2);
					}else if("0".equals(status)){
						AppErr error = AppErr.getInstance();
						error.setErrMsg(msg);
						listener.onFail(error);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);  
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			// Transport errors from NetEngine are passed to the caller unchanged and are not
			// rewrapped.
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	
	/**
	 * Fetches the companies for one group. groupId is placed into the single-quoted query as it
	 * is, and on status "1" the top-level "data" array is parsed into CompanyInfo beans.
	 */
	public void getCustomerList(String groupId,final NetCallBack listener) {
		String query="{'data':{'groupId':'"+groupId+"'}}";
		NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "getCustomerList", ConstantData.GZQ_PUBLISH_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					if("1".equals(status)){
						// getJSONArray throws if "data" is missing or is not an array, and that
						// case ends in PARSE_ERR.
						List<CompanyInfo> list = JsonParser.parseJsonToObjects(CompanyInfo.class, result.getJSONArray("data"));
						listener.onSucess(list);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);  
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Runs a keyword search for customers. Gson serializes a nested map: "data" holds the search
	 * fields with searchType "2" and customerType "finallyCustomer", and the outer level repeats
	 * systemType, workNumber and the token from Utils.getToken().
	 */
	public void queryCustomerKeyword(String workNumber,String keyWord,String token,final NetCallBack back) {
		String systemType=ConstantData.getSystemType();
		String ptype = "finallyCustomer";


		Map<String,Object> map=new HashMap<String, Object>();
		map.put("keyWord", keyWord);
		map.put("customerType", ptype);
		map.put("systemType", systemType);
		map.put("workNumber", workNumber);
		map.put("searchType", "2");
		map.put("token", Utils.getToken());
		
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("data", map);
		params.put("systemType", systemType);
		params.put("workNumber", workNumber);
		params.put("token", Utils.getToken());
		Gson gson2=new Gson();
		String query=gson2.toJson(params);
		
		NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "queryCustomerKeyword",ConstantData.KHGZ_QUERYCUSTOMERKEYWORD_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					// The whole raw reply is stored under "SearchList" before anything is parsed,
					// so the stored value is replaced even by a reply that fails to parse.
					PreferencesUtil.setPreferences(ExitApplication.context, "SearchList", obj.toString());
					
					// The reply's status is not checked here. Success depends only on a "data"
					// array being present, and its absence ends in PARSE_ERR.
					JSONArray jsonArray = result.getJSONArray("data");
					LogUtil.showLargeLog("客户搜索="+jsonArray.toString());
					List<HomePageItem> list = JsonParser.parseJsonToObjects(HomePageItem.class, jsonArray);
					back.onSucess(list);
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					back.onFail(error);      
				}
			}
			@Override
			public void onFail(AppErr err) {
				back.onFail(err);
			}
		});
	}
	
	/**
	 * Sends the same request to the same endpoint as queryCustomerKeyword, with searchType "1"
	 * instead of "2". The reply is handled the same way.
	 */
	public void getPermission(String workNumber,String keyWord,String token,final NetCallBack back){
				String systemType=ConstantData.getSystemType();

				Map<String,Object> map=new HashMap<String, Object>();
				map.put("keyWord", keyWord);
				map.put("customerType", "finallyCustomer");
				map.put("systemType", systemType);
				map.put("workNumber", workNumber);
				map.put("searchType", "1");
				map.put("token", Utils.getToken());
				
				Map<String,Object> params=new HashMap<String, Object>();
				params.put("data", map);
				params.put("systemType", systemType);
				params.put("workNumber", workNumber);
				params.put("token", Utils.getToken());
				Gson gson2=new Gson();
				String query=gson2.toJson(params);
				NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "queryCustomerKeyword",ConstantData.KHGZ_QUERYCUSTOMERKEYWORD_URL, query, new NetCallBack() {
					@Override
					public void onSucess(Object obj) {
						JSONObject result = (JSONObject) obj;
						try {
							// Writes the same "SearchList" key as queryCustomerKeyword, so
							// whichever of the two replies arrives last is the one stored.
							PreferencesUtil.setPreferences(ExitApplication.context, "SearchList", obj.toString());
							
							JSONArray jsonArray = result.getJSONArray("data");
							LogUtil.showLargeLog("客户搜索="+jsonArray.toString());
							List<HomePageItem> list = JsonParser.parseJsonToObjects(HomePageItem.class, jsonArray);
							back.onSucess(list);
						} catch (JSONException e) {
							e.printStackTrace();
							AppErr error = AppErr.getInstance();
							error.setErrMsg(PARSE_ERR);
							back.onFail(error);      
						}
					}
					@Override
					public void onFail(AppErr err) {
						back.onFail(err);
					}
				});
	}
	
		/**
		 * Sets the follow state of a single push function by sending a one-element functionList
		 * with funCode, funName and status. Success is reported as the integer 1, not as a bean.
		 */
		public void setMessageFollow(String userNum, String funCode,String  funName,String status ,final NetCallBack listener) {
		
		String query="{'data':{'workNumber':'"+userNum+"','systemType':'"+ConstantData.getSystemType()+"','functionList':[" +
				"{'funCode':'"+funCode+"'," +
				"'funName':'"+funName+"'," +
				"'status':'"+status+"'" +
				"}]}}";
		NetEngine.getInstance().send("http://push.example", "setMessageFollow", ConstantData.PUSH_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					// This local status is the reply's status. It hides the method parameter of
					// the same name inside this handler.
					String status = result.getString("status");
					if("1".equals(status)){
						listener.onSucess(1);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);  
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Requests a login token with a direct POST to login.action. The body carries an empty
	 * password with passwordType "invalid", the given passwordType as loginType, isBsp "1" and the
	 * device id from BaseTools.
	 */
	public void queryToken(String workNumber, String psw, String passwordType,
			final NetCallBack callback) {
		String systemType=ConstantData.getSystemType();
		String deviceId=BaseTools.getDeviceId(ExitApplication.context);

		Map<String,Object> params=new HashMap<String, Object>();
		params.put("systemType", systemType);
		params.put("workNumber", workNumber);
		params.put("password", "");
		params.put("loginType",passwordType);
		params.put("deviceId",deviceId);
		params.put("isBsp", "1");
		params.put("passwordType", "invalid");
		
		Map<String,Object> params2=new HashMap<String, Object>();
		params2.put("data", params);
		
		Gson gson=new Gson();
		
		final String url = ConstantData.IS_TEST ? ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/login.action"
				: ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/login.action";
		L.d(this.getClass().getSimpleName()+": \n"+url);
		
		//请求参数，将规定字段填入
		RequestParams quParams = new RequestParams();
		// The form field "json" carries Gson text of the form {"data":{...}}, built from the two
		// nested maps.
		quParams.add("json", gson.toJson(params2));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, quParams, new AsyncHttpResponseHandler() {
			@Override public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The bytes are read with the platform's default charset and then URL-decoded as
				// UTF-8, so any '+' in the reply becomes a space. If decoding reports an
				// unsupported encoding, result becomes "" and the JSONObject constructor below
				// throws, which ends in PARSE_ERR.
				String result = new String(responseBody);
				try {
					result = URLDecoder.decode(result, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					result="";
				}
				LogUtil.showLargeLog("NetEngineAgent 手势密码登陆成功"); 
				L.d(this.getClass().getSimpleName());
				try {
					JSONObject result2 = new JSONObject(result);
					JSONObject result3=result2.getJSONObject("data");
					
					// optJSONObject returns null when "deviceBing" is absent or is not an object,
					// and both device checks below are then skipped.
					JSONObject jsonObject=result3.optJSONObject("deviceBing");
					
					// homeShow is stored only when present. A reply without it leaves the earlier
					// stored value in place.
					if(result3.has("homeShow")){
						
						String homeShow = result3.getString("homeShow");
						PreferencesUtil.setPreferences(ExitApplication.context, "homeShow", homeShow);
					}
					
					if(jsonObject!=null){
						// checkDeviceIsBing arrives as a string holding JSON, so it is parsed a
						// second time. If the key is missing, optString yields "", the parse
						// throws, and the whole reply is reported as PARSE_ERR before its status
						// is read.
						JSONObject checkDeviceIsBing = new JSONObject(jsonObject.optString("checkDeviceIsBing"));
						//判断status
						String status = checkDeviceIsBing.optString("status");
						// Only "1" and "0" change the stored bind flag. Any other status leaves
						// the previous value unchanged.
						if("1".equals(status)){//是绑定点
							Utils.savePhoneBindInfo(ExitApplication.context, true);
						}else if("0".equals(status)){//不是绑定点
							Utils.savePhoneBindInfo(ExitApplication.context, false);
						}
					}
						
					if(jsonObject!=null){
					// Also a JSON string that is parsed again. The mapping is inverted: status "1"
					// saves a bind limit of false and status "0" saves true.
					String A10 = jsonObject.optString("checkBingDeviceupperLimit");
					JSONObject checkPhoneLimit = new JSONObject(A10);
					String status = checkPhoneLimit.optString("status");
                               if ("1".equals(status)) {// 不超过绑定限制
                                   Utils.saveBindLimit(ExitApplication.context, false);
                               } else if ("0".equals(status)) {// 超过绑定限制
                                   Utils.saveBindLimit(ExitApplication.context, true);
                               }
					}
					
					// A plain substring test on the whole reply text, so the word matches wherever
					// it appears, in any key or value at any depth.
					if(result2.toString().contains("HomeAppliancesOrder")){//判断是否有家电卡的权限
						Utils.saveVipElectrickRight(ExitApplication.context, true);
					}else{
						Utils.saveVipElectrickRight(ExitApplication.context, false);
					}
					
					// Status is read only after the flags above are saved, so those preferences
					// are updated even when the login then fails. "1" hands the token string to
					// the caller; a missing "status" or "token" fails with PARSE_ERR after the
					// writes.
					String status = result3.getString("status");
					if ("1".equals(status)) {
						String token = result3.getString("token");
						callback.onSucess(token);
					}else if ("3".equals(status)) {
						AppErr error = AppErr.getInstance();
						error.setErrMsg(PWD_ERR);
						error.setErrType(1);
						callback.onFail(error);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						callback.onFail(error);  
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					callback.onFail(error);      
				}
			}
			// Covers network errors and non-success HTTP codes. The Throwable is only printed, and
			// the caller receives PARSE_ERR.
			@Override public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				AppErr error2 = AppErr.getInstance();
				error2.setErrMsg(PARSE_ERR);
				callback.onFail(error2);
			}
		});
	}
		
	

	/**
	 * Loads the profile for a token and stores it locally. On success the callback receives null,
	 * so callers read the profile back from Utils and the "loginInfo" preferences.
	 */
	public void getUserInfo(final Context context,String token2,  final NetCallBack callback) {
		String queryString="{'data':{'token':'"+token2+"'}}";
		
		final String url = ConstantData.IS_TEST ? ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/getUserInfo.action"
				: ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/getUserInfo.action";
		RequestParams params = new RequestParams();
		params.add("json", queryString);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String result = new String(responseBody);
				try {
					result = URLDecoder.decode(result, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					result="";
				}
				LogUtil.showLargeLog("获取用户信息=" + result);
				JSONObject jsonObject = null;
				try {
					// Every getString call below throws if its field is missing. All twelve reads
					// happen before any write, so an incomplete userInfo object stores nothing and
					// fails with PARSE_ERR.
					jsonObject = new JSONObject(result);
					JSONObject data = jsonObject.getJSONObject("data");
					JSONObject userInfo = data.getJSONObject("userInfo");

					String workNumber = userInfo.getString("workNumber");
					String name = userInfo.getString("name");
					String company = userInfo.getString("company");
					String segNo = userInfo.getString("segNo");
					String isValidation = userInfo.getString("isValidation");
					String serviceName = userInfo.getString("serviceName");
					String isLeader = userInfo.getString("isLeader");
					String isOverseasEmployees = userInfo.getString("isOverseasEmployees");
					String dept = userInfo.getString("dept");
					String mobile = userInfo.getString("mobile");
					String channelInfo = userInfo.getString("channelInfo");
					String position = userInfo.getString("position");
					// isNeedSign is the only optional field. It becomes "0" when the field is
					// absent or empty.
					String isNeedSign = userInfo.optString("isNeedSign");
					if (isNeedSign == null || "".equals(isNeedSign)) {
						isNeedSign="0";
					}

					Utils.saveUserId(context, workNumber);
					Utils.saveServiceName(context, serviceName);
					Utils.saveIsLeader(isLeader);
					Utils.saveIsOverseasEmployees(isOverseasEmployees);
					LogUtil.showLargeLog("isOverseasEmployees = " + isOverseasEmployees);
					Utils.saveSeg_no(segNo);
					Utils.saveIsNeedSign(isNeedSign);
					Utils.saveUserName(context, name);
					Utils.setUsername(context, name);
					// Each field is written with its own edit and a synchronous commit into the
					// private "loginInfo" file, on the thread that delivers the response. The name
					// is also stored through Utils.
					context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).edit().putString("name", name).commit();
					context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).edit().putString("company", company).commit();
					context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).edit().putString("dept", dept).commit();
					context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).edit().putString("segNo", segNo).commit();
					context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).edit().putString("isValidation", isValidation).commit();
					context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).edit().putString("mobile", mobile).commit();
					context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).edit().putString("channelInfo", channelInfo).commit();
					context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).edit().putString("position", position).commit();
					callback.onSucess(null);
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					callback.onFail(error);      
				}
			}
			@Override public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				AppErr error2 = AppErr.getInstance();
				error2.setErrMsg(PARSE_ERR);
				callback.onFail(error2);      
			}
		});
	}
	
	/**
	 * Reads the push-function follow states. Status "1" with a "dataList" inside "data" gives
	 * PushStateInfo beans, and status "1" without it gives an empty list, so callers do not
	 * receive null here.
	 */
	public void getMessageFollow(String userNum ,final NetCallBack listener) {
		String query="{'data':{'workNumber':'"+userNum+"','systemType':'"+ConstantData.getSystemType()+"'}}";
		NetEngine.getInstance().send("http://push.example", "getMessageFollow", ConstantData.PUSH_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					if("1".equals(status)){
						JSONObject data = result.getJSONObject("data");
						if(data.has("dataList")){
							List<PushStateInfo> list = JsonParser.parseJsonToObjects(PushStateInfo.class, data.getJSONArray("dataList"));
							listener.onSucess(list);
						}else{
							listener.onSucess(new ArrayList<CustomerInfo>());
						}
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Follows one customer. The bean's segNo is overwritten from Utils before serialization, which
	 * changes the caller's object. The query carries workNumber, the login token and systemType at
	 * the top level, plus a customerList of one inside "data".
	 */
	public void setCustomerFollow(String userNum,String token,CustomerInfo customerInfo,final NetCallBack listener) {
		customerInfo.setSegNo(Utils.getSeg_no());
		String systemType=ConstantData.getSystemType();
		JSONObject jsonObject = JsonParser.beanToJson(customerInfo);
		// The serialized bean is double-quoted JSON placed inside single-quoted text. The result
		// is the text that KHGZ_KHGZ_URL receives through NetEngine.
		String query="{'workNumber':'"+userNum+"','token':'"+Utils.getLoginToken()+"','systemType':'"+systemType+"','data':{'workNumber':'"+userNum+"','systemType':'"+systemType+"','customerList':["+jsonObject.toString()+"]}}";
		NetEngine.getInstance().send("http://push.example", "setCustomerFollow", ConstantData.KHGZ_KHGZ_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					if("1".equals(status)){
						listener.onSucess(1);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);    
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Follows several customers in one request. Each item gets the current segNo before
	 * serialization, which changes the caller's items. An empty list sends "customerList":[].
	 * Unlike the single-customer overload, no top-level token or workNumber is sent.
	 */
	public void setCustomerFollow(String userNum,String token,List<HomePageItem> infos,final NetCallBack listener) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < infos.size(); i++) {
			infos.get(i).setSegNo(Utils.getSeg_no());
			JSONObject jsonObject = JsonParser.beanToJson(infos.get(i));
			array.put(jsonObject);
		}
		// Concatenating the JSONArray uses its toString, which produces double-quoted JSON inside
		// the single-quoted outer text.
		String query="{'data':{'workNumber':'"+userNum+"','systemType':'"+ConstantData.getSystemType()+"','customerList':"+array+"}}";
		NetEngine.getInstance().send("http://push.example", "setCustomerFollow", ConstantData.KHGZ_KHGZ_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					if("1".equals(status)){
						listener.onSucess(1);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);    
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Lists followed customers with a direct POST that sends only workNumber and systemType. The
	 * customerType argument is not sent; it is stamped onto each returned item instead.
	 */
	public void getCustomerFollow(String userNum ,String customerType,final NetCallBack callback) {
		String systemType = ConstantData.getSystemType();
		String query2="{'data':{'workNumber':'"+userNum+"','systemType':'"+systemType+"','customerType':'"+customerType+"'}}";
		String query1="{'data':{'workNumber':'"+userNum+"','systemType':'"+systemType+"'}}";
		
		final String Url = ConstantData.IS_TEST ? ConstantData.PLATFORM_URL + "/idr/httpPostInterFace/getCustomerFollow.action"
				: ConstantData.PLATFORM_URL + "/idr/httpPostInterFace/getCustomerFollow.action";
		RequestParams params = new RequestParams();
		params.add("json", query1);
		LogUtil.showLargeLog("客户关注信息列表地址="+Url);
		LogUtil.showLargeLog("客户关注信息列表请求参数="+params);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Url, params, new AsyncHttpResponseHandler() {
			@Override public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				try {
					result = URLDecoder.decode(result, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					result="";
				}
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					JSONObject data = jsonObject.getJSONObject("data");
					// The reply's status is not read. "dataList" is tried before "customerList",
					// and a "data" object with neither fails with NODATA.
					if(data.has("dataList")){
						List<HomePageItem> infos = JsonParser.parseJsonToObjects(HomePageItem.class, data.getJSONArray("dataList"));
						for (int i = 0; i < infos.size(); i++) {
							infos.get(i).setCustomerType(customerType);
						}
						callback.onSucess(infos);
					}else if(data.has("customerList")){
						List<HomePageItem> infos = JsonParser.parseJsonToObjects(HomePageItem.class, data.getJSONArray("customerList"));
						for (int i = 0; i < infos.size(); i++) {
							infos.get(i).setCustomerType(customerType);
						}
						callback.onSucess(infos);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						callback.onFail(error);      
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					callback.onFail(error);      
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				AppErr error2 = AppErr.getInstance();
				error2.setErrMsg(PARSE_ERR);
				callback.onFail(error2);
			}
		});
	}
	
	/**
	 * Follows one contract, sent as a one-element contractInfoList. On status "1" the server's msg
	 * string is returned as the result, and a missing msg then fails with PARSE_ERR.
	 */
	public void setContractFollow(String userNum ,ContractAttention contractAttention,final NetCallBack listener) {
		JSONObject jsonObject = JsonParser.beanToJson(contractAttention);
		String query="{'data':{'workNumber':'"+userNum+"','systemType':'"+ConstantData.getSystemType()+"','contractInfoList':["+jsonObject.toString()+"]}}";
		NetEngine.getInstance().send("http://push.example","setContractFollow", ConstantData.PUSH_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					if("1".equals(status)){
						String msg = result.getString("msg");
						listener.onSucess(msg);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);     
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Fetches followed contracts. contractNum is sent under the key 'userNum' and flag under
	 * 'contractFlag'. Unlike getMessageFollow, the list is read from a top-level "dataList", not
	 * from one inside "data".
	 */
	public void getContractFollow(String userNum ,String contractNum ,String flag,final NetCallBack listener) {
		String query="{'data':{'workNumber':'"+userNum+"','systemType':'"+ConstantData.getSystemType()+"','userNum':'"+contractNum+"','contractFlag':'"+flag+"'}}";
		NetEngine.getInstance().send("http://push.example","getContractFollow", ConstantData.PUSH_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					if("1".equals(status)){
						List<ContractAttention> list = JsonParser.parseJsonToObjects(ContractAttention.class, result.getJSONArray("dataList"));
						listener.onSucess(list);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);     
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Same as the three-argument overload but without contractFlag. The reply is handled the same
	 * way.
	 */
	public void getContractFollow(String userNum ,String contractNum ,final NetCallBack listener) {
		String query="{'data':{'workNumber':'"+userNum+"','systemType':'"+ConstantData.getSystemType()+"','userNum':'"+contractNum+"'}}";
		NetEngine.getInstance().send("http://push.example","getContractFollow", ConstantData.PUSH_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					if("1".equals(status)){
						List<ContractAttention> list = JsonParser.parseJsonToObjects(ContractAttention.class, result.getJSONArray("dataList"));
						listener.onSucess(list);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);     
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}

	/**
	 * Follows one money-inventory entry. segNo is stamped onto the caller's CustomerInfo before it
	 * is serialized into a one-element dataList, and success is reported as the integer 1.
	 */
	public void setMoneyInventoryFollow(String userNum, CustomerInfo customerInfo, final NetCallBack listener) {
		customerInfo.setSegNo(Utils.getSeg_no());
		JSONObject jsonObject = JsonParser.beanToJson(customerInfo);
		String query = "{'data':{'workNumber':'" + userNum + "','systemType':'" + ConstantData.getSystemType() + "'"
				+ ",'dataList':[" + jsonObject.toString() + "]}}";
		NetEngine.getInstance().send("http://push.example", "setMoneyInventoryFollow", ConstantData.PUSH_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					if("1".equals(status)){
						listener.onSucess(1);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);    
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}

	/**
	 * Reads followed money-inventory entries for the given workNumber and userNum.
	 */
	public void getMoneyInventoryFollow(String workNumber,String userNum,  final NetCallBack callback) {
		String query2 = "{'data':{'workNumber':'"+workNumber+"','userNum':'"+userNum +"','systemType':'"+ConstantData.getSystemType()+"'}}";
		NetEngine.getInstance().send("http://push.example", "getMoneyInventoryFollow",ConstantData.PUSH_URL, query2, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					// "data" is read before the status is checked, so a failed reply with no
					// "data" ends in PARSE_ERR instead of NODATA.
					JSONObject data = result.getJSONObject("data");
					if("1".equals(status)){
						JSONArray jsonArray = data.getJSONArray("dataList");
						if (jsonArray.length()>0) {
							List<CustomerInfo> list = JsonParser.parseJsonToObjects(CustomerInfo.class, jsonArray);
							callback.onSucess(list);
						} else {
							// An empty dataList is reported as success with null, not as an empty
							// list, so callers must check for null.
							callback.onSucess(null);
						}
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						callback.onFail(error);    
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					callback.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				callback.onFail(err);
			}
		});
	}

	
	/**
	 * Escapes a value for a single-quoted JSON string. String.valueOf turns null into the text
	 * null. Backslashes are doubled first so that the backslashes added before quotes are not
	 * doubled again: it's becomes it\'s, and a\b becomes a\\b.
	 */
	private static String esc(Object v){
		return String.valueOf(v).replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Builds the infoCommit body: "data" holds the top-level fields plus a nested "jsonContent"
	 * object. Every value passes through esc and is quoted, so numbers go as strings (an amount of
	 * 5 becomes '5') and null fields as 'null'.
	 */
	public String getQueryJson(PublishSearchBean bean){
		return "{'data':{" +
				"'content':'"+esc(bean.getContent())+"',"+
				"'groupId':'"+esc(bean.getGroupId())+"',"+
				"'assign':'"+esc(bean.getAssign())+"',"+
				"'title':'"+esc(bean.getTitle())+"',"+
				"'staffId':'"+esc(bean.getStaffId())+"',"+
				"'remark':'"+esc(bean.getRemark())+"',"+
				"'infoType':'"+esc(bean.getInfoType())+"',"+
				"'assignName':'"+esc(bean.getAssignName())+"',"+
				"'jsonContent':"+"{" +
				"'informationKind':'"+esc(bean.getInformationKind())+"',"+
				"'inputPersonName':'"+esc(bean.getInputPersonName())+"',"+
				"'prodCode':'"+esc(bean.getProdCode())+"',"+
				"'informationType':'"+esc(bean.getInformationType())+"',"+
				"'orderNum':'"+esc(bean.getOrderNum())+"',"+
				"'ordUserName':'"+esc(bean.getOrdUserName())+"',"+
				"'regionContactPerson':'"+esc(bean.getRegionContactPerson())+"',"+
				"'ordUserNum':'"+esc(bean.getOrdUserNum())+"',"+
				"'storePlace':'"+esc(bean.getStorePlace())+"',"+
				"'companyCode':'"+esc(bean.getCompanyCode())+"',"+
				"'inputPersonId':'"+esc(bean.getInputPersonId())+"',"+
				"'inputPersonDept':'"+esc(bean.getInputPersonDept())+"',"+
				"'rmaRequireAmt':'"+esc(bean.getRmaRequireAmt())+"',"+
				"'regionContactTel':'"+esc(bean.getRegionContactTel())+"',"+
				"'informationAbstract':'"+esc(bean.getInformationAbstract())+"',"+
				"'contactTlphNum':'"+esc(bean.getContactTlphNum())+"',"+
				"'informationDate':'"+esc(bean.getInformationDate())+"',"+
				"'complainRequireWt':'"+esc(bean.getComplainRequireWt())+"',"+
				"'reqFinishTime':'"+esc(bean.getReqFinishTime())+"',"+
				"'contactPerson':'"+esc(bean.getContactPerson())+"'"+
				"}}}";
	}
	
	/**
	 * Fetches push messages for a time range. The token argument is sent as 'userNum' and is
	 * stamped onto every returned PushMsg along with workNumber, so each message records whose
	 * query produced it.
	 */
	public void getMessageList(String userNum ,String token,String startTime,String endTime,final NetCallBack listener) {
		String query="{'data':{'workNumber':'"+userNum+"','userNum':'"+token+"','systemType':'"+ConstantData.getSystemType()+"','startTime':'"+startTime+"','endTime':'"+endTime+"'}}";
		NetEngine.getInstance().send("http://push.example", "getMessageList", ConstantData.PUSH_URL, query, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					String status = result.getString("status");
					// As in getMoneyInventoryFollow, "data" is required before the status check,
					// and an empty dataList is reported as success with null.
					JSONObject data = result.getJSONObject("data");
					if("1".equals(status)){
						JSONArray jsonArray = data.getJSONArray("dataList");
						if (jsonArray.length()>0) {
							List<PushMsg> list = JsonParser.parseJsonToObjects(PushMsg.class, jsonArray);
							for (int i = 0; i <list.size(); i++) {
								list.get(i).setWorkNumber(userNum);
								list.get(i).setUserNum(token);
							}
							listener.onSucess(list);
						} else {
							listener.onSucess(null);
						}
					}else {
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);  
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Asks the server to send the user's password. The status sits inside "data", and both "1" and
	 * "0" count as success and pass the server's msg to the caller, so the outcome is known only
	 * from that text.
	 */
	public void sendUserPassword(String userNum ,final NetCallBack listener) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("workNumber", userNum);
		params.put("isBsp", "1");
		Map<String,Object> params2=new HashMap<String, Object>();
		params2.put("data", params);
		Gson gson=new Gson();
		NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "sendUserPassword", ConstantData.LOGIN_GETPASSWORD, gson.toJson(params2), new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					JSONObject data = result.getJSONObject("data");
					String status = data.getString("status");
					if("1".equals(status)||"0".equals(status)){
						String msg = data.getString("msg");
						listener.onSucess(msg);
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);    
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Fetches the mobile number on record for a work number. On status "1" the result is the msg
	 * string. Status "0" fails with the server's msg in a new AppErr, and other statuses fail with
	 * NODATA.
	 */
	public void getMobile(String userNum ,final NetCallBack listener) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("workNumber", userNum);
		params.put("isBsp", "1");
		Map<String,Object> params2=new HashMap<String, Object>();
		params2.put("data", params);
		Gson gson=new Gson();
		NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "getMobile", ConstantData.LOGIN_GETPASSWORD,gson.toJson(params2), new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
				try {
					JSONObject data = result.getJSONObject("data");
					String status = data.getString("status");
					String msg = data.getString("msg");
					if("1".equals(status)){
						listener.onSucess(msg);
					}else if ("0".equals(status)) {
						AppErr error = new AppErr();
						error.setErrMsg(msg);
						listener.onFail(error);  
					}else{
						AppErr error = AppErr.getInstance();
						error.setErrMsg(NODATA);
						listener.onFail(error);    
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppErr error = AppErr.getInstance();
					error.setErrMsg(PARSE_ERR);
					listener.onFail(error);      
				}
			}
			
			@Override
			public void onFail(AppErr err) {
				listener.onFail(err);
			}
		});
	}
	
	/**
	 * Password login. The user name and password pass through esc before being quoted, while
	 * phoneSystem and the device id from Utils.getWelbeFenToken are inserted as they are. The
	 * request is sent to KLPLOGINURL.
	 */
	public void login(String userName, String password, String phoneSystem,
			final NetCallBack back) {
		String soapActionUrl = ConstantData.KLPLOGINURL;
		String queryString = "{'data':{'systemType':'" + ConstantData.getSystemType() + "','workNumber':'" + esc(userName)
				+ "','password':'"+esc(password)+"','loginType':'"+phoneSystem+"','deviceId':'" +Utils.getWelbeFenToken()+ "'}}";//工号和密码登录
		NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "login", soapActionUrl, queryString, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				JSONObject result = (JSONObject) obj;
			}
			@Override
			public void onFail(AppErr err) {
			}
		});
	}
	
}
