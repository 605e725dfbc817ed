/*
 * Abstract base for the app's screens that fixes the order in which subclass hooks run over the
 * activity lifecycle. onCreate loads the stored username into userid, gets the shared database
 * helper, calls initViewDataMgr and getParentParas, sets the layout, then calls findViews,
 * setViews and saveLog, and adds the activity to ExitApplication. Every onResume rebinds
 * viewDataMgr, calls getShowData then setViewsShow, registers the exit broadcast receiver if it is
 * not yet registered and picks the screen orientation from two subclass flags. Messages posted to
 * mHandler reach the subclass through OnReceiveHandlerMsg, and the receiver stays registered until
 * onDestroy.
 */
package com.renrirex.commerceonline.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.renrirex.commerceonline.utils.L;
import com.renrirex.commerceonline.utils.ToastUtil;

public abstract class BaseActivity extends Activity{
	protected String LOG_TAG = "BaseActivity"; //调试属性
	
	protected String  position="";
	//传递消息类型，消息相关
	public static final int MSG_TYPE_SHOW_MSG_TOAST = 10000;             //消息提示框
	public static final int MSG_TYPE_SHOW_ERROR_DLG =	10001;             //网络服务错误
	public static final int MSG_TYPE_SHOW_PROG_DLG	=10002;          //显示进度条
	public static final int MSG_TYPE_CLOSE_PROG_DLG	=10003;  		//关闭进度条
	public static final int MSG_TYPE_HTTP_RESULT = 10004;            //HTTP网络通讯结束消息

	public static final int MSG_ARG_HTTP_OK  = 10005;                //HTTP网络通讯成功
	public static final int MSG_ARG_HTTP_ERR  = 10006;               //HTTP网络通讯发生错误
	public static final int MSG_TOAST = 10008;
	public static final int MSG_TYPE_SHOW_PROG_DLG_NORETURN = 10007;

	//退出消息接收广播 
    public static final String BROADCAST_KEY_EXIT_APP = "com.android.zhj.exitapp";
	
	/**
	 * Assigned in onCreate from DataBaseFactory.getInstance, so it is null in field initialisers
	 * and in the constructor.
	 */
	protected DBHelper dbHelper;
	private final String LIFE_CYCLE_TAG = "生命周期";
	private DataBaseFactory db;	
	/**
	 * Filled in onCreate from the "loginInfo" preferences.
	 */
	public String userid;
	/**
	 * Set to this in onCreate; onOptionsItemSelected passes it to ExitApplication.
	 */
	public Activity context;

	//界面数据管理器
	public BaseViewDataMgr viewDataMgr;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		L.d((LIFE_CYCLE_TAG + " ----- ") + this.getClass().getSimpleName(), " : onNewIntent");
	}

	//注册广播
	private boolean receiverRegistered = false;

	/**
	 * onResume calls this every time, so the flag keeps the same receiver from being registered
	 * twice; it is cleared only by myUnregisterReceiver, so the receiver stays registered while
	 * the activity is paused or stopped.
	 */
	protected void myRegisterReceiver(){
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_KEY_EXIT_APP);
        registerReceiver(broadcastReceiver, filter);
    }
	
	//解除注册广播
	protected void myUnregisterReceiver(){
		// Errors from unregistering, such as a receiver that was never registered, are swallowed,
		// and the flag is reset either way.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}
		receiverRegistered = false;
	}    
	
    /**
     * The filter carries only BROADCAST_KEY_EXIT_APP, so the exit intent is the one that arrives
     * here; the action match ignores case, and the intent is still forwarded to
     * broadCastOnReceiver after finish() is requested.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	if(action.compareToIgnoreCase(BROADCAST_KEY_EXIT_APP)==0)
        	{
        		finish();
        	}
        	broadCastOnReceiver(context, intent);
        }
    };
    
    /**
     * Empty hook; subclasses override it to react to the received broadcast.
     */
    protected void broadCastOnReceiver(Context context, Intent intent){};
	
	//任务1、填充 viewDataMgr 相关属性
	protected abstract void initViewDataMgr();	
	
	public BaseActivity() {
		super();				
	}	
	
    //Handler机制
    public  Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			OnReceiveHandlerMsg(msg);					
		}
	};
	
	public Handler getHandler() {
		return mHandler;
	}
	
	protected abstract void OnReceiveHandlerMsg(Message msg);
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        L.d((LIFE_CYCLE_TAG + " ----- ") + this.getClass().getSimpleName(), " : onCreate");
        //for LOG_TAG
        LOG_TAG = this.getClass().getSimpleName();
        Log.i(LOG_TAG, "onCreate");
        context = this;
        // userid is "" when no username was stored, and onResume checks
        // for that empty value.
        SharedPreferences sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String name = sp.getString("username", "");
		userid = name;

		// initViewDataMgr and getParentParas run before setContentView, so they must not look up
		// views; findViews runs only after the layout is set, and setViews only after findViews.
		dbHelper = DataBaseFactory.getInstance(this);//单例模式获取数据库对象
		initViewDataMgr();
		getParentParas();
		
		//加载页面布局
    	// A screen whose getLayoutId() is 0 sets its layout itself after this onCreate.
    	if (getLayoutId() != 0) {
    		setContentView(getLayoutId());
    	}
    	
        findViews();
        setViews();
        // Utils.context is static, so it ends up pointing at the activity that was created most
        // recently.
        Utils.context=this;
        saveLog();
        // Adding the activity here lets ExitApplication.exit(), which the "退出" menu item calls,
        // reach it.
        ExitApplication.getInstance(this).addActivity(this);
        StatService.setAppChannel(this, "testmarket", true);
        StatService.setOn(this, 1);
        StatService.setDebugOn(true);
    }
    @Override
	protected void onStart() {
		Log.i(LOG_TAG, "onStart");
		super.onStart();
		L.d((LIFE_CYCLE_TAG + " ----- ") + this.getClass().getSimpleName(), " : onStart");
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	try {
    		super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){//注意此处的括号问题 
            	
            } else {   
            	if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){   
            		int a = 0;
            	}   
            }
		} catch (Exception e) {
		}
    }
    
    @Override
	protected void onResume() {
		Log.i(LOG_TAG, "onResume");
		L.d((LIFE_CYCLE_TAG + " ----- ") + this.getClass().getSimpleName(), " : onResume");
		super.onResume();
		if(viewDataMgr != null)
		{
			// Points the data manager back at this instance on every resume, so it refers to the
			// activity currently in the foreground.
			viewDataMgr.reSetParentAct(this);
		}
		getShowData();
		setViewsShow();			
		myRegisterReceiver();
		
		// The sensor flag takes precedence: when setWindowOrientationSensor() is true the result
		// is SENSOR whatever setWindowOrientation() returns; otherwise true gives LANDSCAPE and
		// false gives PORTRAIT.
		if(setWindowOrientation() == false )
		{
			if(true == setWindowOrientationSensor())
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			else
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		else
		{
			if(true == setWindowOrientationSensor())
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			else
			{
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		if(!LockService.isRunningForeground && !"".equals(userid)){
			ComponentName cn = this.getComponentName();
	        if(cn != null){
	        	if(cn.getClassName().contains("PhoneBindActivity")){
	        	}
	        }
		}
	}
    protected abstract boolean setWindowOrientation();
    
    /**
     * The default is false, so the orientation is fixed unless a subclass overrides this.
     */
    public boolean setWindowOrientationSensor()  //默认不使用方向传感器
	{
		return false;
	}
    
    @Override
	protected void onPause() {
		Log.i(LOG_TAG, "onPause");
		super.onPause();
		L.d((LIFE_CYCLE_TAG + " ----- ") + this.getClass().getSimpleName(), " : onPause");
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
		
		// Runs after super.onDestroy(); this is the only place in the class where the exit
		// receiver is released.
		myUnregisterReceiver();
	}
	
	/**
	 * 关闭键盘输入
	 * token是获取焦点的编辑框对象： IBinder token	= edMobilePhone.getWindowToken();
	 */
	protected void closeKeyInput(IBinder token)
	{
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// A flags value of 0 hides the keyboard however it was opened.
		imm.hideSoftInputFromWindow(token, 0);
	}
	
	/**
	 * 关闭隐式打开的键盘输入
	 */
	protected void openKeyInput(IBinder token)
	{
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// HIDE_IMPLICIT_ONLY hides the keyboard only if it was shown implicitly, so a keyboard the
		// user opened explicitly stays visible.
		imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
  
	
	//层次相关
	
	//任务2、保存父节点传递来的参数，以便后续的赋值使用
	protected abstract void getParentParas();
	
	//列表页面数据获取
	protected abstract void getShowData();
	
	//任务3、填充 Activity 控件逻辑相关的属性
	protected abstract void findViews();	
	
	//任务4 填充控件数据
	protected abstract void setViews();
	
	//任务4 获取页面数据
	protected abstract void setViewsShow();
	
	//任务5 页面资源加载
	protected abstract int getLayoutId();
	
	//任务6 页面保存日志
	protected abstract void saveLog();


	/**
	 * 添加menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 1 and 2 are the values that onOptionsItemSelected compares against.
		menu.add(0, 1, 1, "设置").setIcon(this.getResources().getDrawable(R.drawable.systemsetting_02_i));
		menu.add(0, 2, 2, "退出").setIcon(this.getResources().getDrawable(R.drawable.exit));
		return true;
	}

	/**
	 * 给menu添加响应事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only id 2 is acted on here; id 1 has no handler in this class.
		int id = item.getItemId();
		// 退出
		if (id == 2) {
			ExitApplication.getInstance(context).exit();
		} 
		// Returns false even after handling exit, so the framework goes on with its normal
		// processing of the item.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}
	
	public void  toast(String msg){
		
		// Shows the message with ToastUtil's long duration.
		ToastUtil.showLong(this, msg);
	}
	
	public void setFullScreen() {  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
    } 
	
}
