/*
 * Login screen that fills the username and password fields from the "loginInfo" preferences,
 * checks the input and reacts to server results delivered through uiCallBack. A result of the
 * LoginParse type with status "1" starts a permission check on a worker thread, which reports back
 * through mHandler; OnReceiveHandlerMsg then saves the credentials, records the login and opens
 * MainActivity. The fields mUsername, mPwd, umc_login_no, seg_no and gesturepwd carry state
 * between these steps, and the loading dialog is dismissed by whichever path ends the attempt.
 * When a user id and a gesture password are already stored, onCreate skips the form and goes
 * straight to the main screen.
 */
package com.renrirex.commerceonline.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendaria.common.ObjectStores;
import com.fendaria.config.FrameworkConfig;
import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDataMgr;
import com.renrirex.commerceonline.login.dataMgr.LoginDataMgr;
import com.renrirex.commerceonline.login.dataMgr.LoginParse;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;
import com.renrirex.commerceonline.service.LockService;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public abstract class LoginActivity extends BaseNaviBarActivity implements MyUiCallBack, View.OnClickListener {

	
	
	private TextView tv_forget_pwd;
	private ImageView check_iv;// 记住密码的勾(true)叉(false)
	private LinearLayout check_ll;
	private LinearLayout layout_klp,layout_ydjz;
	private EditText et_username, et_password;
	private Button btn_login;
	/**
	 * Snapshots of the typed or stored credentials, taken in login() and setViewsShow();
	 * saveUserInfo writes them to preferences and the background requests read mUsername.
	 */
	private String mUsername, mPwd;
	public LoginDataMgr dataMgr;
	private ImageView iv_cross,iv_name_close;
	private boolean isCheck = false;
	/**
	 * These start as empty strings, so a validation request sent before parseFirst sets
	 * umc_login_no carries an empty value instead of the text "null", and saveUserInfo stores ""
	 * for a missing nickname.
	 */
	private String mToken, mUserNickname="", umc_login_no ="";
	private String countJsonString = "";
	private String parameter_usertokenid;
	/**
	 * Set by onClick: 0 for the rb_ydklp button, 1 for rb_ydjz.
	 */
	private int loginType = 0;
	private RadioButton rb_ydklp,rb_ydjz;

	private TextView tv_no_klp;


	/**
	 * The framework config and the two resolution entries are stored before super.onCreate runs,
	 * and the preferences and gesture password are read after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// 采用标准化后必须初始化，如果使用默认的config文件，则配置为R.xml.config1
		FrameworkConfig.getInst(this,R.xml.config1);
		// 采用标准化后必须初始化
		DisplayMetrics dm = new DisplayMetrics();
		ObjectStores.getInst().putObject("resolution1", 800);
		ObjectStores.getInst().putObject("resolution2", 1240);

		super.onCreate(savedInstanceState);

		gpDataMgr = new GesturePwdDataMgr();
		userInfoData = getSharedPreferences("loginInfo", MODE_PRIVATE);
		// The saved password defaults to "" when nothing has been stored yet.
		pwd = userInfoData.getString("pwd", "");

		//判断用户手势密码
		gesturepwd = gpDataMgr.getLocalGesturePwd(Utils.getUserId(this));

		/**
		 * 全局手势密码判断
		 */
		startService(new Intent(this, LockService.class));
		// Kept so netError and connectServerErr can show toasts against this activity.
		activity = this;
		// With both a user id and a local gesture password present, the form is skipped:
		// verification is flagged on and the main screen opens; the return stops any further work
		// in this method.
		if (!"".equals(userid)&&!"".equals(gesturepwd)) {
			ExitApplication.isOpenVerify = true;
			openMainUI();
			return;
		}

	}


	@Override
	public String getWinTitle() {

		// The title is the app name, "v" and the version name, e.g. name "X" with version "2.1"
		// gives "Xv2.1"; if reading the version throws, the name alone is used.
		try {
			return ConstantData.getAppName() + "v" + BaseTools.getVersionName(context);
		} catch (Exception e) {
			e.printStackTrace();
			return ConstantData.getAppName();
		}
	}

	@Override
	protected void saveLog() {
		// activity操作日志保存
		dbHelper.insertOperation("登录", "登录系统", "");
	}

	@Override
	protected void onResume() {
		// The flag is set before super.onResume, so it is already true while the base class
		// resumes.
		LockService.isRunningForeground = true;
		super.onResume();
		StatService.onPageStart(this, "登录");// Activity命名
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "登录");
	}


	@Override
	protected void findViews() {
		// setViews and setViewsShow dereference these fields, so they stay null until this method
		// has run.
		layout_klp = (LinearLayout) findViewById(R.id.layout_klp);
		layout_ydjz = (LinearLayout) findViewById(R.id.layout_ydjz);

		rb_ydklp = (RadioButton) findViewById(R.id.rb_ydklp);
		rb_ydjz = (RadioButton) findViewById(R.id.rb_ydjz);

		check_ll = (LinearLayout) findViewById(R.id.check_ll);//记住密码
		btn_login = (Button) findViewById(R.id.btn_login);// 登录
		et_username = (EditText) findViewById(R.id.et_username);// 用户名
		et_password = (EditText) findViewById(R.id.et_password);// 密码
		check_iv = (ImageView) findViewById(R.id.check_id);//记住密码
		iv_cross = (ImageView) findViewById(R.id.iv_cross);//清除密码
		iv_name_close = (ImageView) findViewById(R.id.iv_name_close);//清除用户名
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);//忘记密码

		tv_no_klp = (TextView) findViewById(R.id.tv_no_klp);//没有绑定
		
	}

	@Override
	protected void setViews() {

		rb_ydjz.setOnClickListener(this);
		rb_ydklp.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);
		tv_no_klp.setOnClickListener(this);


		// The clear-password icon is shown only while the field has text; clicking it calls
		// setText(""), which runs afterTextChanged again and hides the icon.
		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_password.getText().toString().equals("")) {
					iv_cross.setVisibility(View.GONE);

				} else {
					iv_cross.setVisibility(View.VISIBLE);
				}

			}
		});

		/**
		 * 软键盘“确定”事件处理
		 *
		 */
		et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
									   KeyEvent event) {

				// Only the IME "done" action is handled: the keyboard is hidden if the input
				// method is active, then login() runs, and true consumes the event; any other
				// action returns false and keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					// 1. 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// 2. 点击按钮
					login();

					return true;
				}
				return false;
			}
		});


		// Same show/hide rule as the password field, applied to the username clear icon.
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_username.getText().toString().equals("")) {
					iv_name_close.setVisibility(View.GONE);

				} else {
					iv_name_close.setVisibility(View.VISIBLE);
				}

			}
		});

		// 清除密码
		iv_cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_password.setText("");
			}
		});

		// 清除用户名
		iv_name_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_username.setText("");

			}
		});

		// 记住密码
		check_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});

		// 登录界面登录
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}

		});

	}

	/**
	 * 登录
	 */
	public void login() {
		// The username is checked before the password, so with both fields empty only the username
		// toast appears and the method returns.
		mUsername = et_username.getText().toString();
		mPwd = et_password.getText().toString();

		if ("".equals(mUsername)) {
			MyToast.showToast(context, "用户名不能为空");
			return;
		}
		if ("".equals(mPwd)) {
			MyToast.showToast(context, "密码不能为空");
			return;
		}


	}

	/**
	 * The username goes to the separate "userid" preferences as well as to "loginInfo"; each value
	 * uses its own editor and commit(), so the writes are synchronous and each one is stored even
	 * if a later one fails.
	 */
	public void saveUserInfo() {

		SharedPreferences.Editor storeEditor = getSharedPreferences("userid", MODE_PRIVATE).edit();
		storeEditor.putString("userid", mUsername).commit();

		userInfoData.edit().putString("username", mUsername).commit();
		userInfoData.edit().putString("nickName", mUserNickname).commit();
		userInfoData.edit().putString("pwd", mPwd).commit();

	}

	@Override
	protected void setViewsShow() {
		/**
		 * 将已保存用户名和密码放到对话框上
		 */
		// 判断是否记住密码
		SharedPreferences info = context.getSharedPreferences("loginInfo",
				context.MODE_PRIVATE);
		// isCheck defaults to true when it has never been stored, so on a first launch the
		// password field is filled from "pwd", which itself defaults to "".
		isCheck = info.getBoolean("isCheck", true);
		mUsername = context.getSharedPreferences("loginInfo",
				context.MODE_PRIVATE).getString("username", "");
		// 如果记住密码勾上
		if (isCheck) {
			mPwd = context.getSharedPreferences("loginInfo", context.MODE_PRIVATE).getString("pwd", "");// 密码
			et_username.setText(mUsername);
			et_password.setText(mPwd);
			check_iv.setImageResource(R.drawable.login_checkbox_on);
		} else {
			check_iv.setImageResource(R.drawable.login_checkbox_off);
			et_username.setText(mUsername);
			et_password.setText("");
		}
		// Html.fromHtml renders the <u> tags, so both links appear underlined.
		tv_forget_pwd.setText(Html.fromHtml("<u>忘记密码？</u>"));
		tv_no_klp.setText(Html.fromHtml("<u>没有绑定？</u>"));
	}

	@Override
	protected void initViewDataMgr() {
		// The data manager is created with this activity as its argument.
		dataMgr = new LoginDataMgr(this);
	}

	@Override
	protected void getParentParas() {

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.login_main;
	}

	@Override
	public void setLeftButton(TextView leftButton) {
		// 对应左侧标题栏的设置
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void setRightButton(TextView rightButton) {
		// 对应右侧标题栏的设置
	}


	@Override
	public boolean onlyLeftNaviButton() {
		// 标题栏是否仅有左侧按钮
		return false;
	}

	@Override
	public boolean onlyTitle() {
		// 标题栏是否仅显示标题
		return true;
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}


	/**
	 * A null result is treated as a network failure; otherwise the result type picks the parser:
	 * LoginParse goes to parseFirst, every other type goes to parseSecond.
	 */
	@Override
	public void uiCallBack(MyBaseBusi busi) {
		if (busi != null) {
			if (busi.getBaseStruct() instanceof LoginParse) {
				// 根据返回类做相应的解析

				parseFirst(busi);
			} else {
				parseSecond(busi);
			}
		} else {
			MyToast.showToast(context, "网络异常,请稍后再试");
			dialog.dismiss();
		}

	}

	/**
	 * Handles the first login response by its "status" text: "0" shows msg, "1" reads the user
	 * data and starts the permission check, "-5" shows msg in a dialog, "-2" shows a fixed network
	 * message; other values change nothing here.
	 */
	public void parseFirst(MyBaseBusi busi) {
		System.out.println(busi.toString());
		JSONObject object = busi.getBaseStruct().jsonObject;
		
		try {
			if (object != null) {
				// getString also returns a numeric status as text, so a JSON value of 1 and one of
				// "1" both match below.
				String status = object.getString("status");
				String msg = object.getString("msg");
			
				if ("0".equals(status)) {
					dialog.dismiss();
					MyToast.showToast(context, msg);
					
				} else if ("1".equals(status)) {
					JSONObject jsonObject = object.getJSONObject("attr");
					mUserNickname = jsonObject.getString("parameter_username");
					parameter_usertokenid = jsonObject.getString("parameter_usertokenid");

					// "extattr" is read as a string that may itself hold JSON text.
					String parameter_usertokenidString = jsonObject.getString("extattr");

					// The raw text is searched for "simToken" before it is parsed; when the key is
					// absent, ConstantData.mToken and umc_login_no keep their earlier values.
					if(parameter_usertokenidString.contains("simToken")){
						JSONObject jsonObject3 =  new JSONObject(parameter_usertokenidString);
						String simToken = jsonObject3.getString("simToken");
						String umcLoginNo = jsonObject3.getString("UMC_LOGIN_NO");
						ConstantData.mToken = simToken;
						umc_login_no = umcLoginNo;
					}
					// The loading dialog is left open here because the login continues in
					// validateThread and its handler messages.
					validateThread();// 权限验证

				} else if ("-5".equals(status)) {
					dialog.dismiss();
					Builder builder = new android.app.AlertDialog.Builder(
							context);
					builder.setIcon(getResources()
							.getDrawable(ConstantData.getAppIcon()));
					builder.setTitle("提示");
					builder.setMessage(msg);
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									
								}
							});
					builder.create().show();
				} else if ("-2".equals(status)) {
					dialog.dismiss();
					Builder builder = new android.app.AlertDialog.Builder(
							context);
					builder.setIcon(getResources()
							.getDrawable(ConstantData.getAppIcon()));
					builder.setTitle("提示");
					builder.setMessage("网络异常,请稍后再试");
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
								
								}
							});
					builder.create().show();
				}
			} else {
				MyToast.showToast(context, "网络异常,请稍后再试");
				dialog.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(context, "网络异常,请稍后再试");
			dialog.dismiss();
		}
	}

	/**
	 * The web service call runs off the UI thread; its outcome is posted to mHandler as
	 * SUCCESSVALIDATE, FAILVALIDATE or CALLEXCEPTION, so all UI work happens in
	 * OnReceiveHandlerMsg.
	 */
	public void validateThread() {

		new Thread(new Runnable() {
			public void run() {
				WebServiceRequest bxdWebServiceImpl = new WebServiceRequest();
				// The request is a single "data" parameter holding single-quoted JSON-like text
				// built from the username field, a fixed code and umc_login_no from parseFirst.
				String[] str_arr = { "data",
						"{'userId':'" + et_username.getText().toString()
								+ "','code':'MOB_SALES','USER_LOGIN_NO':'" + umc_login_no +"'}" };
				Log.v("权限验证参数", str_arr[1]);
				List<String[]> list = new ArrayList<String[]>();
				list.add(str_arr);
				/** 验证是否赋相应的权限 */
				String jsonString = (String) bxdWebServiceImpl.CallWebService(method, namespace,list, ConstantData.JITUAN_URL);
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					String result = jsonObject.getString("data");
					// Access counts as granted when the "data" text contains "通过" anywhere; any
					// other text counts as a refusal.
					if (result.contains("通过")) {
						mHandler.sendEmptyMessage(SUCCESSVALIDATE);
					} else {
						mHandler.sendEmptyMessage(FAILVALIDATE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(CALLEXCEPTION);
				}
			}
		}).start();
	}

	/**
	 * super handles the message first, and then the codes defined in this class are matched.
	 */
	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		super.OnReceiveHandlerMsg(msg);
		switch (msg.what) {

		case FAILVALIDATE:
			MyToast.showToast(context, "您未获应用授权，请联系管理员或拨打客服电话400-000-0000咨询");
			dialog.dismiss();
			break;

		// Order on success: the login is reported to the server in the background, the credentials
		// are saved and a local login record is inserted, and only then does openMainUI finish
		// this activity.
		case SUCCESSVALIDATE:// 登录
			saveLoginInfoThread();
			saveUserInfo();
			dbHelper.insertLogin(mUserNickname, mUsername);
			openMainUI();
			break;
		case CALLEXCEPTION:
			
			MyToast.showToast(context, "网络异常,请稍后再试");
			dialog.dismiss();
			break;
		/**** 获取segno *****/
		case MSG_SEGNO_OK:
			//保存用户名和密码
			saveUserInfo();
			Utils.setServiceNameBySeg_no(seg_no);
			// Both branches end in openMainUI, which sets isOpenVerify to true itself, so the flag
			// ends up true either way.
			if(!"".equals(gesturepwd)){
				ExitApplication.isOpenVerify = false;
				openMainUI();
			}else{
				ExitApplication.isOpenVerify = true;
				openMainUI();
			}

			dialog.dismiss();
			break;
		case MSG_SEGNO_ERR:
			dialog.dismiss();
			// The toast appears only when a username has been captured; the dialog is dismissed in
			// both cases.
			if(mUsername!=null){
			MyToast.showToast(context, "登录失败,获取您的组织机构代码异常,请稍后再试!");}
			break;
		}
	}
	
	/**
	 * Starts MainActivity, passes on the "icpush_message" extra of the intent that opened this
	 * screen, and finishes so Back does not return to the login form.
	 */
	public void openMainUI() {
		LogUtil.showLargeLog("打开首页!!!!");
		ExitApplication.isOpenVerify = true;
		Intent intent = new Intent(this,MainActivity.class);
		//先判断是否是推送进来的icpush_message
		try {
			// getStringExtra returns null when the extra is absent, and that null is passed on
			// unchanged; the catch only logs.
			String icpush_message = this.getIntent().getStringExtra("icpush_message");
			LogUtil.showLargeLog("LoginActivity  消息推送"+icpush_message);
			intent.putExtra("icpush_message",icpush_message);
		}catch (Exception e){
			LogUtil.showLargeLog("LoginActivity 推送消息没值 说明不是消息推送进来的 是正常进来的");

		}
		startActivity(intent);
		finish();
	}

	/**
	 * 解析第二个网络的结果
	 * 
	 * @param busi
	 */
	public void parseSecond(MyBaseBusi busi) {
		System.out.println(busi.toString());
		JSONObject object = busi.getBaseStruct().jsonObject;
		try {
			if (object != null) {
				String status = object.getString("status");
				String msg = object.getString("msg");
				if ("0".equals(status)) {
					Builder builder = new android.app.AlertDialog.Builder(
							context);
					builder.setIcon(getResources()
							.getDrawable(ConstantData.getAppIcon()));
					builder.setTitle("提示");
					builder.setMessage(msg);
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
								}
							});
					builder.create().show();
					
				} else if ("1".equals(status)) {//登录成功
					saveUserInfo();
					startActivity(new Intent(this, MainActivity.class));
					finish();
				} else if ("-5".equals(status)) {
					dialog.dismiss();
					Builder builder = new android.app.AlertDialog.Builder(
							context);
					builder.setIcon(getResources()
							.getDrawable(ConstantData.getAppIcon()));
					builder.setTitle("提示");
					builder.setMessage(msg);
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
								}
							});
					builder.create().show();
				} else if ("-2".equals(status)) {
					dialog.dismiss();
					Builder builder = new android.app.AlertDialog.Builder(
							context);
					builder.setIcon(getResources()
							.getDrawable(ConstantData.getAppIcon()));
					builder.setTitle("提示");
					builder.setMessage(msg);
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
								}
							});
					builder.create().show();
				} else if ("-1".equals(status)) {
					dialog.dismiss();
					Builder builder = new android.app.AlertDialog.Builder(
							context);
					builder.setIcon(getResources()
							.getDrawable(ConstantData.getAppIcon()));
					builder.setTitle("提示");
					builder.setMessage(msg);
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {

								}
							});
					builder.create().show();

				} else {
					// Statuses outside "0", "1", "-5", "-2" and "-1" only close the loading
					// dialog.
					dialog.dismiss();
				}
			} else {
				MyToast.showToast(context, "网络异常,请稍后再试");
				dialog.dismiss();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// In the error path, a response whose text contains "msg" gets its own message shown;
			// if reading it fails, or there is no object, a generic error toast is used.
			if (object != null && object.toString().contains("msg")) {
				try {
					MyToast.showToast(context, object.getString("msg"));
					dialog.dismiss();
				} catch (JSONException e1) {
					e1.printStackTrace();
					MyToast.showToast(context, "访问网络错误，请稍后再试");
					dialog.dismiss();
				}
			} else {
				MyToast.showToast(context, "访问网络错误，请稍后再试");
				dialog.dismiss();
			}
		}
	}

	/**
	 * 保存登录信息到服务器后台
	 */
	private void saveLoginInfoThread() {

		new Thread(new Runnable() {
			public void run() {
				WebServiceRequest bxdWebServiceImpl = new WebServiceRequest();
				// description 保存登录信息到服务端
				String[] str_arr = {
						"data",
						"{'data':{'workNumber':'" + mUsername
								+ "','appID':'GTX_android'}}" };
				List<String[]> list = new ArrayList<String[]>();
				list.add(str_arr);
				bxdWebServiceImpl
						.CallWebService("saveLoginInfo", "http://idrMonitoringPlatform.com", list, ConstantData.KHGZ_QUERYBINDCUSTOMER_URL);
			}
		}).start();

	}

	/**
	 * Loading dialog closed by the result, error and handler paths above.
	 */
	LoadingDialog dialog;
	private static String namespace = "http://instant.framework.racing.com";
	private static String URL = "http://mobile.example/idr/services/CommerceServices?wsdl";
	private static String method = "validateUserPrivilegeInfo";
	private SharedPreferences userInfoData;
	private String pwd;
	private GesturePwdDataMgr gpDataMgr;
	private String gesturepwd;
	/**
	 * Handler message codes matched in OnReceiveHandlerMsg; they must stay distinct from each
	 * other and from the 1100 and 1101 codes sent by Seg_noDataMgr.
	 */
	public static final int SUCCESSVALIDATE = 1;
	public static final int FAILVALIDATE = 0;
	public static final int CALLEXCEPTION = 3;
	// 获取segno成功
	private static final int MSG_SEGNO_OK = 4;
	// 获取segno失败
	private static final int MSG_SEGNO_ERR = 5;
	/**
	 * Set by Seg_noDataMgr from the last "report" entry and passed to Utils.setServiceNameBySeg_no
	 * on MSG_SEGNO_OK.
	 */
	private String seg_no;
	public static int bindCount = 0;
	Activity activity;
	/**
	 * Loads the organisation code for mUsername: the constructor repeats the framework setup and
	 * stores the user id, loadData posts 1100 and requests the data, and uiCallBack posts 1101
	 * before it parses the reply.
	 */
	public class Seg_noDataMgr implements MyUiCallBack {

		public Seg_noDataMgr(Context context) {
			// 采用标准化后必须初始化，如果使用默认的config文件，则配置为R.xml.config1
			FrameworkConfig.getInst(context,R.xml.config1);
			// 采用标准化后必须初始化
			DisplayMetrics dm = new DisplayMetrics();
			ObjectStores.getInst().putObject("resolution1", 800);
			ObjectStores.getInst().putObject("resolution2", 1240);
			// mUsername is read when the object is built, so it must already be set.
			ObjectStores.getInst().putObject("parameter_userid", mUsername);

		}

		public void loadData() {
			mHandler.sendEmptyMessage(1100);
			Utils.getSeg_noJSON("json", mUsername);
		}

		@Override
		public void uiCallBack(MyBaseBusi busi) {
			mHandler.sendEmptyMessage(1101);
			// Only a missing JSON object posts MSG_SEGNO_ERR; after parsing, including when
			// parsing throws, MSG_SEGNO_OK is posted.
			if (busi.getBaseStruct().jsonObject == null) {
				mHandler.sendEmptyMessage(MSG_SEGNO_ERR);
				return;
			}
			JSONObject obj = busi.getBaseStruct().jsonObject;
			if(obj!=null){
				Log.v("返回结果",obj.toString());
			}
			String errorMsg = "";
			try {
				JSONObject innerObj = obj.getJSONObject("data");
				errorMsg = innerObj.getString("error_message");
				JSONArray report = innerObj.getJSONArray("report");
				// Each entry overwrites seg_no, so the last one wins: a report holding entries
				// with "A" and then "B" leaves seg_no as "B".
				for (int i = 0; i < report.length(); i++) {
					JSONObject temp = report.getJSONObject(i);
					seg_no = temp.getString("seg_no");

				}
				if (!"".equals(seg_no)) {

					mHandler.sendEmptyMessage(MSG_SEGNO_OK);
				} else {

					mHandler.sendEmptyMessage(MSG_SEGNO_OK);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// errorMsg is shown only if it was read before the failure, e.g. when
				// "error_message" is present but "report" is missing.
				if (!"".equals(errorMsg)) {
					MyToast.showToast(LoginActivity.this, errorMsg);
				}
				mHandler.sendEmptyMessage(MSG_SEGNO_OK);

			}
		}

	}

	private boolean isCheckOk = false;

	public void startSt(){

	}

	@Override

	public void onClick(View v){
		// Choosing rb_ydjz also checks rb_ydklp, sets loginType to 1 and calls startSt.
		switch (v.getId()) {
			case R.id.rb_ydklp:
				loginType = 0;
				break;
			case R.id.rb_ydjz:
				rb_ydklp.setChecked(true);
				loginType = 1;
				startSt();
				break;
			case R.id.tv_forget_pwd:
				// The forgot-password page needs a username: it is appended to
				// ConstantData.WJMM_URL, e.g. "abc" gives WJMM_URL followed by "abc", and passed
				// as the "url" extra.
				String username = et_username.getText().toString();
				if("".equals(username)){
					MyToast.showToast(LoginActivity.this, "用户名不能为空");
					return;
				}
				Intent intent = new Intent(LoginActivity.this,ForgetPwdActivity.class);
				intent.putExtra("url", ConstantData.WJMM_URL+username);
				startActivity(intent);
				break;
			default:
				break;
		}


	}

	@Override
	protected void onStart() {
		Log.i(LOG_TAG, "onStart");
		super.onStart();

	}


	/**
	 * Follows the same steps as the MSG_SEGNO_OK case: save, open the main screen, dismiss the
	 * dialog.
	 */
	public void loginOK(){
		saveUserInfo();
		if(!"".equals(gesturepwd)){
			ExitApplication.isOpenVerify = false;
			openMainUI();
		}else{
			ExitApplication.isOpenVerify = true;
			openMainUI();
		}
		dialog.dismiss();
	}

	public void loginFail(String msg){
		MyToast.showToast(context, msg);
		// Unlike the other handlers, this one checks for a null dialog before dismissing it.
		if(dialog!=null){
			dialog.dismiss();
		}

	}

	public void netError() {

		dialog.dismiss();
		MyToast.showToast(activity, "网络不可用，请检查网络设置");

	}

	public void connectServerErr() {
		dialog.dismiss();
		MyToast.showToast(activity, "访问服务器失败，请稍后再试");

	}

	/**
	 * Closes the loading dialog and then shows the blocking no-permission dialog.
	 */
	public void segnoErr() {
		dialog.dismiss();
		showHintDialog();

	}

	private void showHintDialog() {
		try{
			String name = ConstantData.getAppName();
			AlertDialog.Builder builder = new Builder(LoginActivity.this);
			builder.setMessage("您尚未开通"+name+"的使用权限,请拨打400-000-0000进行咨询!");
			// The dialog cannot be cancelled, so its only way out is the exit button, which
			// finishes the activity.
			builder.setCancelable(false);
			builder.setNeutralButton("退出",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							LoginActivity.this.finish();

						}
					});
			builder.create().show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows errMsg in a non-cancelable dialog whose button also finishes the activity.
	 */
	private void showErrDialog(String errMsg){
		try{
			AlertDialog.Builder builder = new Builder(LoginActivity.this);
			builder.setMessage(errMsg);
			builder.setCancelable(false);
			builder.setNeutralButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							LoginActivity.this.finish();

						}
					});
			builder.create().show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//账号未绑定
	public void accountErr() {

		// The loading dialog is closed before the prompt; both buttons just close the prompt,
		// since the bind listener has an empty body and cancel has none.
		dialog.dismiss();
		Builder builder = new Builder(this);
		builder.setTitle("提示");
		builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
		builder.setMessage("账号未绑定，是否去绑定");
		builder.setPositiveButton("绑定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();

	}

}
