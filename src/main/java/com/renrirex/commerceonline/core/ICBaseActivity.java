/*
 * Defines the creation and resume sequence every screen follows. onCreate records the user id and
 * database helper, then calls the subclass hooks in a fixed order: initViewDataMgr,
 * getParentParas, setContentView with getLayoutId, findViews, setViews and saveLog. It then
 * registers the activity with ExitApplication and with StatService analytics. Each onResume
 * reloads data through getShowData and setViewsShow, re-registers the exit-app broadcast receiver
 * and applies the requested orientation. Messages posted to mHandler are routed to the subclass's
 * OnReceiveHandlerMsg, and the exit broadcast finishes the activity.
 */
package com.renrirex.commerceonline.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.dataMgr.BaseViewDataMgr;
import com.renrirex.commerceonline.core.locationDb.DBHelper;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.service.LockService;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.velnevik.icolleague2.base.BaseMainFragmentActivity;

/**
 * Activity基类类
 * .所有Activity继承此类
 * .统一返回按钮事件
 * .实现框架异步化
 */
public abstract class ICBaseActivity extends BaseMainFragmentActivity {
    /**
     * 当前 Activity
     */
    protected Activity context;

    /**
     * broadcastReceiver matches this action without regard to case, and receiving it finishes this
     * activity.
     */
    public final static String BROADCAST_KEY_EXIT_APP = "com.android.zhj.exitapp";

    /**
     * 输出调试信息用
     */
    protected String LOG_TAG = "BaseActivity";

    /**
     * 显示提示信息
     */
    public final static int MSG_TYPE_SHOW_MSG_TOAST = 10000;
    /**
     * 显示错误事件（脚本专用）
     */
    public final static int MSG_TYPE_SHOW_ERROR_DLG = 10001;
    /**
     * 显示进度条对话框
     */
    public final static int MSG_TYPE_SHOW_PROG_DLG = 10002;
    /**
     * 关闭进度条对话框
     */
    public final static int MSG_TYPE_CLOSE_PROG_DLG = 10003;
    /**
     * 处理服务器返回结果
     */
    public final static int MSG_TYPE_HTTP_RESULT = 10004;
    /**
     * 显示错误事件(http)
     */
    public final static int MSG_ARG_HTTP_ERR = 10006;
    /**
     * 显示不可用return键终止的进度条对话框
     */
    public final static int MSG_TYPE_SHOW_PROG_DLG_NORETURN = 10007;
    /**
     * Codes 10000 to 10008 share one number space: MSG_ARG_HTTP_ERR and MSG_ARG_HTTP_OK are
     * compared against arg1, the others against what.
     */
    public final static int MSG_TOAST = 10008;
    /**
     * 唯一标示符
     */
    protected String position = "";
    /**
     * 返回正确结果
     */
    public final static int MSG_ARG_HTTP_OK = 10005;
    /**
     * Empty when no username was saved; onResume treats "" as no user.
     */
    public String userid;
    protected DBHelper dbHelper;
    protected BaseViewDataMgr viewDataMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default tag with the concrete class's simple name, so each screen's logs
        // carry its own tag.
        LOG_TAG = this.getClass().getSimpleName();
        Log.i(LOG_TAG, "onCreate");

        context = this;

        // Read from the private loginInfo preferences, defaulting to an empty string.
        userid = getSharedPreferences("loginInfo", MODE_PRIVATE).getString("username", "");
        dbHelper = DataBaseFactory.getInstance(this);

        // 数据管理类
        initViewDataMgr();
        // Order matters: parameters are read before the layout is set, and findViews runs only
        // after setContentView so its lookups find views; ICComBaseActivity reads its title only
        // after this whole method returns.
        getParentParas();
        setContentView(getLayoutId());

        findViews();

        setViews();

        // Utils.context is a shared static, overwritten by each activity as it is created.
        Utils.context = this;
        saveLog();
        ExitApplication.getInstance(this).addActivity(this);
        StatService.setAppChannel(this,"testmarket", true);
        StatService.setOn(this, StatService.EXCEPTION_LOG);
        StatService.setDebugOn(true);
    }

    @Override
    protected void onStart() {
        Log.i(LOG_TAG, "onStart");
        super.onStart();
    }

    protected abstract void saveLog();

    /**
     * 初始化数据管理类
     */
    protected abstract void initViewDataMgr();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            } else {
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        Log.i(LOG_TAG, "onResume");
        super.onResume();

        /**
         * 获取需要显示的内容
         */
        getShowData();
        /**
         * 数据集放入视图中
         */
        setViewsShow();

        // Unregistering first keeps repeated resumes from registering the receiver twice;
        // myUnregisterReceiver swallows the exception raised when it is not registered yet.
        myUnregisterReceiver();
        myRegisterReceiver();

        // Sensor rotation takes priority: if setWindowOrientationSensor is true the result is
        // SENSOR, otherwise setWindowOrientation picks LANDSCAPE (true) or PORTRAIT (false), e.g.
        // false and false yield portrait.
        if (!setWindowOrientation()) {
            if (setWindowOrientationSensor()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (setWindowOrientationSensor()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        if (!LockService.isRunningForeground && !"".equals(userid)) {
            ComponentName cn = getComponentName();
            if (cn == null) {
            } else {
                if (cn.getClassName().contains("PhoneBindActivity")) {
                }
            }
        }
    }

    @Override
    protected void onPause() {
        Log.i(LOG_TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(LOG_TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i(LOG_TAG, "onDestroy");
        super.onDestroy();
        // The try in myUnregisterReceiver covers the case where the receiver is already
        // unregistered.
        myUnregisterReceiver();
    }

    /**
     * 取得View显示所需要的数据.在onresume中调用
     */
    protected abstract void getShowData();

    /**
     * View显示数据放入.在onresume中调用
     */
    protected abstract void setViewsShow();

    /**
     * 设置窗口横屏与否
     */
    protected abstract boolean setWindowOrientation();

    /**
     * 是否按传感器方向旋转窗口
     */
    public boolean setWindowOrientationSensor() {
        // The default keeps a fixed orientation; subclasses override this to allow rotation.
        return false;
    }

    /**
     * 设置view
     */
    protected abstract void setViews();

    /**
     * 查找view
     */
    protected abstract void findViews();

    /**
     * 获取对应的layout的id
     */
    protected abstract int getLayoutId();

    protected abstract void getParentParas();

    /**
     * 隐藏键盘
     */
    protected void closeKeyInput(IBinder obj) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(obj, 0);
    }

    /**
     * 显示键盘
     */
    protected void openKeyInput(IBinder obj) {
        InputMethodManager inputMethodService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even without an explicit user request; because this
        // toggles, calling it while the keyboard is shown hides it.
        inputMethodService.toggleSoftInputFromWindow(obj,
                InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 触发事件消息
     *
     * @param msg
     */
    protected abstract void OnReceiveHandlerMsg(Message msg);

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The exit check runs before broadCastOnReceiver, so the hook still runs after
            // finish() has been requested.
            if (action.compareToIgnoreCase(BROADCAST_KEY_EXIT_APP) == 0) {
                finish();
            }
            broadCastOnReceiver(context, intent);
        }
    };

    /**
     * Hook for subclasses; it receives every broadcast matched by the filter, which here holds
     * only the exit action unless myRegisterReceiver is overridden.
     */
    protected void broadCastOnReceiver(Context context, Intent intent) {

    }

    protected void myRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_KEY_EXIT_APP);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    protected void myUnregisterReceiver() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * 显示菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onOptionsItemSelected switches on item ids 1 and 2, and only id 2 is handled.
        menu.add(Menu.NONE, 1, 1, "设置")
                .setIcon(getResources().getDrawable(R.drawable.systemsetting_02_i));
        menu.add(Menu.NONE, 2, 2, "退出")
                .setIcon(getResources().getDrawable(R.drawable.exit));
        return true;
    }

    /**
     * 点击菜单事件，选择退出时退出应用
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                ExitApplication.getInstance(context).exit();
        }
        // Returns false for every item, including after exit.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the activity, which is the main thread for activities the system creates.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OnReceiveHandlerMsg(msg);
        }
    };

    /**
     * 注册事件消息监听器
     */
    public Handler getHandler() {
        return mHandler;
    }

    @SuppressLint("ShowToast")
    public void toast(String result) {
        ToastUtil.showLong(this, result);
    }

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
