/*
 * Shows the "my info" screen of the more section. It greets the user by the name stored in the
 * "loginInfo" preferences and wires two actions: opening the favourite-customers list, and a
 * confirmed logout. On logout it tears down messaging, email and cached session state, tells the
 * server through exitApp, wipes the fingerprint, gesture password and remembered password, then
 * opens the login screen and closes this screen, the home screen and the application. Layout,
 * title and view hooks come from BaseNaviBarActivity, and Baidu page timing is paired across
 * onResume and onPause.
 */
package com.renrirex.commerceonline.more.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.customerInfo.activity.MycaredCustomerAct2;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDBService;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * desctiption: 我的信息
 * 
 */
public class MyInfoAct extends BaseNaviBarActivity {

	/**
	 * Bound in findViews; setViewsShow dereferences all three, so they must already be bound when
	 * it runs.
	 */
	private TextView tv_username; //用户名
	private Button btn_exitLogin; //退出登录
	private RelativeLayout rl_mycaredcustomer;//我收藏的客户



	@Override
	public void setLeftButton(TextView leftImageView) {
		leftImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyInfoAct.this.finish();				
			}
		});
	}

	
	@Override
	protected void saveLog() {
		// Writes one operation record under three category levels through the inherited dbHelper.
		dbHelper.insertOperation("助手", "更多", "我的信息");
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// The label must match the one passed to onPageEnd in onPause so Baidu Mobile Stats can
		// pair the two calls into one page visit.
		StatService.onPageStart(MyInfoAct.this, "更多_我的信息");
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(MyInfoAct.this, "更多_我的信息");
	}


	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	protected void findViews() {
		tv_username = (TextView) findViewById(R.id.tv_username);
		btn_exitLogin = (Button) findViewById(R.id.btn_exitLogin);
		rl_mycaredcustomer = (RelativeLayout) findViewById(R.id.rl_mycaredcustomer);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.more_myinfo;
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void setViews() {

	}

	@Override
	protected void setViewsShow() {
		// Reads the same "loginInfo" file that logout later edits; with no stored name the default
		// is an empty string, so the greeting becomes " ,您好".
		SharedPreferences share = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String username = share.getString("name", "");
		tv_username.setText(username+" ,您好");
		//退出登录
		btn_exitLogin.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MyInfoAct.this);
				builder.setTitle("提示");
				builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
				builder.setMessage("是否退出登录？");
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// The catch covers only the controller and cache teardown: an
								// exception prints its trace, skips the remaining calls in this
								// block, and the rest of logout below still runs.
								try {
									if(ICContext.getInstance().getMessageController() != null){
										ICContext.getInstance().getMessageController().disConnection();
									}
									if(ICContext.getInstance().getmICEmailController() != null){
										ICContext.getInstance().getmICEmailController().clearAllEmailAccount(context);
									}
									CacheUtil.getInstance().clearToken();
									CacheUtil.getInstance().setUserId("");
									CacheUtil.getInstance().setChineseName("");
									CacheUtil.getInstance().setNetWorkAvailable(false);
								    ICContext.getInstance().getAppStoreController().closeDB();
								    if(ICContext.getInstance().getmICEmailController() != null){
										ICContext.getInstance().getmICEmailController().clearAllEmailAccount(context);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Both exitApp callbacks clear the cached "indexList", so the home
								// list is emptied whether the server call succeeds or fails.
								exitApp();  //通知服务器退出登录
								//清空指纹保存的信息
								PreferencesUtil.setPreferences(context, "FingerPrint", "");
								// The stored gesture password is looked up by the id that
								// Utils.getUserId returns.
								GesturePwdDBService.deleteGesturePwd(Utils.getUserId(context)); //删除手势密码
								// Blanking "pwd" and setting "isCheck" to false together turn off
								// remembered-password login; each line opens its own editor and
								// commits it synchronously.
								getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("pwd", "").commit();
								getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putBoolean("isCheck",false).commit(); //记住密码
								Intent intent = new Intent(MyInfoAct.this, GTXLoginActivity.class);
								startActivity(intent); // 清空完成后跳转到登录页面
								MyInfoAct.this.finish();
								// Closes the home screen through the static MainActivity.self
								// reference.
								MainActivity.self.finish(); //结束首页界面
								ExitApplication.getInstance(MyInfoAct.this).exit(); // 彻底销毁掉app
								//清除默认首页
								PreferencesUtil.setPreferences(context, "saveIndex", null);
								PreferencesUtil.setPreferences(context, "homeIronList", null);
							}
						});
				builder.setNegativeButton("否", null);
				builder.create().show();
			}
		});
		/******
		 * 我收藏的客户内容实现
		 ****/	
		rl_mycaredcustomer.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Opens the favourite-customers list on top of this screen without passing any
				// extras.
				Intent intent = new Intent(MyInfoAct.this,
						MycaredCustomerAct2.class);
				startActivity(intent);
			}
		});
		
	}
	/********
	 * 向服务器发送退出登录请求，完成后清空首页缓存
	 ********/
	public void exitApp() {
		// Device type and system type are fixed strings; versionName stays empty if the package
		// lookup throws, and the request is still sent.
		String deviceId = BaseTools.getDeviceId(this);
		String deviceType = "android";
		String systemType = "GTX";
		String versionName ="";
		PackageInfo info;
		try {
			info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The body is built by string concatenation, e.g. user 1001 on version 2.3 gives
		// {"workNumber":"1001","systemType":"GTX","deviceId":"…","deviceType":"android","version":"2.3"}.
		String postEntity = "{\"workNumber\":\"" + Utils.getUserId(this) + "\"," +
				"\"systemType\":\"" + systemType + "\"," +
				"\"deviceId\":\"" + deviceId + "\"," +
				"\"deviceType\":\"" + deviceType + "\"," +
				"\"version\":\""+versionName+"\"" +
				"}";
		// Sends the body as the "exit" method to ConstantData.EXITAPP_URL under the given
		// namespace; the result is handled only in the callbacks below.
		NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.example","exit", ConstantData.EXITAPP_URL, postEntity, new NetCallBack() {
			@Override
			public void onSucess(Object bean) {
				System.out.println(bean);
				//清空首页
				PreferencesUtil.setPreferences(context,"indexList", "");

			}
			@Override
			public void onFail(AppErr err) {
				PreferencesUtil.setPreferences(context,"indexList", "");
			}
		});
	}
	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	public String getWinTitle() {
		return "我的信息";
	}



	/**
	 * Returns true, and setRightButton below is left empty.
	 */
	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}



	@Override
	public void setRightButton(TextView rightImageView) {
		
	}



	@Override
	protected void initViewDataMgr() {
		
	}



	@Override
	protected void getShowData() {
		
	}





}
