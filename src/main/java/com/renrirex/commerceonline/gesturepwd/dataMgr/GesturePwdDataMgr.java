/*
 * Handles gesture-password requests to the server on background threads and reports the results
 * back to the UI. saveGesturePwd sends the pattern through a WebServiceRequest call and turns the
 * reply into one of four message codes. The Handler created with this object then relays each code
 * to the DataMgrMessageListener, and once the network check passes the password is written to the
 * local table whether or not the server accepted it. getGesturePassword posts to the platform over
 * HTTP, stores any returned password in the database and in Utils, and then notifies an optional
 * caller Handler. getToken caches a login token, and getLocalGesturePwd reads the local table.
 */
package com.renrirex.commerceonline.gesturepwd.dataMgr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 对手势密码请求数据的处理
 */
public class GesturePwdDataMgr extends BaseViewDataMgr {

    public static final String TAG = "GesturePwdDataMgr";

    /**
     * Message codes that handleMessage maps one-to-one onto the listener methods; any other code
     * is ignored.
     */
    public static final int NETERROR = 0;
    public static final int SAVESUCESS = 1;
    public static final int SAVEFAIL = 2;
    public static final int CONNECTSERVERERR = 4;

    /**
     * Set only by the two-argument constructor; SaveGesturePwdRunnable needs it for its network
     * check.
     */
    Context gesturePwdAct;
    DataMgrMessageListener listener;

    public void setDataMgrMessageListener(DataMgrMessageListener l) {
        this.listener = l;
    }

    public GesturePwdDataMgr() {
	}
    
    public GesturePwdDataMgr(Context c, DataMgrMessageListener l) {
    	this.gesturePwdAct = c;
    	this.listener = l;
	}

    /**
     * 自定义接口，供act层调用
     *
     */
    public interface DataMgrMessageListener {
        /**
         * 网络异常
         */
        void netErr();

        /**
         * 成功的保存数据
         */
        void saveSuccess();

        /**
         * 保存数据失败
         */
        void saveFail();

        /**
         * 与服务器连接异常
         */
        void connectServerErr();
    }

    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * object and runs the listener callbacks there; that thread must have a Looper, and a listener
     * must be set before any message arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NETERROR:
                    listener.netErr();
                    break;
                case SAVESUCESS:
                    listener.saveSuccess();
                    break;
                case SAVEFAIL:
                    listener.saveFail();
                    break;
                case CONNECTSERVERERR:
                    listener.connectServerErr();
                    break;
            }
        }

    };

    /**
     * 请求服务器保存设置的手势密码
     */
    public void saveGesturePwd(String userId, String gesturePwd) {
        // Returns at once; the outcome arrives later through handler as one of the four codes.
        new Thread(new SaveGesturePwdRunnable(userId, gesturePwd)).start();
    }

    /**
     * 保存设置的手势密码线程
     *
     */
    public class SaveGesturePwdRunnable implements Runnable {
        private String userId;
        private String gesturePwd;

        public SaveGesturePwdRunnable(String userId, String gesturePwd) {
            this.userId = userId;
            this.gesturePwd = gesturePwd;
        }

        @Override
        public void run() {
            //判断网络是否连接
            boolean flag = BaseTools.checkNetWork(gesturePwdAct);
            if (!flag) {//网络连接失败
                handler.sendEmptyMessage(NETERROR);
                //连接手势登录服务器
            } else {
                // The JSON payload is built by joining strings with single-quoted keys and is
                // passed as the single data property of the saveGesturePassword call.
                String url = ConstantData.KLPLOGINURL;
                WebServiceRequest request = new WebServiceRequest();
                String json = "{\'data\':{\'workNumber\':\'" + userId
                        + "\',\'gesturePassword\':\'" + gesturePwd + "\'}}";
                String mMethodName = "saveGesturePassword";
                String mServiceNameSpace = "http://webService.server.passwd.operatingPlatform.baosteel.com";
                List<String[]> mProperty = new ArrayList<String[]>();
                String[] property1 = { "data", json };
                mProperty.add(property1);
                String result = (String) request.CallWebService(mMethodName, mServiceNameSpace, mProperty, url);
                String data = "";
                try {
                    // The reply must hold data.status: "1" means saved and any other value means
                    // refused, while an unparsable reply or a missing field is reported as a
                    // server connection error; after each of these outcomes the password is still
                    // inserted locally.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result_data = jsonObject.getJSONObject("data");
                    data = result_data.getString("status");
                    if ("1".equals(data)) {//保存成功
                        handler.sendEmptyMessage(SAVESUCESS);
                    } else {//保存失败
                        handler.sendEmptyMessage(SAVEFAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(CONNECTSERVERERR);
                }
                //保存手势密码到本地数据库
                GesturePwdDBService.instergesturepwdTblInfo(userId, gesturePwd);
            }
        }
    }
    
    @Override
    public void reSetParentAct(BaseActivity parentAct) {

    }

    /**
     * Without a caller Handler nothing is notified when the request finishes; only the database
     * and Utils side effects remain.
     */
    public void getGesturePassword(String userId, Context context) {
        new Thread(new GetGesturePasswordRunnable(userId, context)).start();
    }

    /**
     * 获取手势密码
     * @param userId
     * @param context
     * @param gotoLogin - 请求处理完成后接收通知的Handler
     */
    public void getGesturePassword(String userId, Context context, Handler gotoLogin) {
        new Thread(new GetGesturePasswordRunnable(userId, context, gotoLogin)).start();
    }

    /**
     * Fetches the stored password on its own thread; the userId given to either constructor is
     * replaced in run by Utils.getUserId(context).
     */
    public class GetGesturePasswordRunnable implements Runnable {
        private String userId;
        private Context context;
        private Handler activityHandler;
        
        public GetGesturePasswordRunnable(String userId, Context context) {
            this.userId = userId;
            this.context = context;
        }
        
        public GetGesturePasswordRunnable(String userId, Context context, Handler gotoLogin) {
            this.userId = userId;
            this.context = context;
            this.activityHandler = gotoLogin;
        }
        
        @Override
        public void run() {
            boolean flag = BaseTools.checkNetWork(context);
            if (!flag) {
                // Without network the caller still receives STARTACTIVITY_GESTUREPWDOK, so it can
                // move on without a fetched password.
                if(activityHandler != null) {
                    activityHandler.sendEmptyMessage(ConstantData.STARTACTIVITY_GESTUREPWDOK);
                }
                return;
            }
            String url;
            if(ConstantData.IS_TEST) {
            	url = ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/getGesturePassword.action";//测试服务器
            }else{
            	url =ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/getGesturePassword.action"; // 正式服务器
            }
            RequestParams params = new RequestParams();
            userId = Utils.getUserId(context);
            String json = "{\'data\':{\'workNumber\':\'" + userId + "\'}}";
            params.add("json", json);
            LogUtil.showLargeLog("手势密码=" + params.toString() + "请求地址=" + url);
          //创建异步请求客户端对象
    	      AsyncHttpClient client = new SyncHttpClient(); // runs on this worker thread (no looper here)
    	      //发起post请求
    	      client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					// A transport failure stores nothing and signals the same completion code as
					// success, so the message alone does not tell the caller which happened.
					if (arg3 != null) {
						arg3.printStackTrace();
					}
					if(activityHandler != null) {
						activityHandler.sendEmptyMessage(ConstantData.STARTACTIVITY_GESTUREPWDOK);
					}
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					 // 处理响应的数据，成功时的回调
		            String result = new String(arg2);
		            // The body is read in the platform charset and then URL-decoded as UTF-8; if
		            // decoding fails this stays empty, and the JSON parse below throws into its
		            // catch.
		            String result1 = "";
		            try {
		                result1 = URLDecoder.decode(result, "UTF-8");
		            } catch (UnsupportedEncodingException e) {
		                e.printStackTrace();
		            }
		            LogUtil.showLargeLog(TAG + " 手势密码请求已返回");
		            try {
		                JSONObject jsonObject = new JSONObject(result1);
		                JSONObject result_data = jsonObject.getJSONObject("data");
		                String status = result_data.getString("status");
		                // msg is read before status is tested, so a reply that lacks msg throws
		                // and skips every update below, even when status is 1.
		                String msg = result_data.getString("msg");
		                if ("1".equals(status)) {
		                	String gesturePassword = result_data.getString("gesturePassword");
		                    LogUtil.showLargeLog("gesturePassword 已获取");
		                    // The password goes to the local table, which also copies it through
		                    // Utils.saveGesturePwd, and again through Utils.saveHandPwd.
		                    GesturePwdDBService.updateGesturePwdInfo(userId, gesturePassword);
		                    Utils.saveHandPwd(ExitApplication.context, gesturePassword);
		                    Log.v(TAG, "已更新手势密码");
		                    
		                    //获取到手势密码后去行联登录
		                    if(ExitApplication.isOpenVerify){
		                    	// A successful fetch opens MainActivity, using the runnable's
		                    	// context, only when ExitApplication.isOpenVerify is set.
		                    	Intent intent = new Intent(context, MainActivity.class);
		                    	context.startActivity(intent);
		                    }
		                } else {
		                    // The local hand password is cleared only for a failure whose msg
		                    // contains this exact phrase; other refusals leave it in place.
		                    if (msg.contains("请确认工号是否正确或者已经设置过手势密码")) {
		                        Utils.clearHandPwd(context);
		                    }
		                }
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
		            // Reached whether or not the JSON parsed, so the caller gets one completion
		            // signal per response.
		            if(activityHandler != null) {
		                // 通知调用方请求已处理完成
		                activityHandler.sendEmptyMessage(ConstantData.STARTACTIVITY_GESTUREPWDOK);
		            }
				}
			});
        }
    }
    
    public void getToken(final Context context, String username, String password, String gUID,
            final IViewDataMgr viewDataMgr) {
       NetEngineAgent.getInstance().queryToken(username, password, gUID, new NetCallBack() {

        @Override
        public void onSucess(Object value) {
            // The token is kept in two places, the private loginInfo preferences under logintoken
            // (committed synchronously) and the static ConstantData.mToken; viewDataMgr hears
            // onDataOK only after both are set.
            String token = (String) value;
            SharedPreferences mShared = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            mShared.edit().putString("logintoken", token).commit();
            ConstantData.mToken = token;
            viewDataMgr.onDataOK();
        }

        @Override
        public void onFail(AppErr err) {
            // Errors from queryToken go to viewDataMgr untouched, and no stored token is changed.
            viewDataMgr.onFail(err);
        }

        });
     }
    
    public String getLocalGesturePwd(String userId) {
        // Reads only the local table and never the server; a missing row gives an empty string.
        return GesturePwdDBService.getGesturePwd(userId);
    }

}
