/*
 * Keeps process-wide settings for talking to the iPlat4M server (server URLs, context, debug flag,
 * user session, configuration and service agent) in static fields shared by every helper instance.
 * Callers first run install or installMore to fill Constants with device, network and screen data,
 * may set the host and app code, then get a helper from a getIplat4mHelper factory, which stores
 * its HelperConfig statically. start(Activity) reads the user session saved by the app named
 * Constants.IPLAT4M and builds the EiServiceAgent from it. It then requests access authorization
 * and either opens login or checks for updates. Presenter results come back through openApp and
 * openOrDownloadAPP.
 */
package com.renrirex.iplat4mlibrary.core.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.renrirex.iplat4mandroid.login.UserSession;
import com.renrirex.iplat4mlibrary.common.constant.Constants;
import com.renrirex.iplat4mlibrary.core.ei.agent.EiServiceAgent;
import com.renrirex.iplat4mlibrary.listener.AppCurStatusListener;
import com.renrirex.iplat4mlibrary.login.HelperConfig;
import com.renrirex.iplat4mlibrary.login.Iplat4mLaunchManager;
import com.renrirex.iplat4mlibrary.model.entity.AppInfo;
import com.renrirex.iplat4mlibrary.model.entity.AppStatus;
import com.renrirex.iplat4mlibrary.presenter.impl.AppAccessAuthPresenterImpl;
import com.renrirex.iplat4mlibrary.presenter.impl.AppStatusPresenterImpl;
import com.renrirex.iplat4mlibrary.update.Iplat4mUpdateManager;
import com.renrirex.iplat4mlibrary.view.AppAccessAuthView;
import com.renrirex.iplat4mlibrary.view.AppStatusView;

public class Iplat4mHelper implements AppStatusView, AppAccessAuthView{
	private static String TAG ="Iplat4mHelper";
	/**
	 * Read by start(Activity) and updateIplat4m; when true the update check is skipped.
	 */
	private static boolean mIsDebugMode;
	private static String mCheckServiceDef = "";
	private static String mLoginServiceDef = "";
	private static String mAgentServiceDef = "";
	private static UserSession mUserSession;
	private static EiServiceAgent mEiServiceAgent;
	/**
	 * Overwritten by each constructor call, so the config of the most recently created helper is
	 * the one initServiceAgent, start and updateIplat4m use.
	 */
	private static HelperConfig mHelperConfig;
    private static Context mContext;
    private static ConnectivityManager mConnMgr;
    /**
     * Per instance; both presenters get this helper as their view, so their results arrive in
     * openApp and openOrDownloadAPP.
     */
    private AppAccessAuthPresenterImpl appAccessAuthPresenter;
    private AppStatusPresenterImpl appStatusPresenter;
    
    /**
     * 获取本机设备号, 如果手机 IMEI 为 null, 则设备号为 UUID
     */
    public String getDeviceId() {
		// The device id is returned only while a user session exists; without one callers get an
		// empty string.
		if(mUserSession != null) {
			return TeleUtils.getDeviceIdOrUUID(mContext);
		} else {
			return "";
		}
	}
    
    /**
     * 获取本机设备号, 如果手机 IMEI 为 null, 则设备号为 UUID
     */
    public String getDeviceIdMore(Activity activity) {
		if(mUserSession != null) {
			return TeleUtils.getDeviceIdOrUUIDMore(activity);
		} else {
			return "";
		}
	}
    
	public static void setCheckServiceDef(String checkServiceDef) {
		mCheckServiceDef = checkServiceDef;
	}
	
	/**
	 * @return the context
	 */
	public static Context getContext() {
		return mContext;
	}

	/**
	 * @param context the context to set
	 */
	public static void setContext(Context context) {
		mContext = context;
	}

    /**
	 * @return the connMgr
	 */
	public static ConnectivityManager getConnMgr() {
		return mConnMgr;
	}

	/**
	 * @param connMgr the connMgr to set
	 */
	public static void setConnMgr(ConnectivityManager connMgr) {
		mConnMgr = connMgr;
	}

	public static void setDebugMode(boolean isDebugMode) {
		mIsDebugMode = isDebugMode;
	}
	
	public static boolean getDebugMode() {
		return mIsDebugMode;
	}

	public static String getLoginServiceDef() {
		return mLoginServiceDef;
	}

	public static void setLoginServiceDef(String loginServiceDef) {
		mLoginServiceDef = loginServiceDef;
	}

	public static String getAgentServiceDef() {
		return mAgentServiceDef;
	}

	public static void setAgentServiceDef(String agentServiceDef) {
		mAgentServiceDef = agentServiceDef;
	}

	//加入调试模式
	public static Iplat4mHelper getIplat4mHelper(HelperConfig appConfig,boolean juege) {
		Log.v("StartUpHelper的debug模式", "进入debug模式");
		HelperConfig config;
		// A null config is replaced by one built from the current default login and agent URLs, so
		// setHostAddress or setServiceAgentUrl must run first for those URLs to be set.
		if (appConfig == null) {
			config = new HelperConfig();
			config.setAgentService(getAgentServiceDef());
			config.setLoginService(getLoginServiceDef());
		} else {
			config = appConfig;
		}
		// StartUpHelper实例化
		Iplat4mHelper startUpHelper = new Iplat4mHelper(config);
		setDebugMode(juege);
		// Debug mode drops any existing session; a new one is built below only when no agent
		// exists yet.
		if (getDebugMode()) {
			Log.v("StartUpHelper的debug模式", "判断debugMode标志位");
			mUserSession=null;
		}
		// When an agent already exists, the current session and agent are kept as they are.
		if(mEiServiceAgent == null) {
			Log.v("StartUpHelper的debug模式", "初始化serviceAgent");
			// The session gets the debug user id from config plus a fixed key and vector, so
			// initServiceAgent sees a non-null session and builds a new agent from it.
			mUserSession=UserSession.getUserSession();
			mUserSession.setUserId(mHelperConfig.getDebugModeUserId());
			mUserSession.setEncryptKey("0123456789abcdef");
			mUserSession.setEncryptVector("0123456789abcdef");
			initServiceAgent();
		}
		return startUpHelper;
	}
	
	/**
	 * 安装Iplatm，初始化Iplatm应用信息
	 * @param context
	 */
	public static void install(Context context) {
		Log.v(TAG, "install()");
		// Must run before getDeviceId, initUserSession and updateIplat4m, which all use mContext.
		mContext = context;
		//初始化常量信息
		initConstantsInfo(mContext);
	}
	
	/**
	 * 安装Iplatm，初始化Iplatm应用信息(用于未登录情况)
	 * @param context
	 */
	public static void installMore(Activity context) {
		Log.v(TAG, "install()");
		mContext = context;
		//初始化常量信息
		initConstantsInfoMore(context);
	}


	
	/**
	 * 设置Iplatm Server
	 * @param ip
	 */
	public static void setHostAddress(String ip){
		// An empty or null ip leaves every URL unchanged. For ip "H" the login URL becomes
		// "H/iPlatMBS/LoginService"; the APK URL embeds Constants.IPLAT4M as it is now, so
		// setIplat4mCode should be called first.
		if (!TextUtils.isEmpty(ip)) {
			mLoginServiceDef = ip + "/iPlatMBS/LoginService";
			mAgentServiceDef = ip + "/iPlatMBS/AgentService";
			mCheckServiceDef = ip + "/iPlatMBS-B/ServiceCheckServlet";
			Constants.IPLAT4M_APKURL = ip + "/iPlatMBS/d?os=aphone&appcode="+Constants.IPLAT4M;
		}
		
	}
	
	/**
	 * @param: 设置Iplatm应用代码
	 */
	public static void setIplat4mCode(String iplat4mCode){
		Log.v(TAG, "setIplat4mCode()");
		// An empty code is ignored and the previous value is kept.
		if (!TextUtils.isEmpty(iplat4mCode)) {
			Constants.IPLAT4M = iplat4mCode;
		}
		
	}
	
	/**
	 * @param: 设置Iplatm应用下载路径
	 */
	public static void setIplat4mAPKUrl(String url){
		Log.v(TAG, "setIplat4mAPKUrl()");
		if (!TextUtils.isEmpty(url)) {
			Constants.IPLAT4M_APKURL = url;
		}
		
	}
	
	/**
	 * @param : 初始化常量信息
	 * @param : context
	 */
    private static void  initConstantsInfo(Context context){					
        // Every value here is written to static Constants, replacing whatever an earlier install
        // stored.
        Constants.DEVICE_ID = TeleUtils.getDeviceIdOrUUID(context);
    	//应用编码
    	Constants.AGENT_APP_CODE=context.getApplicationInfo().packageName;
    	//网络类型
    	Constants.NETWORK_TYPE=NetWorkUtil.getNetworkType(context);
    	//连接管理
        setConnMgr((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        //初始化mac地址
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // A null MAC is stored as an empty string, so PARAMETER_MAC is never null after this runs.
        if(info.getMacAddress()==null)
        {
            Constants.PARAMETER_MAC = "";
            Log.i("MAC地址","MAC地址为空");
        }else{
            Constants.PARAMETER_MAC = info.getMacAddress();
        }
        //获取当前分辨率
        Display display=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics=new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        Constants.WIDTH_PIXEL = metrics.widthPixels;
        Constants.HEIGHT_PIXEL = metrics.heightPixels;
        // WIDTH and HEIGHT are pixel counts multiplied by density and turned into text: 1080
        // pixels at density 3.0 gives "3240.0".
        Constants.WIDTH = metrics.widthPixels*density+"";
        Constants.HEIGHT = metrics.heightPixels*density+"";
    }
    
    /**
	 * @param : 初始化常量信息(用于未登录情况)
	 * @param : context
	 */
    private static void  initConstantsInfoMore(Activity context){					
        // Same steps as initConstantsInfo, except the device id comes from the Activity-based
        // lookup.
        Constants.DEVICE_ID = TeleUtils.getDeviceIdOrUUIDMore(context);
    	//应用编码
    	Constants.AGENT_APP_CODE=context.getApplicationInfo().packageName;
    	//网络类型
    	Constants.NETWORK_TYPE=NetWorkUtil.getNetworkType(context);
    	//连接管理
        setConnMgr((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        //初始化mac地址
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if(info.getMacAddress()==null)
        {
            Constants.PARAMETER_MAC = "";
            Log.i("MAC地址","MAC地址为空");
        }else{
            Constants.PARAMETER_MAC = info.getMacAddress();
        }
        //获取当前分辨率
        Display display=((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics=new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        Constants.WIDTH_PIXEL = metrics.widthPixels;
        Constants.HEIGHT_PIXEL = metrics.heightPixels;
        Constants.WIDTH = metrics.widthPixels*density+"";
        Constants.HEIGHT = metrics.heightPixels*density+"";
    }


	public static Iplat4mHelper getIplat4mHelper() {

		// The config is built from the default URLs as they stand at call time.
		HelperConfig config = new HelperConfig();
		config.setAgentService(getAgentServiceDef());
		config.setLoginService(getLoginServiceDef());
		return new Iplat4mHelper(config);
	}
	
	public static Iplat4mHelper getIplat4mHelper(HelperConfig appConfig) {
		HelperConfig config;
		
		if (appConfig == null) {
			config = new HelperConfig();
			config.setAgentService(getAgentServiceDef());
			config.setLoginService(getLoginServiceDef());
		} else {
			config = appConfig;
		}
		
		return new Iplat4mHelper(config);
	}
	
	private static void initUserSession(Activity activity) {
		
		Log.v(TAG, "getIplat4mHelper() : initUserSession()");
		// Cleared first, so any failure below leaves no session, which start(Activity) treats as
		// needing login.
		mUserSession=null;
		
		try {
		
			// Reads the preferences file of the separate app whose package is Constants.IPLAT4M;
			// if that package is not installed, NameNotFoundException is caught and the session
			// stays null.
			SharedPreferences sharedPreferences=
					mContext
					.createPackageContext(Constants.IPLAT4M, Context.CONTEXT_IGNORE_SECURITY)
					.getSharedPreferences("iplat4mandroid_userSession", Context.MODE_MULTI_PROCESS);
			
			// A session is built only when a non-empty userId is stored; other keys that are
			// missing become empty strings.
			if (!"".equalsIgnoreCase(sharedPreferences.getString("userId", ""))
					&& (sharedPreferences.getString("userId", "") != null)) {
				
				Log.v(TAG, "initUserSession() : sharedPreferences.getString('userId', '') != '' ");
				
				String userId = sharedPreferences.getString("userId", "");
				String password = sharedPreferences.getString("password", "");
				String userName = sharedPreferences.getString("userName", "");
				String userTokenId = sharedPreferences.getString("userTokenId", "");
				String encryptKey = sharedPreferences.getString("encryptKey", "");
				String encryptVector = sharedPreferences.getString("encryptVector", "");
				
				mUserSession = UserSession.getUserSession();
				mUserSession.setUserId(userId);
				mUserSession.setPassWord(password);
				mUserSession.setUserName(userName);
				mUserSession.setUserTokenId(userTokenId);
				mUserSession.setEncryptKey(encryptKey);
				mUserSession.setEncryptVector(encryptVector);
				
			}
			
		} catch (PackageManager.NameNotFoundException nameEx) {
			
			nameEx.printStackTrace();
			Log.v(TAG, nameEx.toString());
			
		} catch (NullPointerException nullEx) {
			
			nullEx.printStackTrace();
			Log.v(TAG, nullEx.toString());
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			Log.v(TAG, ex.toString());
			
		}
	}
	
	private Iplat4mHelper(HelperConfig appConfig) {
		mHelperConfig = appConfig;
		appAccessAuthPresenter = new AppAccessAuthPresenterImpl(this);
		appStatusPresenter = new AppStatusPresenterImpl(this);
	}

	/**
	 * @return the checkServiceDef
	 */
	public static String getCheckServiceDef() {
		return mCheckServiceDef;
	}

	/**
	 * @return the mUserSession
	 */
	public UserSession getUserSession() {
		return mUserSession;
	}

	private static void initServiceAgent() {
		
		Log.v(TAG, "initServiceAgent()");
		// Reset first, so with no session and a blank agent type the agent stays null.
		mEiServiceAgent = null;
		
		if(mUserSession!=null){
			mEiServiceAgent = new EiServiceAgent();
			mEiServiceAgent.httpAgent.setUsertokenid(mUserSession.getUserTokenId());
			mEiServiceAgent.httpAgent.setEncryptKey(mUserSession.getEncryptKey());
			mEiServiceAgent.httpAgent.setEncryptVector(mUserSession.getEncryptVector());
			
			// A non-blank service mode selects the MBS service URLs; otherwise the plain agent and
			// login URLs from config are used.
			if(mHelperConfig.getServiceMode().trim().length()>0){
				mEiServiceAgent.httpAgent.setAgentService(mHelperConfig.getAgentServiceMBS());
				mEiServiceAgent.httpAgent.setLoginService(mHelperConfig.getLoginServiceMBS());
			}else{
				mEiServiceAgent.httpAgent.setAgentService(mHelperConfig.getAgentService());
				mEiServiceAgent.httpAgent.setLoginService(mHelperConfig.getLoginService());
			}
		}else if(mHelperConfig.getAgentType().trim().length()>0){
			Log.v(TAG, "StartUpHelper的debug模式 appConfig.getDefaultAgent");
			mEiServiceAgent=mHelperConfig.getDefaultAgent();
		}
		
	}

	
	/**
	 * 将服务代理置空
	 */
	public static void setServiceAgentNull() {
		mEiServiceAgent = null;
	}
	
	/**
	 * @return the serviceAgent
	 */
	public EiServiceAgent getServiceAgent() {
		return mEiServiceAgent;
	}

	/**
	 * 启动Iplatm框架组件，完成更新和登录等引导操作 使用无参数调用将不进行软件（Android应用）更新检查
	 * 
	 * @return int 成功返回0，否则返回错误代码
	 */
	public int start() {

		Log.v(TAG, "start()");
		
		// Replaces the shared agent with one that carries only URLs, with no token or keys; the
		// method always returns 0.
		mEiServiceAgent = new EiServiceAgent();
		mEiServiceAgent.httpAgent.setAgentService(mHelperConfig.getAgentService());
		mEiServiceAgent.httpAgent.setLoginService(mHelperConfig.getLoginService());
		
		return 0;
	}

	/**
	 * 启动Iplatm框架组件，完成更新和登录等引导操作 传入当前活动对象，通过更新确认对话框提示用户下载并安装最新版本程序
	 * 
	 * @param activity
	 *            AndroidActivity 当前活动对象
	 * @return int 成功返回0，需要登录返回-1，需要更新返回-2
	 */
	public int start(Activity activity) {

		Log.v(TAG, "start()");
		
		// The session must be read before initServiceAgent, which copies the token and keys from
		// it.
		initUserSession(activity);
		initServiceAgent();
		
		// Access authorization is requested only when no agent type is configured; the presenter
		// answers through openApp.
		if(TextUtils.isEmpty(mHelperConfig.getAgentType())){
			//更新该应用的接入权限
			appAccessAuthPresenter.getAppAccessAuthInfo(activity.getPackageName());
		}
		
		// Example: with no stored session and an empty agent type, the login flow opens and -1 is
		// returned; a configured agent type skips login even without a session.
		if ((mUserSession == null) && TextUtils.isEmpty(mHelperConfig.getAgentType())) {
			
			Log.v(TAG, "start() : mUserSession == null --> LaunchManager.launch()");
			
			new Iplat4mLaunchManager(activity, mHelperConfig).launch();
			
			return -1;
		} else {

			Log.v(TAG, "start() : mUserSession != null");
			
			if (!mIsDebugMode) {

				Iplat4mUpdateManager UpdateManager = new Iplat4mUpdateManager(activity, mHelperConfig);

				// An update() result of 0 maps to -2; any other result, or debug mode, gives 0.
				if (UpdateManager.update() == 0) {
					return -2;
				}
			}
			
			return 0;
		}
	}
	/**
	 * 重新设置服务代理并检查Iplatm更新
	 * 
	 * @param activity
	 *            AndroidActivity 当前活动对象
	 * @return int 成功返回0，需要更新返回-2
	 */
	public int updateIplat4m(Activity activity) {

		Log.v(TAG, "start()");
		mEiServiceAgent = new EiServiceAgent();
		mEiServiceAgent.httpAgent.setAgentService(mHelperConfig.getAgentService());
		mEiServiceAgent.httpAgent.setLoginService(mHelperConfig.getLoginService());

		if (!mIsDebugMode) {

			// Uses the stored mContext rather than the activity passed in, so install must have
			// run.
			Iplat4mUpdateManager UpdateManager = new Iplat4mUpdateManager(mContext, mHelperConfig);

			if (UpdateManager.update() == 0) {
				return -2;
			}
		}
		
		return 0;
	}

	/**
	 * An existing session is left untouched.
	 */
	public void setUserSession() {
		// 获取用户信息
		if (mUserSession == null) {
			mUserSession = UserSession.getUserSession();
		}

	}

	/**
	 * Affects only configs that the factories build after this call.
	 */
	public static void setServiceAgentUrl(String loginServicePath, String agentServicePath) {
		mLoginServiceDef = loginServicePath;
		mAgentServiceDef = agentServicePath;
	}

	@Override
	public void openOrDownloadAPP(int operateType, AppStatus appStatus) {
		switch (operateType) {
		// Case 0 does nothing, and operate types other than 0 and 1 are ignored.
		case 0:
			if (appStatus.getAppInfo()== null) {
			}
			break;
		case 1:
			// Requires mContext to implement AppCurStatusListener, otherwise this cast throws
			// ClassCastException.
			AppCurStatusListener appCurStatusListener = (AppCurStatusListener)mContext;
			appCurStatusListener.notifyOnServing();
			break;
		}
		
	}

	@Override
	public void openApp(AppInfo appInfo) {
		// A null appInfo is treated as no access and reported to the listener in mContext;
		// otherwise the status presenter checks the app and answers through openOrDownloadAPP.
		if (appInfo == null) {
			AppCurStatusListener appCurStatusListener = (AppCurStatusListener)mContext;
			appCurStatusListener.notifyNotAuth();
		}else {
			//如果有权限，检查应用状态
			appStatusPresenter.getAppStatus(appInfo);
		}
	}

}
