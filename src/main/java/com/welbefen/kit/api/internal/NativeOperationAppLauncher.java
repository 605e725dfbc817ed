package com.welbefen.kit.api.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ConversationStore;
import com.welbefen.kit.MXUIEngine;
import com.welbefen.kit.R;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;
import com.welbefen.kit.ui.appcenter.AppCenterManager;

import java.util.Map;

/**
 * 打开APP的逻辑
 */
public class NativeOperationAppLauncher {
	/**
	 * Marks a launch operation; its length is also used to cut the app code out of the operation
	 * string.
	 */
	private static final String NATIVE_LAUNCH_APP = "launchApp://";
	private static NativeOperationAppLauncher uniqueInstance = null;

	private NativeOperationAppLauncher(){

	}
	/**
	 * Double-checked creation: the outer null test avoids locking once the instance exists, and
	 * the inner test stops two threads that both passed the first test from each building one.
	 */
	public static NativeOperationAppLauncher getInstance() {
		if (uniqueInstance == null) {
			synchronized (NativeOperationAppLauncher.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new NativeOperationAppLauncher();
				}
			}
		}
		return uniqueInstance;
	}

	/**
	 * Returns true as soon as an app record is found for the identity and app code, whatever its
	 * type, even a type that matches none of the three branches. Returns false when there is no
	 * account, no current identity or no record. mxData is forwarded only for plugin apps.
	 */
	private boolean launchApp(final Context context, final NativeOperation operation, String mxData){
		//以appCode作为应用的唯一标识
		boolean result = false;
		UserAccount account = AccountManager.getInstance().getUserAccount();
		if(account != null && account.getCurrentIdentity() != null){
			int identityId = account.getCurrentIdentity().getId();
			String appCode = operation.getOperation().substring(NATIVE_LAUNCH_APP.length());
			if(appCode != null){
				AppInfo appInfo = ConversationStore.getInstance(context).getAppInfo(identityId, appCode);
				if(appInfo != null){
					AppCenterManager appCenter = MXUIEngine.getInstance().getAppCenterManager();
					// The numeric type selects the app center call: 3 is a plugin, 1 an Android
					// app, 2 a remote web app.
					if(appInfo.getType() == 3){
						appCenter.launchPluginApp(context, appInfo, null, new AppCenterManager.OnAPPLaunchListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onStartFail() {

							}

							@Override
							public boolean handleInstall() {
								CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_install_alert), Toast.LENGTH_SHORT);
								return true;
							}

							@Override
							public boolean handleUpgrade() {
								CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_upgrade_alert), Toast.LENGTH_SHORT);
								return true;
							}

							@Override
							public void handleIntent(Intent intent) {

								//url中的参数
								String urlParams = null;
								// The URL parameter map is dereferenced without a null test, so it
								// must never be null, unlike the extra map checked below.
								if(!operation.getUrlParamMap().isEmpty()){
									StringBuilder params = new StringBuilder();
									for (Map.Entry<String,String> entry: operation.getUrlParamMap().entrySet()) {
										// Entries are joined as key=value& with no encoding, so
										// {a=1, b=2} becomes "a=1&b=2&" and the trailing "&" is
										// cut just below.
										params.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
									}
									urlParams = params.toString();
									// A non-empty map always leaves exactly one trailing "&", and
									// this removes that one character.
									if(urlParams.indexOf("&") != -1){
										urlParams = urlParams.substring(0,urlParams.length()-1);
									}

									// mx_data holds only the URL-map part; the extra parameters
									// never reach it.
									intent.putExtra("mx_data",urlParams);

								}
								//额外参数
								if(operation.getExtParamMap()!= null && !operation.getExtParamMap().isEmpty()){
									for (Map.Entry<String,String> entry: operation.getExtParamMap().entrySet()) {
										// Each extra parameter also becomes a separate string
										// extra, in addition to the combined string built next.
										intent.putExtra(entry.getKey(),entry.getValue());
									}

									//网页相关的也一并给出
									if(urlParams != null && !"".equals(urlParams)){
										// Example: a URL part "a=1" and an extra query string
										// "x=9" combine to "a=1&x=9"; with no URL part the extra
										// query string is used alone.
										urlParams = urlParams +"&"+operation.getExtParamForUrl();
									}else{
										urlParams = operation.getExtParamForUrl();
									}
								}

								if(urlParams != null && !"".equals(urlParams)){
									// Added only when the combined string is non-empty, so an
									// operation with no parameters adds no extras at all.
									intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS",urlParams);
								}

							}
						},true,mxData);
					}else if (appInfo.getType() == 1) {
						// This listener builds no combined web string: the URL map goes to mx_data
						// and the extra map becomes separate extras. The call passes false where
						// the plugin launch passes true, and it passes no mxData.
						appCenter.launchAndroidApp(context, appInfo, null, new AppCenterManager.OnAPPLaunchListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onStartFail() {

							}

							@Override
							public boolean handleInstall() {
								CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_install_alert), Toast.LENGTH_SHORT);
								return true;
							}

							@Override
							public boolean handleUpgrade() {
								CommonUtils.showToast(context, context.getResources().getString(R.string.mx_app_store_app_upgrade_alert), Toast.LENGTH_SHORT);
								return true;
							}

							@Override
							public void handleIntent(Intent intent) {
								if(!operation.getUrlParamMap().isEmpty()){
									StringBuilder params = new StringBuilder();
									for (Map.Entry<String,String> entry: operation.getUrlParamMap().entrySet()) {
										params.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
									}
									String urlParams = params.toString();
									if(urlParams.indexOf("&") != -1){
										urlParams = urlParams.substring(0,urlParams.length()-1);
									}
									intent.putExtra("mx_data",urlParams);
								}
								//额外参数
								if(operation.getExtParamMap()!= null && !operation.getExtParamMap().isEmpty()){
									for (Map.Entry<String,String> entry: operation.getExtParamMap().entrySet()) {
										intent.putExtra(entry.getKey(),entry.getValue());
									}
								}
							}
						},false);
					}else if(appInfo.getType() == 2){
						// For web apps the URL map and the extra query string end up only in
						// MXKIT_WEB_LAUNCH_EXT_PARAMS; neither mx_data nor separate extras are
						// set.
						appCenter.launchRemoteWebApp(context, appInfo, new AppCenterManager.OnAPPLaunchListener() {
							@Override
							public void onStart() {

							}

							@Override
							public void onStartFail() {

							}

							@Override
							public boolean handleInstall() {
								return true;
							}

							@Override
							public boolean handleUpgrade() {
								return true;
							}

							@Override
							public void handleIntent(Intent intent) {
								//url中的参数
								String urlParams = null;
								if(!operation.getUrlParamMap().isEmpty()){
									StringBuilder params = new StringBuilder();
									for (Map.Entry<String,String> entry: operation.getUrlParamMap().entrySet()) {
										params.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
									}
									urlParams = params.toString();
									if(urlParams.indexOf("&") != -1){
										urlParams = urlParams.substring(0,urlParams.length()-1);
									}
								}
								//额外参数
								if(operation.getExtParamMap()!= null && !operation.getExtParamMap().isEmpty()){

									//网页相关的也一并给出
									if(urlParams != null && !"".equals(urlParams)){
										urlParams = urlParams +"&"+operation.getExtParamForUrl();
									}else{
										urlParams = operation.getExtParamForUrl();
									}
								}

								if(urlParams != null && !"".equals(urlParams)){
									intent.putExtra("MXKIT_WEB_LAUNCH_EXT_PARAMS",urlParams);
								}
							}
						});
					}
					// Reached for every type once a record exists, so true does not mean any
					// launch call was made.
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * 打开App的逻辑，operation形如 launchApp://[appCode]
	 */
	public synchronized boolean handleLaunchApp(Activity activity, NativeOperation operation){
		return handleLaunchApp(activity, operation,null);
	}
	/**
	 * Launches only a non-null, non-empty operation that starts with the prefix; anything else
	 * returns false before the account is read. Both entry points lock the shared instance, so
	 * launches run one at a time.
	 */
	public synchronized boolean handleLaunchApp(Context context, NativeOperation operation,String mxData) {
		if(operation != null &&
				operation.getOperation() != null &&
				!"".equals(operation.getOperation())
				&& operation.getOperation().startsWith(NATIVE_LAUNCH_APP)){
			return launchApp(context,operation,mxData);
		}
		return false;
	}

	public interface NativeOperationInvokerListener{
		public void onNativeOperationCallBack(Object data);
		public void onNativeOperationInvoked();
		/**
		 * 显示插件的视图
		 */
		void onNativeViewPlugin(View view);
	}
}
