/*
 * Singleton data manager for a customer detail screen that loads customer lists, customer details,
 * visit plans, objection details and push messages, either from a SOAP web service or from JSON
 * responses it is handed, and saves them through CustomerDBService, HomePageDBService and static
 * DB services. Long calls run on worker threads or network callbacks and report back through
 * Handler message codes (10003, 10005, 10006, 10007, 10010, 10014) or IViewDataMgr callbacks. The
 * shared fields dataList, visitPlanList, objectionDetailedList and pushMsgList are cleared or
 * replaced and then refilled by the parse and fetch methods, and getters hand out those same list
 * objects. Most per-customer methods read customerInfo, so it must be set, by setCustomerInfo or
 * parseCustomerData, before they are called. Where clauses are built by string concatenation, with
 * single quotes doubled by escapeSqlLiteral.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.CallNetBusi;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.DBServiceAgent;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.customerInfo.activity.CustomerProgramaAct;
import com.renrirex.commerceonline.customerInfo.entity.CustomContent;
import com.renrirex.commerceonline.customerInfo.entity.CustomerInfo;
import com.renrirex.commerceonline.customerInfo.entity.ObjectionDetailed;
import com.renrirex.commerceonline.customerInfo.entity.PushMsg;
import com.renrirex.commerceonline.customerInfo.entity.SearchCache;
import com.renrirex.commerceonline.customerInfo.entity.VisitPlan;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.navigation.dataMgr.HomePageDBService;
import com.renrirex.commerceonline.navigation.entity.HomePageItem;
import com.google.gson.Gson;
import com.velnevik.icolleague2.fragment.CustomerFragment;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallBackResultListener so that CashEngine can report back through showData once its
 * network call completes.
 */
public class CustomerProgramaDataMgr extends BaseViewDataMgr implements CallBackResultListener{
    
    /**
     * Lazily created by getInstance; once set, every later getInstance call returns this object
     * whatever Context is passed.
     */
    public static CustomerProgramaDataMgr self;
    
    /**
     * Namespace, method name and endpoint of the bound-customer SOAP query shared by
     * callNetForCustomerCash, createTestData and createTestData2.
     */
    private static String namespace = ConstantData.KHGZ_QUERYBINDCUSTOMER_NAMESPACE;
    private static String method = ConstantData.KHGZ_QUERYBINDCUSTOMER_METHOD;
    private static String URL = ConstantData.KHGZ_QUERYBINDCUSTOMER_URL;
    private static String SOAP_ACTION = "http://soap.example/queryBindCustomer";
    
    /**
     * The customer currently shown; message, custom-content and URL methods read its user number
     * and ID, so it must not be null when they run.
     */
    public CustomerInfo customerInfo; //客户信息
    
    
    /**
     * Null until getMessageList reaches onDataOK; getMoreData appends to this same list.
     */
    private List<PushMsg> pushMsgList;  //消息推送列表
    /**
     * Set by setCurrentPushMsg after its URL has been filled in, and read back by
     * getCurrentPushMsg.
     */
    private PushMsg currentPushMsg; //当前要打开的消息记录
    
    /**
     * Message-type codes compared with PushMsg.getMsgType() in setCurrentPushMsg to pick one of
     * the three URL templates below.
     */
    private final String MSGTYPE_KHRJ="4";
    private final String MSGTYPE_HT="2";
    private final String MSGTYPE_KCBH="5";
    
    /**
     * Templates whose $token$, $companyCode$ and $segNo$ markers (and $customerShortName$ in
     * URL_HT) are substituted in setCurrentPushMsg.
     */
    private final String URL_KHRJ="https://portal.example/mobile/fundsTotal.do?token=$token$&companyCode=$companyCode$&segNo=$segNo$";
    private final String URL_HT="https://portal.example/mobile/queryContracttotal.do?token=$token$&companyCode=$companyCode$&segNo=$segNo$&customerName=$customerShortName$";
    private final String URL_KCBH="https://portal.example/mobile/queryLogistics.do?token=$token$&companyCode=$companyCode$&segNo=$segNo$";

    
    
    /**
     * Both services are set only by the Context constructor; with the no-arg constructor they stay
     * null and any method that uses them fails.
     */
    CustomerDBService dbService;
    HomePageDBService hpDBService;

	public CustomerProgramaDataMgr() {
		super();
	}
	
	/**
	 * Gets the two DB services for this context and reads the logged-in username once from the
	 * loginInfo preferences into userId.
	 */
	public CustomerProgramaDataMgr(Context context) {
		this.context = context;
		dbService = CustomerDBService.getInstance(context);
		hpDBService = HomePageDBService.getInstance(context);
		this.userId = context.getSharedPreferences("loginInfo",Context.MODE_PRIVATE).getString("username", "");
	}
	
	public List<PushMsg> getPushMsgList() {
        return pushMsgList;
    }

    
    /**
     * Cached at construction and used only by the custom-content where clauses; other methods
     * reread the preference or Utils.getUserId on each call.
     */
    private String userId;
    
    /**
     * Latest customer list, shared across threads: callNetForCustomerCash clears it,
     * parseCustomersData and getCustomerAttentionList replace it, and both createTestData methods
     * append to it.
     */
    List<HomePageItem> dataList = new ArrayList<HomePageItem>();  //我最关注查询后的数据集
	/**
	 * Holds the engine from the most recent cashEvent call; each call replaces it.
	 */
	CashEngine mCashEngine;
	
	 public List<VisitPlan> getVisitPlanList() {
        return visitPlanList;
    }
	   public void setVisitPlanList(List<VisitPlan> visitPlanList) {
        this.visitPlanList = visitPlanList;
    }


    /**
     * parseVisitPlanData clears and refills this same instance, so a list taken earlier from
     * getVisitPlanList sees the new contents.
     */
    List<VisitPlan> visitPlanList = new ArrayList<VisitPlan>(); //走访记录
	 
    /**
     * Cleared and refilled in place by parseObjectionData, like visitPlanList.
     */
    List<ObjectionDetailed> objectionDetailedList = new ArrayList<ObjectionDetailed>();  //异议明细

    public List<ObjectionDetailed> getObjectionDetailedList() {
        return objectionDetailedList;
    }

	
	public ObjectionDetailed getObjection() {
        return objection;
    }
    public void setObjection(ObjectionDetailed objection) {
        this.objection = objection;
    }
    ObjectionDetailed objection;//异议明细
	

    public VisitPlan getVisitPlan() {
        return visitPlan;
    }
    public void setVisitPlan(VisitPlan visitPlan) {
        this.visitPlan = visitPlan;
    }
    VisitPlan visitPlan; //走访计划
	
	
	 public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }
	   public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }


	/**
	 * Passes the application context to the constructor, so the singleton does not keep a
	 * reference to the calling activity.
	 */
	public static CustomerProgramaDataMgr getInstance(Context context) {
    	
    	if(self == null) {
    		self = new CustomerProgramaDataMgr(context.getApplicationContext());
    	}
    	
    	return self;
    }
	/**
	 * Runs the bound-customer SOAP query on a new thread, turns each returned customer into a
	 * HomePageItem in dataList, saves them and signals the handler.
	 */
	public void callNetForCustomerCash(final Handler handler){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					// Clearing first means a failed call leaves dataList empty rather than holding
					// the previous result.
					dataList.clear();
					String workNumber = context.getSharedPreferences("loginInfo",Context.MODE_PRIVATE).getString("username", "");
					WebServiceRequest requet = new WebServiceRequest();
					// The request is a single-quoted JSON string built by concatenation; a work
					// number 123 gives {'data':{'workNumber':'123','systemType':'...'}} with the
					// value from ConstantData.getSystemType_android().
					String[] objects={"data", "{'data':{'workNumber':'" + workNumber + "','systemType':'"+ConstantData.getSystemType_android()+"'}}"};
					List<String[]> param = new ArrayList<String[]>();
					param.add(objects);
					// The SOAP call blocks, which is why this method does its work on a separate
					// thread and not on the caller's.
					String data = (String) requet.CallWebService(method, namespace,param, URL);
					JSONObject result = new JSONObject(data);
					LogUtil.showLargeLog("访问缓存接口" + result.toString());
					JSONArray array = result.getJSONArray("data");
					// An empty result sends the same code, 10010, as a failure, so the caller
					// cannot tell the two apart.
					if(array.length() == 0) {
						handler.sendEmptyMessage(10010);
						return;
					}
					for(int j = 0 ; j<array.length();j++){
						JSONObject object =array.getJSONObject(j);
						HomePageItem item = new HomePageItem();
						item.setFixOrder("");
						item.setCustomerType(object.optString("customerType"));
						// Either the Chinese order-customer label or "orderCustomer" selects the
						// order-customer head photo; every other type, an empty one included, gets
						// the generic customer icon.
						if ("订货用户".equals(item.getCustomerType()) || "orderCustomer".equals(item.getCustomerType())) {
							item.setImgId(R.drawable.khgz_dhyh_headphoto);
						} else {
							item.setImgId(R.drawable.customer);
						}
						item.setItemName(object.getString("chineseUserName"));
						item.setIntent(new Intent(context, CustomerProgramaAct.class));
						item.setChineseUserName(object.getString("chineseUserName"));
						item.setUserNum(object.getString("userNum"));
						item.setCustomerId(object.getString("userNum"));
						item.setChineseUsnmAbbr(object.getString("chineseUsnmAbbr"));
						item.setIntroduce(object.getString("chineseUsnmAbbr"));

						// The same test sets two complementary flags: an order customer gets
						// isFinallyCustomer "0" and isOrderCustomer "1", and any other customer
						// gets the reverse.
						if ("订货用户".equals(item.getCustomerType()) || "orderCustomer".equals(item.getCustomerType())) {
							item.setIsFinallyCustomer("0");
							item.setIsOrderCustomer("1");
						} else {
							item.setIsFinallyCustomer("1");
							item.setIsOrderCustomer("0");
						}
						dataList.add(item);
					}
					//查询后数据保持到数据库
					if(dbService.insertCustomerList(dataList) == 1){
						handler.sendEmptyMessage(10014);
					}		
					
				}catch(Exception e){
					e.printStackTrace();
					// Any exception here, from the network call, JSON parsing or the insert, is
					// reported as 10010.
					handler.sendEmptyMessage(10010);
				}
			}
		}).start();
	}
	
   /**
    * Returns the shared list itself, so the caller sees later clears and refills unless it copies
    * it.
    */
   public List<HomePageItem> getLatestCustomerInfoList(){
	    return dataList ;
	}
	
	/**
	 * Builds a fixed in-memory list of three sample customers for one industry with every flag set
	 * to true; no network or database access, and each call creates new objects.
	 */
	public List<CustomerInfo> getCarIndustryCustomers(){
		   List<CustomerInfo> carlList = new ArrayList<CustomerInfo>();
		   CustomerInfo customerInfo = new CustomerInfo();
		   customerInfo.setIndustry("汽车行业");
		   customerInfo.setCustomerName("上海大众汽车");
		   customerInfo.setIcon(R.drawable.dazhong);
		   customerInfo.setAddAttention(true);
		   customerInfo.setCancelAttention(true);
		   customerInfo.setReceiveObjection(true);
		   customerInfo.setReceiveVisit(true);
		   customerInfo.setmBrand("别克、雪弗兰");
		   customerInfo.setmSalesNetwork("钢贸公司");
		   customerInfo.setmIntroduce("上海大众汽车成立于xxxx年xx月xx日由xxxx总公司、xxxx总公司各出资50%组建而成。");

		   CustomerInfo customerInfo1 = new CustomerInfo();
		   customerInfo1.setIndustry("汽车行业");
		   customerInfo1.setCustomerName("上海通用汽车");
		   customerInfo1.setIcon(R.drawable.tongyong);
		   customerInfo1.setAddAttention(true);
		   customerInfo1.setCancelAttention(true);
		   customerInfo1.setReceiveObjection(true);
		   customerInfo1.setReceiveVisit(true);
		   customerInfo1.setmBrand("别克、雪弗兰");
		   customerInfo1.setmSalesNetwork("钢贸公司");
		   customerInfo1.setmIntroduce("上海通用汽车成立于xxxx年xx月xx日由xxxx总公司、xxxx总公司各出资50%组建而成。");

		   CustomerInfo customerInfo2 = new CustomerInfo();
		   customerInfo2.setIndustry("汽车行业");
		   customerInfo2.setCustomerName("上海汽车集团");
		   customerInfo2.setIcon(R.drawable.qiche);
		   customerInfo2.setAddAttention(true);
		   customerInfo2.setCancelAttention(true);
		   customerInfo2.setReceiveObjection(true);
		   customerInfo2.setReceiveVisit(true);
		   customerInfo2.setmBrand("别克、雪弗兰");
		   customerInfo2.setmSalesNetwork("钢贸公司");
		   customerInfo2.setmIntroduce("上海汽车集团成立于xxxx年xx月xx日由xxxx总公司、xxxx总公司各出资50%组建而成。");

		   carlList.add(customerInfo);
		   carlList.add(customerInfo1);
		   carlList.add(customerInfo2);
       return carlList;
	   }
	
	 /**
	  * Same pattern as getCarIndustryCustomers, with two sample entries for another industry.
	  */
	 public List<CustomerInfo> getHomeIndustryCustomers(){
	     List<CustomerInfo> homeList = new ArrayList<CustomerInfo>();
         CustomerInfo customerInfo = new CustomerInfo();
         customerInfo.setIndustry("家电行业");
         customerInfo.setCustomerName("青岛海尔");
         customerInfo.setIcon(com.android.common.R.drawable.ic_launcher);
         customerInfo.setAddAttention(true);
         customerInfo.setCancelAttention(true);
         customerInfo.setReceiveObjection(true);
         customerInfo.setReceiveVisit(true);
         customerInfo.setmBrand("别克、雪弗兰");
         customerInfo.setmSalesNetwork("钢贸公司");
         customerInfo.setmIntroduce("青岛海尔成立于xxxx年xx月xx日由xxxx总公司、xxxx总公司各出资50%组建而成。");

         CustomerInfo customerInfo1 = new CustomerInfo();
         customerInfo1.setIndustry("家电行业");
         customerInfo1.setCustomerName("上海大众");
         customerInfo1.setIcon(R.drawable.changhong);
         customerInfo1.setAddAttention(true);
         customerInfo1.setCancelAttention(true);
         customerInfo1.setReceiveObjection(true);
         customerInfo1.setReceiveVisit(true);
         customerInfo1.setmBrand("别克、雪弗兰");
         customerInfo1.setmSalesNetwork("钢贸公司");
         customerInfo1.setmIntroduce("上海大众成立于xxxx年xx月xx日由xxxx总公司、xxxx总公司各出资50%组建而成。");

         homeList.add(customerInfo);
         homeList.add(customerInfo1);

         return homeList;
	   }
	  /**
	         * 解析客户信息关注 列表
	   * @param json
	   * @param handler
	     * @return
	     */
	    public int parseCustomersData(JSONObject json,final Handler handler) {
	        
	        // dataList is replaced on the calling thread before the worker starts, so a reader
	        // sees an empty list until the loop below fills it.
	        dataList = new ArrayList<HomePageItem>();
	        
            new Thread(new Runnable(){
                @Override
	        public void run() {
	            try {
	                // Only the first element of the data array is read; its status decides which
	                // branch runs.
	                final JSONArray array = json.getJSONArray("data");
	               if (array.length() > 0) {
	                	
	                    JSONObject obj = array.getJSONObject(0);
	                    String status = obj.getString("status");
	                    String msg = obj.getString("msg");			

	                    // Status "0" or "-1" forwards the server's msg to the handler as 10006,
	                    // with msg in message.obj.
	                    if ("0".equals(status) || "-1".equals(status)) {
	                     // 获取缓存信息
	                        String workNumber = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString(
	                                "username", "");
	    	                // The work numbers "100001" and "100002" trigger a synchronous SOAP
	    	                // fetch that appends to dataList before the handler is told.
	    	                if("100001".equals(workNumber)){
	    	                	//假数据测试。
	    	                	createTestData();
	    	                }else if("100002".equals(workNumber)){
	    	                	//假数据测试。
	    	                	createTestData2();
	    	                }
	    	                
	                    	Message message = new Message();
		                    message.obj = msg;
		                	message.what = 10006;
	    	                handler.sendMessage(message);
	                    } else if ("1".equals(status)) {
	                        // Status "1" maps each resultList entry to a HomePageItem; any status
	                        // other than "0", "-1" or "1" sends no message.
	                        JSONArray jsonArray = obj.getJSONArray("resultList");
	                        for (int j = 0; j < jsonArray.length(); j++) {
	                            JSONObject object = jsonArray.getJSONObject(j);
	                            HomePageItem item = new HomePageItem();
	                            item.setFixOrder("");
	                            item.setItemName(object.getString("chineseUserName"));
	                            item.setIntent(new Intent(context, CustomerProgramaAct.class));
	                            item.setChineseUserName(object.getString("chineseUserName"));
	                            item.setMobile(object.getString("mobile"));
	                            item.setChineseAddressRe(object.getString("chineseAddressRe"));
	                            item.setUserNum(object.getString("userNum"));
	                            item.setCustomerId(object.getString("userNum"));
	                            item.setChineseUsnmAbbr(object.getString("chineseUsnmAbbr"));
	                            // The introduce text joins the user number and the abbreviation
	                            // with no separator, e.g. "U01" and "Abc" give "U01Abc".
	                            item.setIntroduce(object.getString("userNum") + object.getString("chineseUsnmAbbr"));
	                            // Sort letters are "0" followed by the full name, so for example
	                            // "0Acme" is stored for a customer named "Acme".
	                            item.setSortLetters("0"+object.getString("chineseUserName"));
	    	                    item.setCustomerType(object.getString("customerType"));
	    	                    item.setCountryNameAbbr(object.getString("countryNameAbbr"));
	    	                    if("订货用户".equals(item.getCustomerType())){
	    	                        item.setImgId(R.drawable.khgz_dhyh_headphoto);
	    	                    }else{
	    	                        item.setImgId(R.drawable.customer);
	    	                    }
	                            dataList.add(item);
	                        } 
	                       //查询后数据保持到数据库
	    	                if(dbService.insertCustomerList(dataList) == 1){
	    	    	            handler.sendEmptyMessage(10003);
	    	    	        }	
	                       }
	                   }else{

	                	// 获取缓存信息
	                    String workNumber = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString (
	                            "username", "");
		                if("100001".equals(workNumber)){
		                	//假数据测试。
		                	createTestData();
		                }else if("100002".equals(workNumber)){
		                	//假数据测试。
		                	createTestData2();
		                }
	                	// An empty data array is reported as 10005.
	                	handler.sendEmptyMessage(10005);
	               }

	            } catch (JSONException e) {
	                e.printStackTrace();
	                // 获取缓存信息

	                String workNumber = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString(
	                        "username", "");
	                if("100001".equals(workNumber)){
	                	//假数据测试。
	                	createTestData();
	                }else if("100002".equals(workNumber)){
	                	//假数据测试。
	                	createTestData2();
	                }
	                // Fallback when the expected structure is missing: if the raw JSON text
	                // contains "msg", a top-level msg is sent as 10006; otherwise 10003 and then
	                // 10007 are sent.
	                String result = json.toString();
	                
	            	if(result != null && result.contains("msg")) {
	            		
	            		String msg;
							try {
								// The text check matches "msg" anywhere, including nested keys, so
								// this top-level lookup can still throw and fall through to the
								// 10003/10007 pair.
								msg = json.getString("msg");
		            			Message message = new Message();
			                    message.obj = msg;
			                	message.what = 10006;
		    	                handler.sendMessage(message);
							} catch (JSONException e1) {
								e1.printStackTrace();
		                		handler.sendEmptyMessage(10003);
			    	            handler.sendEmptyMessage(10007);
							}
		       	
	            	}else {
	            		
	            		handler.sendEmptyMessage(10003);
		                handler.sendEmptyMessage(10007);
	            	}
	            	
	            
	            }
	        }
            }).start();
	        // Returns 1 at once, before the worker thread has parsed anything; results arrive only
	        // through the handler.
	        return 1;
	    }
	    
	   
	    //发送请求
	    public void cashEvent(final Handler handler,int flag,String msg) {
	    	
	    	// Builds a request for the current work number and starts a CashEngine whose callback
	    	// reaches showData, which sends the message chosen by flag.
	    	String workNumber = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString(
					"username", "");
					
	        String requestJson = SetParamsUtil_Cash.getCashCustomerList(workNumber).toString();
	        Log.v("访问字符创",requestJson);
	        // This manager is the listener, so CashEngine's uiCallBack ends in this class's
	        // showData with the same handler, flag and msg.
	        mCashEngine = new CashEngine(requestJson,this,handler,flag,msg);
	        mCashEngine.callNetForCash();
	    }
	    
	/**
	 * Wraps one CallNetBusi request: callNetForCash starts it, and uiCallBack stores the response
	 * JSON and then always notifies the listener.
	 */
	public class CashEngine implements MyUiCallBack {

        public JSONObject mJson;
        CallBackResultListener mListener;
        
        public String str;
        Handler handler;
        int flag;
        String msg;
        public CashEngine(String json,CallBackResultListener listener,Handler handler,int flag,String msg) {
            this.str = json;
            this.mListener = listener;
            this.handler = handler;
            this.flag = flag;
            this.msg = msg;
        }
        
        @Override
        public void uiCallBack(MyBaseBusi busi) {
           // A null busi or null jsonObject only skips storing and logging; the listener is still
           // called.
           if (busi != null) {
               mJson = busi.getBaseStruct().jsonObject;

               if (mJson != null) {
                   Log.v("returnResult", mJson.toString());
               }
           }
           // showData receives only the flag and msg given when the engine was built, so the
           // response content does not affect which message is sent.
           mListener.showData(handler,flag,msg);
        }

        /**
         * str is the request JSON given to the constructor, and this engine is passed to
         * CallNetBusi as its UI callback.
         */
        public void callNetForCash() {
            CallNetBusi cnb = new CallNetBusi(this, context, str);
            cnb.iExecute();
        }
    }
	    /**
	     * 假数据
	     */
	    private void createTestData2() {
            // 获取缓存信息
String workNumber = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString(
		"username", "");
// Repeats the bound-customer SOAP query synchronously on the caller's thread, without systemType,
// and appends each result to dataList; it is called from parseCustomersData's worker thread and
// from showData.
WebServiceRequest requet = new WebServiceRequest();
String[] objects={"data", "{'data':{'workNumber':'" + workNumber + "'}}"};
List<String[]> param = new ArrayList<String[]>();
param.add(objects);
String data = (String) requet.CallWebService(method, namespace, param, URL);
try {
    JSONObject result = new JSONObject(data);
    JSONArray array = result.getJSONArray("data");
    for(int j = 0 ; j<array.length();j++){
    	JSONObject object =array.getJSONObject(j);
    	HomePageItem item = new HomePageItem();
    	item.setFixOrder("");
    	
    	if("订货用户".equals(item.getCustomerType())){
    		item.setImgId(R.drawable.khgz_dhyh_headphoto);
    	}else{
    		item.setImgId(R.drawable.customer);
    	}
    	item.setItemName(object.getString("chineseUserName"));
    	item.setIntent(new Intent(context, CustomerProgramaAct.class));
    	item.setChineseUserName(object.getString("chineseUserName"));
    	item.setUserNum(object.getString("userNum"));
    	item.setCustomerId(object.getString("userNum"));
    	item.setChineseUsnmAbbr(object.getString("chineseUsnmAbbr"));
    	item.setIntroduce(object.getString("chineseUsnmAbbr"));
    	// Appends without clearing, so these rows are added after whatever dataList already holds.
    	dataList.add(item);
    }
    //查询后数据保持到数据库
    dbService.insertCustomerList(dataList);		
    		
} catch (Exception e) {
    // Failures are only logged; callers go on to send their own message regardless.
    e.printStackTrace();

}
	    	
	    }
	    /**
	     * 模拟数据
	     */
       private void createTestData() {
           // 获取缓存信息
String workNumber = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString(
		"username", "");
// Builds the same request and the same HomePageItem fields as createTestData2; the two differ in
// no statement.
WebServiceRequest requet = new WebServiceRequest();
String[] objects={"data", "{'data':{'workNumber':'" + workNumber + "'}}"};
List<String[]> param = new ArrayList<String[]>();
param.add(objects);
String data = (String) requet.CallWebService(method, namespace, param, URL);
try {
 JSONObject result = new JSONObject(data);
 JSONArray array = result.getJSONArray("data");
 for(int j = 0 ; j<array.length();j++){
 	JSONObject object =array.getJSONObject(j);
 	HomePageItem item = new HomePageItem();
 	item.setFixOrder("");
 	if("订货用户".equals(item.getCustomerType())){
  		item.setImgId(R.drawable.khgz_dhyh_headphoto);
  	}else{
  		item.setImgId(R.drawable.customer);
  	}
 	item.setItemName(object.getString("chineseUserName"));
 	item.setIntent(new Intent(context, CustomerProgramaAct.class));
 	item.setChineseUserName(object.getString("chineseUserName"));
 	item.setUserNum(object.getString("userNum"));
 	item.setCustomerId(object.getString("userNum"));
 	item.setChineseUsnmAbbr(object.getString("chineseUsnmAbbr"));
 	item.setIntroduce(object.getString("chineseUsnmAbbr"));
 	dataList.add(item);
 }
//查询后数据保持到数据库
 dbService.insertCustomerList(dataList);		
} catch (Exception e) {
 e.printStackTrace();
}
	    }
	    
     /**
         * 解析客户信息
         */
        public void parseCustomerData(JSONObject json) {
        	
            // Every "null" substring in the JSON text is replaced by an empty string literal, so
            // {"website":null} becomes {"website":""} and getString returns "" for it.
            String data = json.toString();
            String tempData = data.replaceAll("null","\"\"");
        	
            try {
                JSONObject result = new JSONObject(tempData);
                JSONArray array = result.getJSONArray("data");
                if (array.length() > 0) {
                    JSONObject obj = array.getJSONObject(0);
                    String status = obj.getString("status");
                    String msg = obj.getString("msg");

                    // Status "0" shows the server message as a toast; any status other than "0" or
                    // "1" does nothing.
                    if ("0".equals(status)) {
                        MyToast.showToast(context, msg);
                    } else if ("1".equals(status)) {
                        JSONArray jsonArray = obj.getJSONArray("resultList");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            // customerInfo is reassigned on each pass, so after the loop it holds
                            // the last resultList entry, and only that one is saved to the
                            // database.
                            customerInfo = new CustomerInfo();
                            customerInfo.setReceiveObjection(true);
                            customerInfo.setReceiveVisit(true);
                            customerInfo.setAddAttention(true);
                            
                            customerInfo.setWithListFlag(object.getString("withListFlag"));
                            customerInfo.setChineseUserName(object.getString("chineseUserName"));
                            customerInfo.setMainProductText(object.getString("mainProductText"));
                            customerInfo.setQualitySystem(object.getString("qualitySystem"));
                            customerInfo.setStratagemMark(object.getString("stratagemMark"));
                            customerInfo.setCorpDesc(object.getString("corpDesc"));
                            customerInfo.setCustomerId(object.getString("customerId"));
                            customerInfo.setTabUserName(object.getString("tabUserName"));
                            customerInfo.setOrgCodeNum(object.getString("orgCodeNum"));
                            customerInfo.setVipuserFlag(object.getString("vipuserFlag"));
                            customerInfo.setTabUserNum(object.getString("tabUserNum"));
                            customerInfo.setUserType(object.getString("userType"));
                            customerInfo.setRegisterCapital(object.getString("registerCapital"));
                            customerInfo.setDevelopPlan(object.getString("developPlan"));
                            customerInfo.setEnterpriseCharacterNum(object.getString("enterpriseCharacterNum"));
                            customerInfo.setTrade(object.getString("trade"));
                            customerInfo.setEnglishUserName(object.getString("englishUserName"));
                            customerInfo.setWebsite(object.getString("website"));
                            customerInfo.setEnterScale(object.getString("enterScale"));
                            customerInfo.setStaffId(object.getString("staffId"));
                            customerInfo.setSaleNetwork(object.getString("saleNetwork"));
                            customerInfo.setCustomerType(object.getString("customerInfo"));
                            customerInfo.setCountryNameAbbr(object.getString("countryNameAbbr"));  
                        }
                        //查询后数据保持到数据库
                       dbService.insertCustomer_(customerInfo); 
                        
                    }

                } else {
                    // An empty data array and a parse failure each show a fixed toast rather than
                    // throwing to the caller.
                    MyToast.showToast(context, "服务器无数据返回!");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                MyToast.showToast(context, "数据解析失败!");
            }
        }
        
        /**
         * 解析走访记录
         */
        public void parseVisitPlanData(JSONObject json) {
            
        	// Cleared before parsing so results from another customer never remain in the list.
        	visitPlanList.clear();
        	
            String data = json.toString();
            String tempData = data.replaceAll("null","\"\"");
        	
            try {
                JSONObject result = new JSONObject(tempData);
                JSONArray array = result.getJSONArray("data");
                if (array.length() > 0) {
                    JSONObject obj = array.getJSONObject(0);
                    String status = obj.getString("status");
                    String msg = obj.getString("msg");

                    if ("0".equals(status)) {
                    	// The server's no-visit-plan message is not shown as a toast, so a
                    	// customer with no plans just gets an empty list; other status "0"
                    	// messages are shown.
                    	if(!msg.equals("此客户没有走访计划")){
                    		MyToast.showToast(context, msg);
                    	}
                    } else if ("1".equals(status)) {
                        JSONArray jsonArray = obj.getJSONArray("resultList");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            VisitPlan visitPlan = new VisitPlan();
                            visitPlan.setContactPerson(object.getString("contactPerson"));
                            visitPlan.setContactTlphNum(object.getString("contactTlphNum"));
                            visitPlan.setCustomerId(object.getString("customerId"));
                            visitPlan.setDiretPlanDept(object.getString("diretPlanDept"));
                            visitPlan.setDiretPlanDeptNext(object.getString("diretPlanDeptNext"));
                            visitPlan.setImportantMark(object.getString("importantMark"));
                            visitPlan.setPlanCompanyName(object.getString("planCompanyName"));

                            visitPlan.setPlanDeptName(object.getString("planDeptName"));
                            visitPlan.setProdCodeDesc(object.getString("prodCodeDesc"));
                            visitPlan.setStaffId(object.getString("staffId"));
                            visitPlan.setUserPlanCompanyName(object.getString("userPlanCompanyName"));
                            visitPlan.setUserPlanDept(object.getString("userPlanDept"));
                            visitPlan.setVisitDate(object.getString("visitDate"));
                            visitPlan.setVisitDept(object.getString("visitDept"));
                            visitPlan.setVisitPlace(object.getString("visitPlace"));
                            visitPlan.setVisitPlan(object.getString("visitPlan"));
                            visitPlan.setVisitTitle(object.getString("visitTitle"));
                            visitPlan.setVisitType(object.getString("visitType"));
                            visitPlan.setVisitMonth(object.getString("visitMonth"));
                            visitPlanList.add(visitPlan);
                        }
                    }
                } else {
                    MyToast.showToast(context, "服务器无数据返回!");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Cleared again because a failure partway through the loop would otherwise leave a
                // partial list.
                visitPlanList.clear();
                MyToast.showToast(context, "数据解析失败!");
            }
        }
        
        /**
         * 解析异议明细
         */
        public void parseObjectionData(JSONObject json) {
            
        	// Follows the same steps as parseVisitPlanData: clear, replace nulls, read status,
        	// fill the list, clear again on parse failure.
        	objectionDetailedList.clear();
        	
            String data = json.toString();
            String tempData = data.replaceAll("null","\"\"");
            try {
                JSONObject result = new JSONObject(tempData);
                JSONArray array = result.getJSONArray("data");
                if (array.length() > 0) {
                    JSONObject obj = array.getJSONObject(0);
                    String status = obj.getString("status");
                    String msg = obj.getString("msg");
                    
                    if ("0".equals(status)) {
                        // Silences only the server's no-objection-details message, so an empty
                        // list appears without a toast.
                        if(!msg.equals("此客户没有异议明细")){
                            MyToast.showToast(context, msg);
                        }
                    } else if ("1".equals(status)) {
                        JSONArray jsonArray = obj.getJSONArray("resultList");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            ObjectionDetailed objection = new ObjectionDetailed();
                            objection.setCustomerId(object.getString("customerId"));
                            objection.setFinUserNum(object.getString("finUserNum"));
                            objection.setObjcProcDate(object.getString("objcProcDate"));
                            objection.setOrderNum(object.getString("orderNum"));
                            objection.setProdDscr(object.getString("prodDscr"));
                            objection.setProposalDate(object.getString("proposalDate"));
                            objection.setReturnDate(object.getString("returnDate"));
                            objection.setRmaCreateConfirmDate(object.getString("rmaCreateConfirmDate"));
                            objection.setRmaDescription(object.getString("rmaDescription"));
                            objection.setStaffId(object.getString("staffId"));
                            objection.setRmaNum(object.getString("rmaNum"));
                            objection.setRmaProcDesc(object.getString("rmaProcDesc"));
                            objection.setRmaProcMark(object.getString("rmaProcMark"));
                            objection.setRmaReceiveDeptCode(object.getString("rmaReceiveDeptCode"));
                            objection.setRmaReceiveDeptName(object.getString("rmaReceiveDeptName"));
                            objection.setRmaSevereFlag(object.getString("rmaSevereFlag"));
                            objection.setRmaStatus(object.getString("rmaStatus"));
                            objection.setRmaTotAmount(object.getString("rmaTotAmount"));
                            objection.setRmaType(object.getString("rmaType"));
                            objection.setRmaWeight(object.getString("rmaWeight"));
                            objection.setSaleNetwork(object.getString("saleNetwork"));
                            objectionDetailedList.add(objection);
                        }
                    }
                } else {
                    MyToast.showToast(context, "服务器无数据返回!");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Clearing here drops any entries added before the parse error.
                objectionDetailedList.clear();
                MyToast.showToast(context, "数据解析失败!");
            }
        }
        
        
        
        
	    
	    /**
	     * Passes straight to CustomerDBService.update and returns its result; the where clause is
	     * used exactly as given.
	     */
	    public boolean update(CustomerInfo info, String where) {

	        return dbService.update(info, where);
	    }
	    
	    

	    /**
	     * 获取客户信息
	     * @param where
	     * @return
	     */
	    public CustomerInfo getCustomerInfoFromDataBase(String where) {
	        return dbService.getCustomerInfoFromDataBase(where);
	    }
	    
	    /**
	     * 获取客户列表
	     * @param where
	     * @return
	     */
	    public List<CustomerInfo> getCustomerList(String where) {
	        return dbService.getCustomerList(where);
	    }
	    
	    /**
	     * 获取所有行业
	     * @return
	     */
	    public List<String> getTrades() {
	        return dbService.getTrades();
	    }
	    
	static final public int CUSTOMCONTENTSAVED = 1;
	/**
	 * When a message with what CUSTOMCONTENTSAVED arrives, the context is cast to
	 * CustomerProgramaAct and its updateUIShow is called.
	 */
	private Handler hanler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == CUSTOMCONTENTSAVED){
				((CustomerProgramaAct)context).updateUIShow();
			}
		};
	};
	
	/**
	 * getMessageList and getMoreData take their own limit parameter, which shadows this constant
	 * inside those methods.
	 */
	public static final int limit = 10;

    /**
     * Called by CashEngine once the network request completes; optionally refetches data for the
     * special work numbers, then turns flag into handler messages.
     */
    @Override
    public void showData(Handler handler,int flag,String msg) {
    	
        String workNumber = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString(
                "username", "");
        // The extra SOAP fetch runs on whatever thread delivers the callback, before any message
        // is sent.
        if("100001".equals(workNumber)){
        	//假数据测试。
        	createTestData();
        }else if("100002".equals(workNumber)){
        	//假数据测试。
        	createTestData2();
        }
    	
    	// Flag 1 sends msg as 10006, flag 2 sends 10005, flag 3 sends 10003 then 10007; any other
    	// flag sends nothing.
    	switch(flag){
    	case 1:      			
    			Message message = new Message();
	            message.obj = msg;
	        	message.what = 10006;
                handler.sendMessage(message);
    			break;
    	case 2: 
    			handler.sendEmptyMessage(10005);
    			break;
    	case 3: 
    			handler.sendEmptyMessage(10003);
                handler.sendEmptyMessage(10007);
    			break;
    	}
    }

	/**
	 * Delegates to the underscore variant of the DB lookup, which pairs with insertCustomer_ used
	 * in parseCustomerData.
	 */
	public CustomerInfo getCustomerInfoFromDataBase_(String where) {
		return dbService.getCustomerInfoFromDataBase_(where);
	}

	public List<CustomContent> getCustomContentList(){
		// Filters by the cached userId and the current customer's ID, newest first by TIME;
		// customerInfo must already be set.
		String where = " where USERID='"+escapeSqlLiteral(this.userId)+"' " + "and CUSTOMERID='"+escapeSqlLiteral(customerInfo.getCustomerId())+"'";
		return CustomContentDBService.getCustomContentInfoList(where," order by TIME desc");
	}	
	
	public void insertCustomContent(CustomContent customContent) {
		CustomContentDBService.insterCustomContentTblInfo(customContent);
	}
	
	public void deleteCustomContent(CustomContent customContent){
		// All four columns must match, so only rows with this user, customer, time and custom ID
		// are removed.
		String where = " where USERID='"+escapeSqlLiteral(this.userId)+"' "+
						"and CUSTOMERID='"+escapeSqlLiteral(customerInfo.getCustomerId())+"' "+
						"and TIME='"+escapeSqlLiteral(customContent.getTime())+"' "+
						"and CUSTOMID='"+escapeSqlLiteral(customContent.getCustomId())+"'";
		
		CustomContentDBService.deleteCustomContentCheckInInfo(where);
		
	}

    public void getCustomerAttentionList(String isFinallyCustomer, final  IViewDataMgr ivd) {

		// Fetches followed customers for the current user and the isFinallyCustomer filter, then
		// replaces the local customer table before telling ivd.
		NetEngineAgent.getInstance().getCustomerFollow(Utils.getUserId(context),isFinallyCustomer, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				// The result becomes both the fragment's static list and this manager's dataList,
				// so both point to the same list object.
				CustomerFragment.homePageItem = dataList = (List<HomePageItem>) obj;
				Gson gson = new Gson();
				LogUtil.showLargeLog("获取关注的客户列表信息="+gson.toJson(CustomerFragment.homePageItem));
				DBServiceAgent.getInstance().dbOperation(new DBServiceAgent.IDBServiceAgent() {

					@Override
					public void doing() {
						// Deletes with an empty where clause before inserting, so after this step
						// the table holds only this response's rows.
						hpDBService.deleteTblCustomerInfo("");
						hpDBService.insertCustomerList(dataList);
					}

					@Override
					public void done() {
						// onDataOK is called from done, which comes after the delete and insert in
						// doing.
						ivd.onDataOK();
					}
				});

			}

			@Override
			public void onFail(AppErr appErr) {
				ivd.onFail(appErr);
			}
		});
	}

	/**
	 * Asks the server for messages sent since the stored start time up to now, saves them, then
	 * reads one page from the local table into pushMsgList.
	 */
	public void getMessageList(final int limit, final int offset, final IViewDataMgr ivdm) {
		
		String userNum = customerInfo.getUserNum();
		String workNumber = Utils.getUserId(context);
		// The start time comes from the local push-message table for this work number and
		// customer.
		String startTime = PushMsgDBService.getStartTime(workNumber, userNum);
		String endTime = "";
		
		try {  
	        Date curDate =  Calendar.getInstance().getTime();//获取当前时间
	        DateFormat f = new DateFormat();
	        // Formats the current time as a 14-digit yyyyMMddHHmmss string, the same format
	        // saveLatestTime stores.
	        endTime =  (String) f.format("yyyyMMddHHmmss", curDate);
	   } catch (Exception e) {
	        e.printStackTrace(); 
	        // If formatting throws, both bounds are sent as empty strings.
	        startTime = "";
	        endTime = "";
	        
	    }
		
		// Both callbacks end in ivdm.onDataOK, so the caller gets a page from the local table even
		// when the network call fails.
		NetEngineAgent.getInstance().getMessageList(workNumber, userNum, startTime, endTime, new NetCallBack() {
			@Override
			public void onSucess(Object obj) {
				final List<PushMsg> list = (List<PushMsg>) obj;
				DBServiceAgent.getInstance().dbOperation(new DBServiceAgent.IDBServiceAgent() {

					@Override
					public void doing() {
						PushMsgDBService.insterPushMsgTblInfo(list);
							
					}

					@Override
					public void done() {
						// The page is read after the insert, so newly received messages are
						// included; limit 10 with offset 20 returns the 21st to 30th newest rows.
						String where = " where userNum='"+escapeSqlLiteral(customerInfo.getUserNum())+"' " + "and workNumber='"+escapeSqlLiteral(Utils.getUserId(context))+"' order by sendTime desc limit "+limit + " offset "+offset;
						pushMsgList = PushMsgDBService.getPushMsgInfoList(where);
					
						ivdm.onDataOK();
					}
				});
			}
			@Override
			public void onFail(AppErr appErr) {
				// On failure the same local query runs, serving whatever is already stored.
				String where = " where userNum='"+escapeSqlLiteral(customerInfo.getUserNum())+"' " + "and workNumber='"+escapeSqlLiteral(Utils.getUserId(context))+"' order by sendTime desc limit "+limit + " offset "+offset;
				pushMsgList = PushMsgDBService.getPushMsgInfoList(where);
				ivdm.onDataOK();
			}
		});
	}

	/**
	 * Adds the next page to pushMsgList and returns that list; getMessageList must have run first,
	 * or pushMsgList is still null.
	 */
	public List<PushMsg> getMoreData(int limit, int offset) {
		String where = " where userNum='"+escapeSqlLiteral(customerInfo.getUserNum())+"' " + "and workNumber='"+escapeSqlLiteral(Utils.getUserId(context))+"' order by sendTime desc limit "+limit + " offset "+offset;
		List<PushMsg> list = PushMsgDBService.getPushMsgInfoList(where);
		pushMsgList.addAll(list);
		return pushMsgList;
	}
	
	/**
	 * 为PushMsg赋值URL
	 * @param pushMsg
	 */
	public void setCurrentPushMsg(PushMsg pushMsg) {
		
		this.currentPushMsg = pushMsg;

		String url = null;
		// Type "4" fills the funds template, "5" the logistics template and "2" the contract
		// template; any other type leaves url null, and that null is stored.
		if(MSGTYPE_KHRJ.equals(pushMsg.getMsgType())){
			//资金汇总
			String token = Utils.getLoginToken();
			String companyCode = customerInfo.getUserNum();
			String segNo = Utils.getSeg_no();
			url = URL_KHRJ.replace("$token$", token).replace("$companyCode$", companyCode).replace("$segNo$", segNo);
		}else if(MSGTYPE_KCBH.equals(pushMsg.getMsgType())){
			//库存变化
			String token = Utils.getLoginToken();
			String companyCode = customerInfo.getUserNum();
			String segNo = Utils.getSeg_no();
			url = URL_KCBH.replace("$token$", token).replace("$companyCode$", companyCode).replace("$segNo$", segNo);
		}else if(MSGTYPE_HT.equals(pushMsg.getMsgType())){
			//合同汇总
			String token = Utils.getLoginToken();
			String companyCode = customerInfo.getUserNum();
			String segNo = Utils.getSeg_no();
			// The short name is the Chinese abbreviation when the country value equals "CHN-中国",
			// and the English abbreviation otherwise.
			String customerShortName = "CHN-中国".equals(customerInfo.getCountryNameAbbr()) ? customerInfo.getChineseUsnmAbbr() : customerInfo.getEnglishUsnmAbbr();
			url = URL_HT.replace("$token$", token).replace("$companyCode$", companyCode).replace("$segNo$", segNo).replace("$customerShortName$", customerShortName);
		}

		// The URL is set on the object passed in, which is also currentPushMsg, before the record
		// is written back.
		pushMsg.setUrl(url);
		
		//更新记录
		PushMsgDBService.updatePushMsg(pushMsg);
	}
	
	public PushMsg getCurrentPushMsg() {
		return currentPushMsg;
	}
	
	/**
	 * 更新记录表的最后访问时间为客户变更时间
	 */
	public void saveLatestTime() {
		//更新记录
		PushMsg push = new PushMsg();
		// Only work number, user number and update time are set; the DB service uses them to stamp
		// the latest access time for this customer.
		push.setWorkNumber(Utils.getUserId(context));
		push.setUserNum(customerInfo.getUserNum());
	
		Date curDate =  new Date();
	    // A new SimpleDateFormat is made on each call, giving a 14-digit local-time string.
	    push.setUpdateTime(new SimpleDateFormat("yyyyMMddHHmmss").format(curDate));
		
		PushMsgDBService.updatePushMsgForLatestTime(push);
	}
	
	public List<String> getSearchCacheList(String value,String type) {
		List<String> list = new ArrayList<String>();
		// 转义单引号，避免搜索内容破坏SQL语句
		String where = " where content like '%"+escapeSqlLiteral(value)+"%' and type='"+escapeSqlLiteral(type)+"'"+  " order by content";
		List<SearchCache> searchCacheList = SearchCacheDBService.getSearchCacheInfoList(where);
		for(int i = 0;i<searchCacheList.size();i++) {
			SearchCache searchCache = searchCacheList.get(i);
			list.add(searchCache.getContent());
		}
		return list;
		
	}
	

	/**
	 * Doubles each single quote, e.g. O'Neil becomes O''Neil; a null value is returned as null.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void saveSearchCache(SearchCache searchCache) {
		SearchCacheDBService.insterSearchCacheTblInfo(searchCache);
	}
	
	/**
	 * Passes content and type to the two-argument overload; deleteAllSearchCacheByType below
	 * passes only the type.
	 */
	public void deleteSearchCache(String content,String type) {
		SearchCacheDBService.deleteSearchCache(content,type);
	}
	
	
	/**
	 * Calls the one-argument overload of deleteSearchCache with the type alone.
	 */
	public void deleteAllSearchCacheByType(String type) {
		SearchCacheDBService.deleteSearchCache(type);
	}

	/**
	 * Empty body, so this manager keeps no reference to a parent activity.
	 */
	@Override
	public void reSetParentAct(BaseActivity activity) {
		
	}
	
}
