/*
 * Fetches customer-binding statistics from a web service on background threads and hands them to
 * the bound activity. Each query method checks the network and clears the two result lists. It
 * then sends a request on a new thread, parses the reply's keyList and data, and posts a result
 * code to mHandler, which calls the matching method on the activity cast to BindCountActivity.
 * nameList and countList are parallel, so the count at index i belongs to the name at index i, and
 * they are meant to be read after a success callback. getInstance builds a fresh manager each time
 * and keeps the latest one in self.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.ComBaseActivity;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.customerInfo.activity.BindCountActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCareDataMgr extends BaseViewDataMgr {

    /**
     * Parallel lists filled by the query threads: names in keyList order, and their values from
     * the reply's data object.
     */
    private List<String> nameList = new ArrayList<String>();
    private List<String> countList = new ArrayList<String>();
    /**
     * Result codes posted to mHandler. Each query has its own success and failure pair, and NETERR
     * is shared by all three when no network is available.
     */
    public static final int SUCCESSQUERY_DHYH = 0;
    public static final int FAILQUERY_DHYH = 1;

    public static final int SUCCESSQUERY_ZZYH = 2;
    public static final int FAILQUERY_ZZYH = 3;
    public static final int NETERR = 4;
    protected static final int SUCCESSQUERY = 5;
    protected static final int FAILQUERY = 6;


    /**
     * A Handler made without a Looper argument delivers messages on the thread that constructed
     * this manager, so callbacks reach the activity there and not on the worker threads. The
     * activity must be a BindCountActivity or the cast throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESSQUERY_DHYH:
                    ((BindCountActivity) activity).queryDHYHSuccess();
                    break;
                case FAILQUERY_DHYH:
                    ((BindCountActivity) activity).queryDHYHFail();
                    break;
                case SUCCESSQUERY_ZZYH:
                    ((BindCountActivity) activity).queryZZYHSuccess();
                    break;
                case FAILQUERY_ZZYH:
                    ((BindCountActivity) activity).queryZZYHFail();
                    break;
                case NETERR:
                    ((BindCountActivity) activity).netConnectErr();
                    break;
                case SUCCESSQUERY:
                    ((BindCountActivity)activity).queryAllSucess();
                    break;
                case FAILQUERY:
                    ((BindCountActivity)activity).queryAllFail();
                    break;
            }
        }
    };
    public ComBaseActivity activity;
    private String userId;

    @Override
    public void reSetParentAct(BaseActivity parent) {

    }

    public List<String> getNameList() {
        return nameList;
    }

    public List<String> getCountList() {
        return countList;
    }
    /**
     * Points at the manager created by the latest getInstance call.
     */
    public static CustomerCareDataMgr self;

    /**
     * The user id is read once, from the "username" entry of the "loginInfo" preferences, and is
     * empty when nothing was saved.
     */
    private CustomerCareDataMgr(ComBaseActivity self) {
        this.activity = (ComBaseActivity) self;
        // 获取用户id
        SharedPreferences sp = activity.getSharedPreferences("loginInfo", activity.MODE_PRIVATE);
        userId = sp.getString("username", "");

    }

    /**
     * Every call creates a new manager bound to the given activity and replaces self. Older
     * instances keep their own lists and activity.
     */
    public static CustomerCareDataMgr getInstance(ComBaseActivity context) {
        self = new CustomerCareDataMgr(context);
        return self;
    }


    public void queryCustomerBindByGroupThread_dhyh() {
        // 检查网络信息
        boolean canFlag = BaseTools.checkNetWork(activity);
        // Without a network the lists are left as they were rather than cleared, and only NETERR
        // is posted.
        if (!canFlag) {
            mHandler.sendEmptyMessage(NETERR);
            return;
        }
        // 清除数据
        clearData();

        new Thread(new Runnable() {

            @Override
            public void run() {
                WebServiceRequest web = new WebServiceRequest();

                // 拼请求协议
                String[] requestData = {"data", "{" + "'data':{" + "'workNumber':'" + userId + "'," + "'systemType':'" + ConstantData.getSystemType_android() +"'," + "'customerType':'订货用户'" + "}}"};

                List<String[]> list = new ArrayList<String[]>();
                list.add(requestData);

                // 访问网络，获取返回的数据
                String queryReport = (String) WebServiceRequest.CallWebService(ConstantData.KHGZ_METHOD, ConstantData.KHGZ_NAMESPACE, list, ConstantData.KHGZ_URL);


                try {
                    // A reply that is not JSON, lacks keyList or data, or whose data lacks any
                    // listed name throws JSONException and posts the failure code. Names added
                    // before the failure stay in nameList, so the two lists can then differ in
                    // length.
                    JSONObject jsonObj = new JSONObject(queryReport);

                    // 获取键值
                    JSONArray nameArray = (JSONArray) jsonObj.get("keyList");
                    for (int i = 0; i < nameArray.length(); i++) {
                        // 获取指标名称
                        String nameStr = nameArray.getString(i);
                        // 放入到nameList中
                        nameList.add(nameStr);

                    }
                    // 获取指标数据
                    JSONObject valueObj = jsonObj.getJSONObject("data");
                    // Values are looked up by name in keyList order, which keeps countList aligned
                    // with nameList. For example, a keyList of [a, b] with data {a:3, b:5} gives
                    // names [a, b] and counts [3, 5].
                    for (int i = 0; i < nameList.size(); i++) {
                        // 每个name对应的值
                        String key = nameList.get(i);
                        // 获取value
                        String value = valueObj.getString(key);
                        // 放进集合中
                        countList.add(value);
                    }
                    // 发送成功的消息
                    mHandler.sendEmptyMessage(SUCCESSQUERY_DHYH);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAILQUERY_DHYH);
                }
            }
        }).start();
    }



    /**
     * Same flow as the 订货用户 query, except that the request adds searchType '2', asks for
     * customerType 最终用户, and reports the outcome with the ZZYH codes.
     */
    public void queryCustomerBindByGroupThread_zzyh() {
        // 检查网络信息
        boolean canFlag = BaseTools.checkNetWork(activity);
        if (!canFlag) {
            mHandler.sendEmptyMessage(NETERR);
            return;
        }
        // 清除数据
        clearData();

        new Thread(new Runnable() {

            @Override
            public void run() {
                WebServiceRequest web = new WebServiceRequest();

                // 拼请求协议
                String[] requestData = {"data", "{" + "'data':{" + "'workNumber':'" + userId + "'," + "'searchType':'2'," + "'systemType':'" + ConstantData.getSystemType_android() +"'," + "'customerType':'最终用户'" + "}}"};

                List<String[]> list = new ArrayList<String[]>();
                list.add(requestData);

                // 访问网络，获取返回的数据
                String queryReport = (String) WebServiceRequest.CallWebService(ConstantData.KHGZ_METHOD, ConstantData.KHGZ_NAMESPACE, list, ConstantData.KHGZ_URL);


                try {
                    JSONObject jsonObj = new JSONObject(queryReport);
                    // 获取键值
                    JSONArray nameArray = (JSONArray) jsonObj.get("keyList");
                    for (int i = 0; i < nameArray.length(); i++) {
                        // 获取指标名称
                        String nameStr = nameArray.getString(i);
                        // 放入到nameList中
                        nameList.add(nameStr);

                    }
                    // 获取指标数据
                    JSONObject valueObj = jsonObj.getJSONObject("data");
                    for (int i = 0; i < nameList.size(); i++) {
                        // 每个name对应的值
                        String key = nameList.get(i);
                        // 获取value
                        String value = valueObj.getString(key);
                        // 放进集合中
                        countList.add(value);
                    }
                    // 发送成功的消息
                    mHandler.sendEmptyMessage(SUCCESSQUERY_ZZYH);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAILQUERY_ZZYH);
                }
            }
        }).start();
    }

    /**
     * Counts across all customer types. It omits customerType, calls a fixed method and namespace on
     * the idrServices endpoint of the settings (KHGZ_QUERYBINDCUSTOMER_URL), and reports SUCCESSQUERY
     * or FAILQUERY.
     */
    public void queryCustomerBindByGroupThread() {
        // 检查网络信息
        boolean canFlag = BaseTools.checkNetWork(activity);
        if (!canFlag) {
            mHandler.sendEmptyMessage(NETERR);
            return;
        }
        // 清除数据
        clearData();

        new Thread(new Runnable() {

            @Override
            public void run() {
                WebServiceRequest web = new WebServiceRequest();

                // 拼请求协议
                String[] requestData = {"data", "{" + "'data':{" + "'workNumber':'" + userId + "'," + "'searchType':'2'," + "'systemType':'" + ConstantData.getSystemType_android() +"'}"+"}"};

                List<String[]> list = new ArrayList<String[]>();
                list.add(requestData);

                // 访问网络，获取返回的数据
                String queryReport = (String) WebServiceRequest.CallWebService("queryCustomerBindByGroup", "http://idrMonitoringPlatform.com", list, ConstantData.KHGZ_QUERYBINDCUSTOMER_URL);


                try {
                    // Parsing and list filling match the other two queries; only the posted codes
                    // differ.
                    JSONObject jsonObj = new JSONObject(queryReport);
                    // 获取键值
                    JSONArray nameArray = (JSONArray) jsonObj.get("keyList");
                    for (int i = 0; i < nameArray.length(); i++) {
                        // 获取指标名称
                        String nameStr = nameArray.getString(i);
                        // 放入到nameList中
                        nameList.add(nameStr);

                    }
                    // 获取指标数据
                    JSONObject valueObj = jsonObj.getJSONObject("data");
                    for (int i = 0; i < nameList.size(); i++) {
                        // 每个name对应的值
                        String key = nameList.get(i);
                        // 获取value
                        String value = valueObj.getString(key);
                        // 放进集合中
                        countList.add(value);
                    }
                    // 发送成功的消息
                    mHandler.sendEmptyMessage(SUCCESSQUERY);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(FAILQUERY);
                }
            }
        }).start();
    }

    /**
     * Called before each query thread starts, so both lists begin empty and are filled from the
     * worker thread.
     */
    public void clearData() {
        nameList.clear();
        countList.clear();
    }

}
