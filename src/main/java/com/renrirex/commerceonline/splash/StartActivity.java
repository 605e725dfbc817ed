/*
 * Runs the splash screen: it checks the local database and the network on a worker thread, then
 * picks the next screen from stored login state. The worker thread reports its result to mHandler
 * as a message. mHandler then shows an error dialog, opens the guide or login page, or starts a
 * login chain. That chain runs getToken, then getNewToken, then GetUserInfoRunnable, then
 * GetGesturePasswordRunnable, then gotoMain, and each step starts the next one from its success
 * callback. State passes between steps through the "loginInfo" shared preferences, Utils and
 * ConstantData.mToken, not through return values. The startActivity overrides drop a repeat launch
 * of the same screen within DELAYTIME and pass on any push-message extra.
 */
package com.renrirex.commerceonline.splash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.ComBaseActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.dbService.DBService;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDataMgr;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.http.ZhqService;
import com.renrirex.commerceonline.service.LockService;
import com.renrirex.commerceonline.utils.BackgroundDetector;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.iplat4mandroid.login.UserSession;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;
import com.renrirex.iplat4mlibrary.login.HelperConfig;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.util.PushUtil;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.push.util.JQPushClient;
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

public class StartActivity extends ComBaseActivity {
    private String flag;//区分 客户更改手机号码登录,还是正常跳转
    private GesturePwdDataMgr dataMgr;
    private DBHelper dbHelper;
    /**
     * Instance copy of the log tag, used by the check thread and the async tasks when they write
     * to the log.
     */
    private String LOG_TAG = "StartActivity";

    private static final String TAG = "StartActivity";
    private static final int ANIMATION_TIME = 2 * 1000;

    	/**
    	 * Codes 0, 1 and 3 are the msgId values that the onStart check thread can send, so they
    	 * must stay in step with the literals used there.
    	 */
    	private static final int MSG_CHECK_OK = 0;		// 检查完成
    	private static final int MSG_NET_ERR = 1;		// 网络错误
    	private static final int MSG_SDCARD_ERR = 2;	// SD卡错误
    	private static final int MSG_DBMAKE_ERR = 3;	// 创建DB错误
    	private static final int MSG_SEGNO_OK = 4;		// 获取Segno成功
		private static final int MSG_SEGNO_ERR = 5;		// 获取Segno错误
    	/**
    	 * Handled by mHandler alongside the other codes. Its value 0x1001 (4097) differs from the
    	 * raw codes 1100 and 1101, so the switch cases cannot collide.
    	 */
    	private static final int STARTMAIN_ACTIVITY = 0x1001;

    private static final float SCALE_END = 1.13F;

    private ImageView iv_start_logo;

    private LinearLayout ll_detail;
    /**
     * Holds the component of the last screen launched. The startActivity overrides compare each
     * new intent against it to drop a repeat launch.
     */
    private ComponentName componentName=this.getComponentName();

    String packageName;
    private String seg_no;

    @Override
    public void startActivity(Intent intent) {
        // A launch goes through when there is no previous component, when the intent has no
        // explicit component, when more than DELAYTIME has passed, or when the target differs. For
        // example, two launches of the same screen 300 ms apart: the second fails every test and
        // is dropped.
        if (this.componentName == null || intent.getComponent() == null || SystemClock.uptimeMillis() - this.startActivityTime > DELAYTIME || !intent.getComponent().equals(this.componentName)) {
            try {
                // Copies the push payload that started this screen onto the outgoing intent, so
                // the next screen can open the pushed content. When there is no push,
                // getStringExtra gives null and null is passed on.
                String pushMessage = getIntent().getStringExtra("icpush_message");
                LogUtil.showLargeLog("startActivity  消息推送"+pushMessage);
                intent.putExtra("icpush_message", pushMessage);
            } catch (Exception e) {
                LogUtil.showLargeLog("startActivity 推送消息没值 说明不是消息推送进来的 是正常进来的");
            }
            super.startActivity(intent);
            // The time and target are recorded only after a launch that went through, so a dropped
            // launch does not restart the 1000 ms window.
            this.startActivityTime = SystemClock.uptimeMillis();
            this.componentName = intent.getComponent();
        }
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Uses the same duplicate-launch test as startActivity. It also stops background detection
        // before a launch that goes through, and it does not copy the push extra.
        if (componentName == null
                || intent.getComponent() == null
                || SystemClock.uptimeMillis() - startActivityTime > DELAYTIME
                || !intent.getComponent().equals(componentName)) {
            //停止后台检测
            BackgroundDetector.getInstance().setDetectorStop(true);
            super.startActivityForResult(intent, requestCode);
            startActivityTime = SystemClock.uptimeMillis();
            componentName = intent.getComponent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //app处于暂停状态时，调用这里的方法
        BackgroundDetector.getInstance().onAppPause(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.start_logo;
    }

    @Override
    protected void initViewDataMgr() {

    }

    @Override
    protected void getParentParas() {

    }
    /*
     * 打开 导航页
     * */
    public void openGuide() {

        // Opens the guide page marked with comefrom="guide" and finishes this screen so Back does
        // not return to the splash.
        Intent mainIntent = new Intent(StartActivity.this, GuideActivity.class);
        mainIntent.putExtra("comefrom", "guide");
        StartActivity.this.startActivity(mainIntent);
        finish();
        StartActivity.this.overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);

    }
    public void openLogin() {
        // When the user has already tapped the detail area to open the guide, the automatic move
        // to login is skipped so it does not replace the guide.
        if (!isClickedDetailBtn){
            startActivity(new Intent(this, GTXLoginActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    public void enterApp() {
        openLogin();
    }

    @Override
    protected void onResume() {
        // The foreground flag is set before super.onResume, so it is already true while the base
        // class resumes.
        LockService.isRunningForeground = true;
        super.onResume();
    }

    @Override
    protected void getShowData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.showLargeLog("应用启动");
        // Publishes this instance through the static field so other classes can reach the splash
        // screen.
        startActivity = this;
        dbHelper = new DBHelper(this);
        ConstantData.loadSysConfig(this);
        // Registers with ExitApplication, which tracks open activities for exit().
        ExitApplication.getInstance(this).addActivity(this);
        // An empty flag sends allCheckOK down the stored-user branch, not the initServiceAgent
        // branch.
        flag = "";
        setFullScreen();
        // 初始化iplateform
        initIPlat();
        // 如果是从推送消息进来的，则首先进入推送消息所处的页面
        if (PushUtil.hasStartPushActivity(
                getIntent(), this)) {
            finish();
            return;
        }
        if (JQPushClient.hasStartPushActivity(getIntent(), getApplicationContext())) {
            finish();
            return;
        }

    }

    /**
     * The Gson and ZhqService instances are built at construction, so getNewToken can use them
     * without null checks.
     */
    public StartActivity() {
        gson = new Gson();
        zhqService = new ZhqService();
    }
    /**
     * json 数据回调
     *
     * @param jsonObject
     */
    public void callback(JSONObject jsonObject) {
        Log.w("tag", jsonObject.toString());
    }


    @Override
    public String getWinTitle() {
        return null;
    }

    @Override
    protected void  onStart(){
        LogUtil.showLargeLog("StartActivity onStart");
        // Detection is switched back on here because startActivityForResult switches it off when
        // it leaves this screen.
        BackgroundDetector.getInstance().setDetectorStop(false);
        //app启动时，或者app从后台切换到前台运行时，进行后台检测
        BackgroundDetector.getInstance().onAppStart(this);
        super.onStart();

        // 启动检查线程
        new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                int msgId = 0;
                                try {
                                    long curTime = System.currentTimeMillis();

                                    // Update DB
                                    DBService.checkTmsDB(StartActivity.this);

                                    //网络状态查询
                                    if (!BaseTools.checkNetWork(StartActivity.this)) msgId = 1;

                                    long loadTime = System.currentTimeMillis() - curTime;
                                    // Keeps the splash on screen for about a second when the
                                    // checks are fast. With a load time of 200 ms the thread
                                    // sleeps 800 ms. From 500 ms upward it does not sleep, so a
                                    // 700 ms load shows for about 700 ms.
                                    if (loadTime < 500) {
                                        Thread.sleep(1000 - loadTime);
                                    }
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, "启动检查失败", e);
                                    // Any failure, including one in the database check, becomes
                                    // MSG_DBMAKE_ERR, which shows the server error dialog.
                                    msgId = MSG_DBMAKE_ERR;
                                }
                                Log.i(LOG_TAG, "所有检查OK");
                                // The message is posted to the main thread, so dialogs and
                                // navigation in handleMessage run on the UI thread.
                                mHandler.sendEmptyMessage(msgId);
                            }
                        })
                .start();
    }

    private void exitSysByNetErr() {
        // A dialog that cannot be dismissed. It offers the wireless settings screen or an exit,
        // and both choices finish the splash.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("网络错误，请检查手机网络设置或重启手机");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "设置网络",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(i);
                        finish();
                        StartActivity.this.overridePendingTransition(
                                android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });

        builder.setNeutralButton(
                "退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.create().show();
    }

    private void reloadSegno(){
        try {

            // Dialog for a failed organization-code lookup. It cannot be cancelled. Exit opens
            // MainActivity and does not finish this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("返回数据异常，获取您所在的组织机构代码失败");
            builder.setCancelable(false);
            builder.setPositiveButton("重新获取",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            builder.setNeutralButton("退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(StartActivity.this,MainActivity.class);
                            startActivity(i);
                            StartActivity.this.overridePendingTransition(
                                    android.R.anim.fade_in,
                                    android.R.anim.fade_out);
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void allCheckOK(){
        // Decides the first real screen. It reads the stored user id, starts the platform helper
        // and reads the platform's real-time user id, then branches on flag.
        String userid = Utils.getUserId(this);
        gpDataMgr = new GesturePwdDataMgr();
        HelperConfig ht = new HelperConfig();
        // The helper is started with this config before UserSession is read, so the session user
        // id comes from a started helper.
        ht.setAgentType("AgentType");
        // 初始化Iplatform基座
        Iplat4mHelper helper = Iplat4mHelper.getIplat4mHelper(ht);
        //打开基座Helper
        helper.start(StartActivity.this);
        // 获取基座用户信息
        String iplatUserId = UserSession.getRealTimeUserSession().getUserId();
        LogUtil.showLargeLog("flag=" + flag);
        Log.e("iplat4m", "获取基座用户信息：iplatUserId = " + iplatUserId);
        if (!"".equals(flag)){
            // A progress dialog that cannot be dismissed, shown while the login chain from
            // initServiceAgent runs.
            showProgressDlgNoReturn("加载中...");
            initServiceAgent(iplatUserId, helper);
        }else{
            if("".equals(userid)){
                //不存在用户id 版本一致则进入登录页，否则进入导航页
                String userName = Utils.getCurrentVersion(this);
                // With no stored user: when a stored version exists and matches the installed
                // version name, the login page opens without finishing the splash. Otherwise the
                // guide opens, as it does on the first launch or after an upgrade.
                if (!"".equals(userName) && (BaseTools.getVersionName(this)).equals(Utils.getCurrentVersion(this))) {
                    startActivity(new Intent(this, GTXLoginActivity.class));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    openGuide();
                }
            }else{
                // 读取手势密码设置
                gpDataMgr.getGesturePassword(userid, StartActivity.this, mHandler);

            }
        }
    }
    public void openMainUI(){
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // 处理启动检查结果的Handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.showLargeLog("这里接收到了msg "+msg.what);
            switch (msg.what) {
                case MSG_CHECK_OK:
                    allCheckOK();
                    break;
                case MSG_NET_ERR:
                    exitSysByNetErr();
                    break;
                case MSG_SDCARD_ERR:
                    break;
                case MSG_DBMAKE_ERR:
                    showErrDialog();
                    break;
                case STARTMAIN_ACTIVITY:
                    // Resets the index message counter before choosing between the app and the
                    // guide.
                    ExitApplication.getInstance(context).indexMessage("0");
                    //版本一致则进入应用，否则打开导航页
                    if(!"".equals(Utils.getCurrentVersion(StartActivity.this))){
                        if (BaseTools.getVersionName(StartActivity.this).equals(Utils.getCurrentVersion(StartActivity.this))) {
                            enterApp();
                            break;
                        } else {
                            openGuide();
                            break;
                        }
                    }else{
                        openGuide();
                        break;
                    }
                case MSG_SEGNO_OK:
                    open();
                    break;
                case MSG_SEGNO_ERR:
                    // The organization-code dialog appears only when the static USERID has been
                    // set. Otherwise the error is dropped.
                    if (null!=USERID){
                        reloadSegno();
                    }
                    break;
                case 1100: // 显示进度框
                    showProgressDlg("数据获取中...");

                    break;
                case 1101: // 关闭进度框

                    closeProgressDlg();
                    break;

            }
        };
    };
    /**
     * Uptime of the last launch that went through. Starting at 0 lets the first launch pass the
     * time test.
     */
    private long startActivityTime = 0;
    /**
     * The window in milliseconds in which a repeat launch of the same screen is ignored.
     */
    private final long DELAYTIME = 1000;

    /**
     * Static and null until set elsewhere. The MSG_SEGNO_ERR case checks it.
     */
    public static String USERID = null;
    public static String userName;

    public static StartActivity startActivity;

    public void open() {
        // Sets the service name from seg_no before MainActivity opens, so the main screen sees the
        // right service.
        Utils.setServiceNameBySeg_no(seg_no);
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static int getAPNType(Context context) {
        // Returns -1 when there is no active network and 1 for any active network, whatever its
        // type.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        netType = 1;
        return netType;
    }


    @Override
    protected void saveLog() {

    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    protected void onDestroy() {
        // Closes the DBHelper opened in onCreate. getToken writes a login record through it, so
        // that work must finish before the screen is destroyed.
        dbHelper.close();
        super.onDestroy();
    };

    @Override
    protected void setViewsShow() {

    }

    /*
     * 启动检查的异步任务
     * */
    public class CheckAsyncTask extends AsyncTask<String, Integer, Integer> {
        private StartActivity mActivity;
        public CheckAsyncTask(StartActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            Log.i("PreExe", "Start");
        }

        /**
         * Does the same database and network checks as the onStart thread, but it swallows
         * exceptions and returns whatever msgId it had. A failure before the network test
         * therefore returns 0, not MSG_DBMAKE_ERR.
         */
        @Override
        protected Integer doInBackground(String... params) {
            int msgId = 0;
            try {
                long curTime = System.currentTimeMillis();

                // Update DB
                DBService.checkTmsDB(StartActivity.this);
                //网络状态查询
                if (!BaseTools.checkNetWork(StartActivity.this)) msgId = 1;

                long loadTime = System.currentTimeMillis() - curTime;
                // Uses the same minimum display time as the onStart thread. A check that takes
                // under 500 ms is padded to about one second.
                if (loadTime < 500) Thread.sleep(1000 - loadTime);
            } catch (Exception e) {
            }
            Log.i(LOG_TAG, "所有检查OK");
            return msgId;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.i("PostExe", "Stop");
            Message msg = new Message();
            msg.what = result;
            mHandler.sendMessage(msg);
        }
    }

    /*
     * 网络检查的异步任务
     * */
    public class CheckXlsAsyncTask extends AsyncTask<String, Integer, Integer> {
        private StartActivity mActivity;
        public CheckXlsAsyncTask(StartActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            Log.i("PreExe", "Start");
        }

        @Override
        protected Integer doInBackground(String... params) {
            int msgId = 0;
            try {
                long curTime = System.currentTimeMillis();

                //网络状态查询
                if (!BaseTools.checkNetWork(StartActivity.this)) msgId = 1;

                long loadTime = System.currentTimeMillis() - curTime;
                if (loadTime < 500) Thread.sleep(1000 - loadTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(LOG_TAG, "所有检查OK");
            return msgId;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.i("PostExe", "Stop");
            Message msg = new Message();
            msg.what = result;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void findViews() {
        iv_start_logo = (ImageView) findViewById(R.id.iv_start_logo);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
    }

    @Override
    protected void setViews() {
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tap so that a later openLogin will not take over the screen. The
                // splash stays open under the guide.
                isClickedDetailBtn = true;
                Intent mainIntent = new Intent(StartActivity.this, GuideActivity.class);
                mainIntent.putExtra("comefrom", "guide");
                StartActivity.this.startActivity(mainIntent);
                StartActivity.this.overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Closes the progress dialog and loads the local gesture password for the stored user. It then
     * sets isOpenVerify to true before MainActivity opens, which gotoMain sets to false.
     */
    public void loginOK() {
        closeProgressDlg();
        String userid = Utils.getUserId(this);
        //读取本地手势密码
        GesturePwdDataMgr mgr = new GesturePwdDataMgr();
        mgr.getLocalGesturePwd(userid);

        ExitApplication.isOpenVerify = true;

        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void loginFail() {
        // Shows the permission notice in place of the main screen after a failed login.
        closeProgressDlg();
        showHintDialog();
    }

    public void netError() {
        closeProgressDlg();
        showErrDialog();
    }

    public void connectServerErr() {
        closeProgressDlg();
        showErrDialog();
    }

    public void segnoErr() {
        closeProgressDlg();
        showHintDialog();
    }

    /**
     * Dialog that cannot be cancelled. Exit finishes the splash, and "try other login" opens the
     * login page and finishes the splash.
     */
    private void showHintDialog() {

        try {
            String title = ConstantData.getAppName();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您尚未开通" + title + "的使用权限,请拨打4000000000-0进行咨询!");
            builder.setCancelable(false);
            builder.setNegativeButton(
                    "退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.setPositiveButton(
                    "试试其他登录",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(StartActivity.this,GTXLoginActivity.class);
                        startActivity(i);
                        finish();
                        StartActivity.this.overridePendingTransition(
                                android.R.anim.fade_in, android.R.anim.fade_out);

                        }});
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single-button dialog that cannot be cancelled. Its only action finishes the splash, so the
     * user must restart the app.
     */
    private void showErrDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("访问服务器失败，请稍后再试");
            builder.setCancelable(false);
            builder.setNeutralButton(
                    "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 初始化iplateform
     */
    private void initIPlat() {

        Iplat4mHelper.installMore(this);
        //设置基座code
        Iplat4mHelper.setIplat4mCode(getString(R.string.iplat4m_app_code));
        //设置基座地址
        Iplat4mHelper.setHostAddress(ConstantData.IS_TEST ? getString(R.string.HostAddressTest) : getString(R.string.host_address));

    }

    /*
 * 初始化相关服务
 * */
    private void initServiceAgent(String userid, Iplat4mHelper helper) {

        // An empty or null platform user id stops the login chain at this point.
        if (TextUtils.isEmpty(userid))
            return;

        // Gets the service agent from the helper before the token request, then starts the chain
        // with getToken.
        helper.getServiceAgent();
        getToken(userid);
    }
    Gson gson;
    GesturePwdDataMgr gpDataMgr;
    /**
     * First step of the chain. It asks for a login token with the saved password, then fetches the
     * user info with that token, then moves on to getNewToken.
     */
    public void getToken(final String userid) {
        final LoadingDialog dialog = LoadingDialog.getInstance(this);
        dialog.setCancelable(false);

        dataMgr = new GesturePwdDataMgr();
        SharedPreferences sp = context.getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
        String pwd = sp.getString("pwd", "");
        // The login type follows the saved password: "1" when a password is saved. When none is
        // saved, a fixed value is sent instead and the type becomes "2".
        String loginType = "1";
        if ("".equals(pwd)) {
            pwd = "YOUR_DEFAULT_PASSWORD";
            loginType = "2";
        }
        dataMgr.getToken(context, userid, pwd, loginType,
                new IViewDataMgr() {
                    @Override
                    public void onDataOK() {

                        // Saves the user id in its own "userid" preferences file before a login
                        // record is written to the local database under the saved nickname.
                        getSharedPreferences("userid",Context.MODE_PRIVATE).edit().putString("userid",userid).commit();
                        SharedPreferences sp = context.getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
                        String nickName = sp.getString("nickName", "");

                        LogUtil.showLargeLog("登陆日志=" + dbHelper.insertLogin(nickName, Utils.getUserId(StartActivity.this.context)));
                        // Fetches the user info with the token that getToken has just stored. Only
                        // a success continues to the token refresh.
                        NetEngineAgent.getInstance().getUserInfo(context,
                                Utils.getLoginToken(), new NetCallBack() {
                                    @Override
                                    public void onSucess(Object obj) {
                                        getNewToken(userid);

                                    }

                                    @Override
                                    public void onFail(AppErr appErr) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        showErrorDialog(appErr.getErrMsg());
                                    }
                                });

                    }

                    @Override
                    public void onDataFail() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        toast("请重新尝试");

                    }

                    @Override
                    public void onFail(AppErr appErr) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        toast("请重新尝试");

                        // Error type 1 means the session is no longer valid. The code deletes the
                        // saved gesture password, clears isCheck, opens login, finishes
                        // MainActivity.self and exits the app. Any other error only shows its
                        // message.
                        if (appErr.getErrType() == 1) {
                            MyToast.showToast(context, appErr.getErrMsg());
                            GesturePwdDBService.deleteGesturePwd(Utils.getUserId(context));
                            SharedPreferences sp = getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
                            sp.edit().putBoolean("isCheck",false).commit();
                            Intent intent = new Intent(StartActivity.this, GTXLoginActivity.class);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            MainActivity.self.finish();
                            ExitApplication.getInstance(StartActivity.this).exit();

                        } else {
                            MyToast.showToast(context, appErr.getErrMsg());
                        }
                    }
                });
    }
    /**
     * Passed as the last argument of getShoppingToken. The String named newToken inside the
     * callback hides this field.
     */
    private final int newToken = 1;
    ZhqService zhqService;
    /**
     * Refreshes the login token. It posts workNumber, systemType "GTX", the current token and the
     * user name as JSON, and it handles only callbacks whose status is 1.
     */
    private void getNewToken( String workNumber)
    {
        String url = ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/refreshToken.action";
        if (ConstantData.IS_TEST){
            url = ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/refreshToken.action";
        }
        Map paramsVeify = new HashMap();
        paramsVeify.put("workNumber", workNumber);
        paramsVeify.put("systemType","GTX");
        paramsVeify.put("token",Utils.getLoginToken());
        LogUtil.showLargeLog("old Token loaded");
        paramsVeify.put("name",Utils.getUserName(context));
        zhqService.getShoppingToken(new HttpCallback() {
            @Override
            public void done(String response, final int i) {
                //存在数据
                if(i==1){
                    try {
                        // The response is URL-decoded before parsing. A missing "token" key throws
                        // JSONException, which is caught below and shown as a server error.
                        String json = URLDecoder.decode(response, "UTF-8");
                        JSONObject jsonObject = new JSONObject(json);
                        String newToken = jsonObject.getString("token");
                        LogUtil.showLargeLog("newToken received");
                        if(newToken==null) return;

                        // An empty new token means the identity is no longer valid. The code logs
                        // out on the server, then clears the gesture password, user id, saved
                        // password and isCheck. It reopens login with NEW_TASK|CLEAR_TASK, which
                        // removes every screen below it.
                        if(newToken.equals("")) {

                            exitApp();
                            GesturePwdDBService.deleteGesturePwd(Utils.getUserId(context));
                            Utils.saveUserId(context,"");
                            getSharedPreferences("loginInfo",Context.MODE_PRIVATE).edit().putString("pwd","").commit();
                            SharedPreferences sp = getSharedPreferences("loginInfo",Context.MODE_PRIVATE);
                            sp.edit().putBoolean("isCheck",false).commit();
                            Intent intent = new Intent(StartActivity.this,GTXLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ToastUtil.showLong(context,"用户信息已失效，请重新登录");
                            startActivity(intent);//身份信息失效 清楚已经保存的信息,继而跳转至登陆页面
                            finish();
                        }
                        else {
                            // The new token goes to both the preferences and ConstantData.mToken.
                            // GetUserInfoRunnable reads mToken, so this must be set before
                            // getUserInfo.
                            context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("logintoken", newToken).commit();
                            ConstantData.mToken=newToken;

                            PreferencesUtil.setPreferences(context,"ic_push_flag",true);
                            getUserInfo();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        connectServerErr();
                    }
                }
            }


            @Override
            public void error(String response) {
                connectServerErr();
            }
        }, gson.toJson(paramsVeify),  url,newToken);

    }

    /*
     * 退出应用
     * */
    public void exitApp() {
        // Reads the installed version name and falls back to "" when the lookup fails, so the
        // request always has a version field.
        String appVersion =null;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            appVersion="";
        }
        StringBuilder params = new StringBuilder();
        params.append("{\"workNumber\":\""+ Utils.getUserId(this)+"\",");
        params.append("\"systemType\":\"GTX\",");
        params.append("\"deviceId\":\""+ BaseTools.getDeviceId(this)+"\",");
        params.append("\"deviceType\":\"android\",");
        params.append("\"version\":\""+ appVersion+"\"}");
        // Sends the exit call with the worker number, device id and version. "indexList" is
        // cleared whether the call succeeds or fails.
        NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example", "exit", ConstantData.EXITAPP_URL, params.toString(),
                new NetCallBack() {

                    @Override
                    public void onSucess(Object obj) {
                        System.out.println(obj);
                        PreferencesUtil.setPreferences(context,"indexList","");

                    }

                    @Override
                    public void onFail(AppErr appErr) {


                        PreferencesUtil.setPreferences(context,"indexList","");

                    }
                });


    }

    public void gotoMain()
    {
        LogUtil.showLargeLog("打开首页!!!!");
        // Clears isOpenVerify, the flag that loginOK sets, then opens MainActivity with any push
        // payload passed on and finishes the splash.
        ExitApplication.isOpenVerify = false;
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        //判断是从消息推送进来的则执行此操作
        try {
            String pushMessage = getIntent().getStringExtra("icpush_message");
            LogUtil.showLargeLog("LoginActivity  消息推送"+pushMessage);
            intent.putExtra("icpush_message", pushMessage);
        } catch (Exception e) {
            LogUtil.showLargeLog("LoginActivity 推送消息没值 说明不是消息推送进来的 是正常进来的");
        }
        startActivity(intent);
        finish();
    }

    //获取用户信息
    public void getUserInfo() {
        new Thread(new GetUserInfoRunnable()).start();
    }

    public class GetUserInfoRunnable implements Runnable {
        @Override
        public void run() {
            // Both branches of the IS_TEST choice build the same path under PLATFORM_URL.
            String path = ConstantData.IS_TEST ? ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/getUserInfo.action" : ConstantData.PLATFORM_URL + "/OperatingPlatform/httpPostInterFace/getUserInfo.action";
            RequestParams params = new RequestParams();
            // Posts the token and system type inside a "data" object, built as a string with
            // single quotes.
            params.add("json", "{'data':{'token':'" + ConstantData.mToken + "','systemType':'" + ConstantData.getSystemType() + "'}}");
            // SyncHttpClient runs the request and its callbacks on this worker thread. That is why
            // every UI action below goes through runOnUiThread.
            AsyncHttpClient asyncHttpClient = new SyncHttpClient(); // runs on this worker thread (no looper here)
            asyncHttpClient.post(path, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    try {
                        String json = "";
                        try {
                            // When decoding fails, json stays "". The new JSONObject("") on the
                            // next lines then throws JSONException, which leads to
                            // connectServerErr.
                            json = URLDecoder.decode(result, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        LogUtil.showLargeLog("用户信息返回参数=" + json);
                        JSONObject object = new JSONObject(json);
                        JSONObject data = object.getJSONObject("data");

                        // Every field read with getString is required: one missing key throws and
                        // shows the server error. Only isNeedSign is optional, and it defaults to
                        // "0".
                        JSONObject userInfo = data.getJSONObject("userInfo");
                        final String userid = userInfo.getString("workNumber");
                        final String name = userInfo.getString("name");
                        final String company = userInfo.getString("company");
                        final String segNo = userInfo.getString("segNo");
                        final String isValidation = userInfo.getString("isValidation");
                        final String serviceName = userInfo.getString("serviceName");
                        final String isLeader = userInfo.getString("isLeader");
                        final String isOverseasEmployees = userInfo.getString("isOverseasEmployees");
                        final String dept = userInfo.getString("dept");
                        final String mobile = userInfo.getString("mobile");
                        final String channelInfo = userInfo.getString("channelInfo");
                        final String position = userInfo.getString("position");
                        String isNeedSign = userInfo.optString("isNeedSign");
                        if (isNeedSign == null || "".equals(isNeedSign)) {
                            isNeedSign = "0";
                        }

                        if (segNo == null || "".equals(segNo)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }

                        // Saves the profile through Utils and in "loginInfo". Each preference is
                        // committed on its own, synchronously, on this worker thread.
                        Utils.saveUserId(StartActivity.this, userid);
                        LogUtil.showLargeLog("name=" + name);
                        Utils.setUsername(ExitApplication.context, name);
                        Utils.saveServiceName(StartActivity.this, serviceName);
                        Utils.saveIsLeader(isLeader);
                        Utils.saveIsOverseasEmployees(isOverseasEmployees);
                        LogUtil.showLargeLog("isOverseasEmployees = " + isOverseasEmployees);
                        Utils.saveSeg_no(segNo);
                        Utils.saveIsNeedSign(isNeedSign);
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("name", name).commit();
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("company", company).commit();
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("dept", dept).commit();
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("segNo", segNo).commit();
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("isValidation", isValidation).commit();
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("mobile", mobile).commit();
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("channelInfo", channelInfo).commit();
                        getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("position", position).commit();
                        // Fetches the gesture password on another thread, which ends the chain in
                        // gotoMain.
                        getGesturePwd(userid);


                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectServerErr();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {

                    // A failed HTTP call goes to connectServerErr on the UI thread, which closes
                    // the progress dialog and shows the error.
                    error.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            connectServerErr();
                        }
                    });
                }
            });

        }
    }

    /**
     * Set by the detail tap in setViews. openLogin reads it.
     */
    private boolean isClickedDetailBtn = false;

    //获取手势密码
    public void getGesturePwd(String userId) {
        new Thread(new GetGesturePasswordRunnable(userId)).start();
    }

    public class GetGesturePasswordRunnable implements Runnable {
        private String userId;

        public GetGesturePasswordRunnable(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            // Calls the getGesturePassword web-service method at KLPLOGINURL. It passes one
            // parameter pair named "data" that holds a JSON body with the worker number.
            String nameSpace = "http://webService.server.passwd.operatingPlatform.example";
            String methodName = "getGesturePassword";
            String endPoint = ConstantData.KLPLOGINURL;
            WebServiceRequest client = new WebServiceRequest();
            String[] param = {"data", "{'data':{'workNumber':'" + userId + "'}}"};
            List list = new ArrayList();
            list.add(param);
            String base64 = (String) client.CallWebService(methodName, nameSpace, list, endPoint);
            try {
                JSONObject object = new JSONObject(base64);
                JSONObject data = object.getJSONObject("data");
                String status = data.getString("status");
                // Status "1" means a gesture password exists. It is saved to the local database
                // and through Utils. The user name and nickname are then written on the UI thread
                // before gotoMain. Any other status goes straight to gotoMain.
                if ("1".equals(status)) {
                    final String gesturePassword = data.getString("gesturePassword");
                    GesturePwdDBService.updateGesturePwdInfo(userId, gesturePassword);
                    //手势密码保存
                    Utils.saveHandPwd(ExitApplication.context, gesturePassword);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                            sp.edit().putString("username", userId).commit();
                            sp.edit().putString("nickName", Utils.getUserName(StartActivity.this)).commit();
                            gotoMain();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gotoMain();
                        }
                    });
                }
            } catch (JSONException e) {
                // When the reply cannot be parsed, the exception is only printed, and no
                // navigation follows.
                e.printStackTrace();
            }
        }
    }

}
