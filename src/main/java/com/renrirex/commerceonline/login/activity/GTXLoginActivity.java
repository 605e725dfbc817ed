/*
 * Runs the account sign-in screen: it restores saved credentials into the form, fills the password
 * from incoming SMS, and starts a login either from the account button or after an iplat4m token
 * check. login() builds the request payload and LoginTest posts it over OkHttp; a good reply is
 * cached, its auth_token header is parsed as JSON for device-binding flags and a token, and
 * dataMgr then fetches user info. Results come back through uiCallBack, parseFirst, validateThread
 * and OnReceiveHandlerMsg, and loginOK routes to the next screen. Socket login replies reach
 * MyHandler through receive() and follow the same parsing. The fields dialog, passwordType,
 * mUsername and mPwd, and static flags in ConstantData, are shared by all these paths.
 */
package com.renrirex.commerceonline.login.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaria.common.ObjectStores;
import com.fendaria.config.FrameworkConfig;
import com.baidu.mobstat.StatService;
import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.bean.LoginBean;
import com.renrirex.commerceonline.bean.LoginInfoBean;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.com.WebServiceRequest;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.gesturepwd.act.GuideGesturePasswordActivity;
import com.renrirex.commerceonline.gesturepwd.dataMgr.GesturePwdDataMgr;
import com.renrirex.commerceonline.login.dataMgr.LoginDataMgr;
import com.renrirex.commerceonline.login.dataMgr.LoginParse;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.phonebind.view.PhoneBindActivity;
import com.renrirex.commerceonline.receiver.SmsReciver;
import com.renrirex.commerceonline.utils.DeviceIdUtils;
import com.renrirex.commerceonline.utils.PreferenceUtils;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.renrirex.iplat4mandroid.login.UserSession;
import com.renrirex.iplat4mlibrary.core.ei.agent.EiServiceAgent;
import com.renrirex.iplat4mlibrary.core.ei.agent.Iplat4mBoundHelper;
import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;
import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.core.MessageSubject;
import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.cmp.message.service.request.LoginRequestTool;
import com.velnevik.icolleague2.cmp.message.service.request.SynSysMessageRequestTool;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.BaseDBUtil;
import com.velnevik.icolleague2.common.MainActivity;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DeviceUtils;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.ICHttpClient;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.velnevik.icolleague2.utils.net.GetLoginRequst;
import com.velnevik.icolleague2.utils.net.GetSsoRequst;
import com.velnevik.icolleague2.view.CustomDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen built on LoginActivity. It observes socket messages as an IMessageObserver and
 * implements HttpCallback, whose done and error hooks are left empty here.
 */
public class GTXLoginActivity extends LoginActivity implements IMessageObserver, HttpCallback {

    /**
     * Message codes that validateThread posts to mHandler and OnReceiveHandlerMsg switches on. The
     * value 2 is not used.
     */
    public static final int SUCCESSVALIDATE = 1;//登录成功验证
    public static final int FAILVALIDATE = 0;//登录失败验证
    public static final int CALLEXCEPTION = 3;//访问权限出现异常
    public static int bindCount;
    AlertDialog EFAlert;
    private long clickTime;
    private LinearLayout check_ll;//记住密码
    private Button btn_login;//登录按钮
    private TextView btn_login_iplat4;// IPLAT4中间件登录按钮
    private EditText et_username;//帐号
    private EditText et_password;//密码
    private ImageView check_iv;//勾选
    private ImageView iv_name_close;
    private ImageView iv_cross;//清除密码框
    private TextView tv_getPassword;//获取密码
    private TextView tv_getpassword_hint;//发送密码成功到sim手机
    private TextView tv_version;//版本号
    public EiServiceAgent mEiServiceAgent; // iplat4服务代理

    /**
     * Receives the socket login replies that receive() wraps. It is created during field
     * initialisation, so it is bound to the looper of the thread that builds the activity.
     */
    private Handler myHandler = new MyHandler(this);
    /**
     * The "loginInfo" preferences: username, nickName, pwd and isCheck are written by saveUserInfo
     * and loginOK and read back by setViewsShow. Another handle to the same file stores
     * logintoken.
     */
    private SharedPreferences userInfoData; //保存用户名密码checkbox信息(sp储存)
    /**
     * The remember-password state. It defaults to true, check_ll toggles it, and setViewsShow
     * replaces it with the saved value.
     */
    private boolean isCheck = true;//记住密码是否勾选
    //用户昵称
    private String mUserNickname = "";
    Activity activity;
    private String parameter_usertokenid;
    /**
     * Filled by parseFirst from the simToken extension attributes and sent as USER_LOGIN_NO in
     * validateThread. It stays empty when the reply has no simToken.
     */
    private String umc_login_no = "";
    private String countJsonString = "";
    private static String URL = "http://m.idr.example/idr/services/CommerceServices?wsdl";
    /**
     * The SOAP operation and namespace that validateThread passes to
     * WebServiceRequest.CallWebService.
     */
    private static String method = "validateUserPrivilegeInfo";

    private static String namespace = "http://instant.framework.racing.com";
    private String mUsername;//用户名
    private String mPwd;//密码
    private String mToken;
    /**
     * Holds the last "msg" value read from a login reply's session JSON. It is only logged.
     */
    String toastMsg = "";
    private TextView tv_phoneNum, tv_link;
    /**
     * Created in showLoginOutDialog and closed two seconds later through mOutLoginHandler.
     */
    private Dialog mLoginOutDialog;
    Gson gson = new Gson();
    /**
     * Registered for incoming SMS in onCreate and unregistered in onDestroy. setViews gives it the
     * password field so that it can write a received password there.
     */
    private SmsReciver reciver;
    /**
     * Both values are set in login(), depending on the static login-mode flag. LoginTest reads
     * workNumber again after the request finishes, to cache the user name.
     */
    String systemType = "";
    String workNumber = "";
    private String gesturepwd;
    private String pwd;
    /**
     * Set to "2" once a dynamic password has been sent by SMS, and reset to "" if sending fails.
     * Both login requests carry this value.
     */
    private String passwordType = "";
    private GesturePwdDataMgr gpDataMgr;

    // 主动注销
    private Handler mOutLoginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what 1000 closes the logout notice and 2000 reopens it. Only 1000 is sent in this
            // class, from the delayed runnable in showLoginOutDialog, so mLoginOutDialog already
            // exists when it arrives.
            switch (msg.what) {
                case 1000:
                    if (mLoginOutDialog.isShowing()) {
                        // Dismissing a dialog whose window is no longer attached, for example if
                        // the activity finished within the two-second delay, throws
                        // IllegalArgumentException. It is caught and logged here.
                        try {
                            mLoginOutDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 2000:
                    if (mLoginOutDialog != null) {
                        if (!mLoginOutDialog.isShowing()) {
                            mLoginOutDialog.show();
                        }
                    }
                    break;

                default:
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run, which does nothing
            // here.
            return false;
        }
    });


    /**
     * Builds the screen. Preferences and the SMS receiver are prepared before super.onCreate,
     * observers and intent extras are handled after it, and the dynamic-password reminder is shown
     * on every creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate. setViewsShow reads this field and setViews uses reciver,
        // so both must exist if the base class runs those hooks while it is being created.
        userInfoData = getSharedPreferences("loginInfo", MODE_PRIVATE);
        FrameworkConfig.getInst(this, R.xml.config1);
        //添加检查手机读取短信权限，防止监听不到短信广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, SMS reading is a runtime permission. If it is not yet granted
            // it is requested with request code 1, and the log records only the state at this
            // moment.
            if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous: the receiver is registered right after it whether
                // or not the user grants the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_SMS},
                        1);
                LogUtil.showLargeLog("没有读取短信权限");
            } else {
                LogUtil.showLargeLog("有读取短信权限");
            }
        }

        //动态注册一个短信广播
        reciver = new SmsReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE asks for the highest ordered-broadcast priority, so this receiver
        // comes as early as the system allows among the receivers of the SMS broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        // A dynamic registration lasts only while this activity is alive. The matching
        // unregisterReceiver is in onDestroy.
        registerReceiver(reciver, filter);
        DisplayMetrics dm = new DisplayMetrics();
        ObjectStores.getInst().putObject("resolution1", 800);
        ObjectStores.getInst().putObject("resolution2", 1240);
        // The base setup runs after the config, the preferences and the receiver are in place, and
        // before the XML parse and observer registration that follow.
        super.onCreate(savedInstanceState);
        ParseXmlFile pxf = new ParseXmlFile();
        pxf.parseXml(this);
        // Socket Login_Response messages will now arrive in receive(). onDestroy removes this
        // registration so that a finished activity gets no further messages.
        MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.Login_Response);
        // Reads the launch extras and may show warning or logout dialogs. These can appear
        // alongside the reminder shown by showBspToast.
        initData();
        activity = this;
        // A separate "userInfo" preferences file holds the auto-login flag. It differs from the
        // "loginInfo" file kept in userInfoData.
        SharedPreferences fileCache = getSharedPreferences("userInfo", android.content.Context.MODE_PRIVATE);
        //自动登录
        System.out.println("----------" + fileCache.getBoolean("AUTO_CHECK", true));
        // With AUTO_ISCHECK set (the default is false), the saved username and pwd from
        // "loginInfo" are copied into ObjectStores as inputUserName and inputPassword. Nothing is
        // copied otherwise.
        if (fileCache.getBoolean("AUTO_ISCHECK", false) == true) {
            String userName = userInfoData.getString("username", "");
            String pwdStr = userInfoData.getString("pwd", "");
            ObjectStores.getInst().putObject("inputUserName", userName);
            ObjectStores.getInst().putObject("inputPassword", pwdStr);
        }
        CacheUtil.getInstance().clearDBName();
        // The reminder is non-cancelable and is shown on every creation, before any input.
        showBspToast();
        LogUtil.showLargeLog("android id = " + Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        LogUtil.showLargeLog("macAddress = " + DeviceIdUtils.getMacAddress());
    }

    /**
     * Adds a " (beta版)" suffix only when VERSION_TYPE is exactly "beta". If VERSION_TYPE is null,
     * "".equals passes and the second equals throws; the catch then falls through to the plain
     * name.
     */
    @Override
    public String getWinTitle() {
        try {
            if (!"".equals(ConstantData.VERSION_TYPE)&&ConstantData.VERSION_TYPE.equals("beta")){
                return ConstantData.getAppName()+" (beta版)";
            }else{
                return ConstantData.getAppName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ConstantData.getAppName();
    }

    /**
     * Records a "login / account login" operation entry through the inherited dbHelper.
     */
    @Override
    protected void saveLog() {
        dbHelper.insertOperation("登录", "账号登录", "");

    }

    /**
     * 百度统计，记录进入登陆界面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name, so the statistics service can
        // time each visit to the login page.
        StatService.onPageStart(this, "登录");

    }

    /**
     * 百度统计，记录退出登陆界面
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same page label as onPageStart, or the visit is not closed.
        StatService.onPageEnd(this, "登录");
    }


    /**
     * 初始化控件
     */
    @Override
    protected void findViews() {
        // Binds every widget that setViews and setViewsShow use, so it has to run before them.
        check_ll = (LinearLayout) findViewById(R.id.check_ll);//记住密码
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login_iplat4 = (TextView) findViewById(R.id.btn_login_iplat4);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        check_iv = (ImageView) findViewById(R.id.check_id);//记住密码的图标
        tv_link = (TextView) findViewById(R.id.tv_link);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        iv_name_close = (ImageView) findViewById(R.id.iv_name_close);
        tv_getPassword = (TextView) findViewById(R.id.tv_getPassword);
        tv_getpassword_hint = (TextView) findViewById(R.id.tv_getpassword_hint);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // Html.fromHtml applies the <u> tag, so both texts appear underlined like links.
        tv_getPassword.setText(Html.fromHtml("<u>获取动态密码</u>"));
        tv_link.setText(Html.fromHtml("<u>http://esales.example</u>"));
    }

    /**
     * Wires all input behaviour. The password field is fed by SMS, the Done key and the login
     * button both call login(), the middleware button runs the token check first, and the
     * dynamic-password link asks for the user's mobile number.
     */
    @Override
    protected void setViews() {
        //将reciver传入文本框，以便动态更新文本框的账号与密码
        reciver.setEditText(et_password);
        // The watcher keeps the clear icon and the sent-password hint in step with the field after
        // each edit.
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
                // The clear icon is shown only while the field has text. For example, typing "a"
                // shows it and deleting it hides it again.
                if (et_password.getText().toString().equals("")) {
                    iv_cross.setVisibility(View.GONE);
                } else {
                    iv_cross.setVisibility(View.VISIBLE);
                }
                // Any edit clears the hint left by a successful password send.
                if (!"".equals(tv_getpassword_hint.getText().toString())) {
                    tv_getpassword_hint.setText("");
                }
            }
        });
        //实现键盘回车登录功能
        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only IME_ACTION_DONE is handled. Returning true marks the action as consumed;
                // other actions return false and keep their default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // The soft keyboard is hidden before login() so that it does not cover the
                        // loading dialog.
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        login();
                        return true;
                }
                return false;
            }
        });
        // The username watcher shows the clear icon and clears the hint once the field holds text.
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
                if (et_username.getText().toString().length() > 0) {
                    if (et_username.getText().toString().equals("")) {
                        iv_name_close.setVisibility(View.GONE);
                    } else {
                        iv_name_close.setVisibility(View.VISIBLE);
                    }
                    if (!"".equals(tv_getpassword_hint.getText().toString())) {
                        tv_getpassword_hint.setText("");
                    }
                }

            }
        });
        //点击一键清除密码
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the password watcher, which then hides this icon.
                et_password.setText("");
            }
        });
        //点击一键清除用户名
        iv_name_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is also cleared, because the password sent for the old username no
                // longer matches.
                et_username.setText("");
                if (!"".equals(tv_getpassword_hint.getText().toString())) {
                    tv_getpassword_hint.setText("");
                }
            }
        });
        //点击超链接跳转到网站
        tv_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the site in whatever app handles ACTION_VIEW for the link.
                Uri uri = Uri.parse("http://ecommerce.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        //点击拨打电话
        tv_phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = tv_phoneNum.getText().toString();
                // ACTION_CALL places the call directly with the text shown in tv_phoneNum as the
                // number. Android requires the CALL_PHONE permission for this intent.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }
        });
        //监听记住密码
        check_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the icon and the in-memory flag change. The choice is saved later, by
                // saveUserInfo or loginOK.
                if (isCheck) {
                    check_iv.setImageResource(R.drawable.checkbox_off);
                    isCheck = false;
                } else {
                    check_iv.setImageResource(R.drawable.checkbox_on);
                    isCheck = true;
                }
            }
        });
        //实现登录  帐号密码登录
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the static mode flag sends login() down the account path, which takes
                // the username from the field and checks for empty input.
                ConstantData.IS_BAOSTEEL_LOGIN = false;
                login();
            }
        });
        //实现登录  用户中心登录
        btn_login_iplat4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the token check, so the login() that getAdCallback calls
                // later uses the middleware user id as the work number.
                ConstantData.IS_BAOSTEEL_LOGIN = true;
                realNameAccessNew();
            }
        });
        //获取密码
        tv_getPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the data manager as being in get-password mode before any of the checks
                // below run.
                dataMgr.setIsGetPwd("2");
                // The empty check uses the raw text while the length check trims it. For example,
                // "   " passes the first check but trims to length 0 and is rejected by the
                // second, and "123456" passes both.
                if ("".equals(et_username.getText().toString())) {
                    MyToast.showToast(context, "用户名不能为空");
                } else if (et_username.getText().toString().trim().length() < 6) {
                    MyToast.showToast(context, "请输入6位数字工号");
                } else if (!BaseTools.checkNetWork(context)) {
                    MyToast.showToast(context, "当前网络不可用,请稍后再试");
                } else {
                    // The loading dialog goes into the shared dialog field. Each callback below
                    // dismisses it.
                    dialog = LoadingDialog.getInstance(GTXLoginActivity.this, false);
                    // Looks up the mobile number for the typed username. On success the number is
                    // shown in a confirmation dialog before any password is sent.
                    NetEngineAgent.getInstance().getMobile(et_username.getText().toString(), new NetCallBack() {
                        @Override
                        public void onSucess(Object data) {
                            // The callback data is cast straight to String, so the engine must
                            // deliver the number as text.
                            String mobile = (String) data;
                            showGetMobileDialog(mobile);
                            dialog.dismiss();
                        }

                        @Override
                        public void onFail(AppErr err) {
                            MyToast.showToast(context, err.getErrMsg());
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    //----------------------------------iplat4 开始---------------------------------------
    private void realNameAccessNew() {
        // Starts the iplat4m helper and refreshes the real-time user session, so checkBill reads a
        // current user id and token.
        Iplat4mHelper.getIplat4mHelper().start(this);
        UserSession.getRealTimeUserSession();
        // Only the check starts here. Login continues in getAdCallback.
        checkBill();
    }

    /**
     * 调用验证接口
     */
    private void checkBill() {
        // Builds a service call holding project, service and method names plus the session's user
        // id and token id.
        EiInfo info = new EiInfo();
        info.set("projectName", "platmbs");
        info.set("serviceName", "MA0000");
        info.set("methodName", "verficationToken");
        info.set("userid", UserSession.getUserSession().getUserId());
        info.set("userTokenId", UserSession.getUserSession().getUserTokenId());
        // The callback is named by a string, so getAdCallback must keep this exact name and stay
        // public.
        Iplat4mBoundHelper.getInstance().callService(info, this, "getAdCallback");
    }

    /**
     * 调用验证接口回调
     *
     * @param info
     */
    public void getAdCallback(EiInfo info) {
        LogUtil.showLargeLog("验证单据" + info.getStatus() + info.getMsg());
        // Status 1 means the token was accepted and login() continues in middleware mode. Any
        // other status shows the server message and stops.
        if (info.getStatus() == 1) {
            login();
        } else {
            MyToast.showToast(context, info.getMsg());
        }
    }
    //----------------------------------iplat4 结束---------------------------------------

    //提示重新获取动态密码
    public void showBspToast() {
        // Non-cancelable, so the user must press the single button to close it.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setIcon(R.drawable.icon_zhq)
                .setMessage("请重新获取动态密码，密码有效期为五分钟")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    //发送登录密码到手机sim AlertDialog
    public void showGetMobileDialog(String mobile) {
        // Built on the activity field, which onCreate sets; this dialog only opens from a click
        // made after that.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Pressing "是" asks the server to send the password for the typed username. "否"
                // has no listener and only closes the dialog.
                dialog = LoadingDialog.getInstance(GTXLoginActivity.this, false);
                NetEngineAgent.getInstance().sendUserPassword(et_username.getText().toString(), new NetCallBack() {
                    @Override
                    public void onSucess(Object data) {
                        // The text returned on success is shown in the hint view, and that text is
                        // cleared on the next edit of either field.
                        String password = (String) data;
                        tv_getpassword_hint.setText(password);
                        // With "2", the next login marks its password type as a sent dynamic
                        // password.
                        passwordType = "2";
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail(AppErr err) {
                        MyToast.showToast(context, err.getErrMsg());
                        // A failed send resets the type, so a later login goes out with an empty
                        // passwordType.
                        passwordType = "";
                        dialog.dismiss();
                    }
                });
            }
        });
        builder.setNegativeButton("否", null);
        // The message body is the mobile number that getMobile returned.
        builder.setMessage(mobile);
        builder.create().show();
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        // 登录到bsp
        mUsername = et_username.getText().toString().trim();
        // Both values are trimmed here and kept in fields for saveUserInfo and loginOK.
        mPwd = et_password.getText().toString().trim();
        // The two fixed usernames do not log in. admin0 sets IS_TEST to true and admin1 sets it to
        // false, and the setting is saved.
        if ("admin0".equals(mUsername) || "admin1".equals(mUsername)) {
            if ("admin0".equals(mUsername)) {
                ConstantData.IS_TEST = true;
            }
            if ("admin1".equals(mUsername)) {
                ConstantData.IS_TEST = false;
            }
            // The choice is saved and the system config reloaded, so the new environment is in
            // effect before the title is refreshed.
            Utils.saveEnviromentToken(ConstantData.IS_TEST);
            ConstantData.loadSysConfig(this);

            // Mirrors getWinTitle: the reloaded config may change VERSION_TYPE, so the title text
            // is rebuilt.
            if ("beta".equals(ConstantData.VERSION_TYPE)) {
                winTitle.setText(ConstantData.getAppName() + " (beta版)");
            } else {
                winTitle.setText(ConstantData.getAppName());
            }
            MyToast.showToast(activity, "环境切换,正式环境：" + !ConstantData.IS_TEST);
            return;
        }
        // In middleware mode the work number comes from the user session and no empty-input checks
        // apply. In account mode the username field is used and both fields must be non-empty.
        if (ConstantData.IS_BAOSTEEL_LOGIN) {
            systemType = "IBAOSTEEL";
            workNumber = UserSession.getUserSession().getUserId();
        } else {
            // The system type for account logins comes from ConstantData.
            systemType = ConstantData.getSystemType();
            workNumber = et_username.getText().toString().trim();
            // Returns before a loading dialog is created, so nothing needs dismissing.
            if ("".equals(mUsername)) {
                MyToast.showToast(context, "用户名不能为空");
                return;
            }
            if ("".equals(mPwd)) {
                MyToast.showToast(context, "密码不能为空");
                return;
            }
        }
        // This dialog stays open until one of the login callbacks dismisses it.
        dialog = LoadingDialog.getInstance(this, "正在登录...", true);
        String deviceId = BaseTools.getDeviceId(this);
        // A JSON-like payload with single quotes. For example, work number 123456, password abc
        // and type 2 give
        // {'data':{'systemType':…,'workNumber':'123456','password':'abc','loginType':'1','deviceId':…,'isBsp':'1','passwordType':'2'}}.
        String add = "{'data':{'systemType':'" + systemType + "','workNumber':'" + workNumber + "'," +
                "'password':'" + et_password.getText().toString().trim() + "','loginType':'1'," +
                "'deviceId':'" + deviceId + "','isBsp':'1','passwordType':'" + passwordType + "'}}";
        // 日志中不输出密码
        LogUtil.showLargeLog("GTXLoginActivity 登陆参数=" + systemType + "," + workNumber + "," + passwordType);
        // The payload is handed to LoginRequestTool before the HTTP login in LoginTest starts.
        LoginRequestTool.buildLoginRequestMessage(workNumber, add);
        LogUtil.showLargeLog("GTXLoginActivity 登陆开始");
        //登录验证成功调用登录接口
        LoginTest();
    }

    /**
     * Posts the login over OkHttp. On a valid reply it caches the credentials and the header
     * tokens, sends sync and SSO requests, and parses the auth_token header as JSON for device
     * flags and a login token. On status 1 it hands the token to dataMgr and fetches user info.
     */
    public void LoginTest() {
        GetLoginRequst requst;
        // Middleware mode passes the mode flag and the session work number. Account mode uses the
        // typed username; both read the password field again here.
        if (ConstantData.IS_BAOSTEEL_LOGIN) {
            requst = new GetLoginRequst(ConstantData.IS_BAOSTEEL_LOGIN, workNumber, et_password.getText().toString().trim(), passwordType, BaseTools.getDeviceId(this), getApplicationContext());
        } else {
            requst = new GetLoginRequst(et_username.getText().toString().trim(), et_password.getText().toString().trim(), passwordType, BaseTools.getDeviceId(this), getApplicationContext());
        }
        // enqueue runs the call asynchronously. Both callbacks run on an OkHttp worker thread, so
        // any UI change goes through runOnUiThread.
        ICHttpClient.getInstance().getClient().newCall(requst.getRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure toasts and closes the loading dialog on the UI thread. The
                // dialog check skips this if no dialog was created.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            MyToast.showToast(GTXLoginActivity.this, "网络异常,请稍后再试");
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    Response response1 = response;
                    // An OkHttp response body can be read only once, so the string is kept for
                    // both logging and parsing.
                    final String responseString = response1.body().string();
                    LogUtil.showLargeLog("responseString = " + responseString);
                    // Gson returns null for an empty body. The null checks below cover that case
                    // as well.
                    final LoginInfoBean loginInfoBean = new Gson().fromJson(responseString, LoginInfoBean.class);
                    // Success needs a bean, a data object with a userId, and code exactly "1000".
                    // For example, code "1001" or a missing userId goes to the error branch.
                    if (loginInfoBean == null || loginInfoBean.getData() == null || loginInfoBean.getData().getUserId() == null || loginInfoBean.getCode() == null || !loginInfoBean.getCode().equals("1000")) {

                        // The server message is shown only when the reply parsed and carries one.
                        // The dialog is closed in every case.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    if (loginInfoBean != null && loginInfoBean.getMessage() != null) {
                                        Toast.makeText(context, loginInfoBean.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    dialog.dismiss();
                                }

                            }
                        });

                        return;
                    }
                    // The message database is reset before the new user's values are cached.
                    BaseDBUtil.reset();
                    Headers headers = response1.headers();
                    LogUtil.showLargeLog("header = " + headers.names());

                    // workNumber is the value login() chose: the typed username in account mode or
                    // the session user id in middleware mode.
                    CacheUtil.getInstance().setUserName(workNumber);
                    CacheUtil.getInstance().setPwd(et_password.getText().toString());
                    CacheUtil.getInstance().setChineseName("");
                    CacheUtil.getInstance().setUserId(loginInfoBean.getData().getUserId());


                    CacheUtil.getInstance().setXmasLastLoginTime(System.currentTimeMillis());

                    String sessionId = "";
                    // Header names are compared exactly, including case. If a name repeats, the
                    // last value wins.
                    for (int i = 0; i < headers.size(); i++) {

                        // The auth_token value becomes the cached session and is the JSON text
                        // parsed below.
                        if (headers.name(i).equals("auth_token")) {
                            LogUtil.showLargeLog("setSession = " + headers.name(i));
                            CacheUtil.getInstance().setSession(headers.value(i));
                            sessionId = headers.value(i);
                        }

                        // access_token is cached as the token, but only if the header is present.
                        if (headers.name(i).equals("access_token")) {
                            LogUtil.showLargeLog("access_token = " + headers.name(i));
                            CacheUtil.getInstance().setToken(headers.value(i));
                        }


                    }
                    // Once the session is cached, a message-sync request goes out on the socket
                    // and an SSO request on HTTP. The app-store and profile controllers refresh
                    // only if they exist.
                    IcolleagueProtocol.Message msg = SynSysMessageRequestTool.bulidSynSysMessageRequest();
                    NetWork.getInstance().sendMessage(msg);
                    com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendSSORequest(new GetSsoRequst(), null);
                    if (ICContext.getInstance().getAppStoreController() != null) {
                        ICContext.getInstance().getAppStoreController().initAppStoreDisplay();
                    }
                    if (ICContext.getInstance().getMineController() != null) {
                        ICContext.getInstance().getMineController().getUserInfo();
                    }

                    // 解析所需字段
                    JSONObject json = new JSONObject(sessionId);
                    // The auth_token text must be a JSON object with a "data" object. With no
                    // auth_token header, sessionId is "", new JSONObject("") throws, and the catch
                    // shows the dynamic-password prompt.
                    json = json.getJSONObject("data");
                    LogUtil.showLargeLog("GTXLoginAc json=" + sessionId);

                    // getString throws when "msg" is missing, which also ends in the catch.
                    toastMsg = json.getString("msg");
                    LogUtil.showLargeLog("msg = " + toastMsg);

                    // deviceBing is optional. When it is absent, both binding blocks are skipped.
                    JSONObject tempJson = json.optJSONObject("deviceBing");
                    // homeShow is saved to preferences, and the index message is refreshed with
                    // "0".
                    if (json.has("homeShow")) {
                        String homeShow = json.getString("homeShow");
                        PreferencesUtil.setPreferences(ExitApplication.context, "homeShow", homeShow);
                        ExitApplication.getInstance(context).indexMessage("0");
                    }

                    if (tempJson != null) {
                        // checkDeviceIsBing is itself a JSON string inside the object. A missing
                        // key gives "", which fails to parse and ends in the catch.
                        String checkDeviceIsBing = tempJson.optString("checkDeviceIsBing");
                        // Status "1" saves the phone as bound and "0" as unbound. Any other value
                        // leaves the saved state unchanged.
                        JSONObject deviceJson = new JSONObject(checkDeviceIsBing);
                        String status = deviceJson.optString("status");
                        if ("1".equals(status)) {
                            Utils.savePhoneBindInfo(GTXLoginActivity.this, true);
                        } else if ("0".equals(status)) {
                            Utils.savePhoneBindInfo(GTXLoginActivity.this, false);
                        }
                    }
                    if (tempJson != null) {
                        // The upper-limit entry is read the same way, but inverted: "1" saves
                        // false and "0" saves true.
                        String tempJsonCheck = tempJson.optString("checkBingDeviceupperLimit");
                        tempJson = new JSONObject(tempJsonCheck);
                        String status = tempJson.optString("status");
                        if ("1".equals(status)) {
                            Utils.saveBindLimit(GTXLoginActivity.this, false);
                        } else if ("0".equals(status)) {
                            Utils.saveBindLimit(GTXLoginActivity.this, true);
                        }
                    }
                    // The right is granted when the text occurs anywhere in the raw session JSON,
                    // not only as a key.
                    if (sessionId.contains("HomeAppliancesOrder")) { //包含此字段表示  有 家电订单权限
                        Utils.saveVipElectrickRight(GTXLoginActivity.this, true);
                    } else {
                        Utils.saveVipElectrickRight(GTXLoginActivity.this, false);
                    }

                    // 解析单点登录
                    String status = json.getString("status");
                    // Status "1" saves the login token to "loginInfo", the global
                    // ConstantData.mToken and dataMgr, then asks for user info. Any other status
                    // shows "密码不正确".
                    if ("1".equals(status)) {
                        // 保存单点登录的token
                        String token = json.getString("token");
                        // The same preferences file as userInfoData, under the key logintoken.
                        SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
                        sp.edit().putString("logintoken", token).commit();
                        ConstantData.mToken = token;
                        dataMgr.setToken(token);
                        // 获取用户信息
                        dataMgr.getUserInfo();
                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (dialog != null) {
                                    MyToast.showToast(GTXLoginActivity.this, "密码不正确");
                                    dialog.dismiss();
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception in the block, including JSON parse errors, shows the
                    // dynamic-password prompt and closes the dialog on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        MyToast.showToast(GTXLoginActivity.this, "请重新获取动态密码");
                                        dialog.dismiss();
                                    }

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * A second login path, sent through NetEngine with a fixed IBAOSTEEL system type and the
     * device code from DeviceUtils. It applies the same caching and flag handling as LoginTest,
     * but reads them from a typed LoginBean.
     */
    public void LoginByHttp(String userid) {
        String url = ConstantData.KLPLOGINURL;
        // Gson turns the nested maps into standard JSON, for example
        // {"data":{"systemType":"IBAOSTEEL","isBsp":"1","workNumber":"u1",…}}. HashMap does not
        // fix the key order.
        Map<String, String> innerMap = new HashMap<String, String>();
        innerMap.put("systemType", "IBAOSTEEL");
        innerMap.put("isBsp", "1");
        innerMap.put("workNumber", userid);
        innerMap.put("password", et_password.getText().toString().trim());
        innerMap.put("loginType", "1");
        innerMap.put("passwordType", passwordType);
        innerMap.put("deviceId", DeviceUtils.getDeviceUniqueCode());

        // The inner map is wrapped under a single "data" key, the same envelope the string payload
        // in login() uses.
        Map<String, Object> outterMap = new HashMap<String, Object>();
        outterMap.put("data", innerMap);
        Gson gson = new Gson();

        LogUtil.showLargeLog("namespace = " + "http://webService.server.passwd.operatingPlatform.baosteel.com");
        LogUtil.showLargeLog("method = " + "login");
        LogUtil.showLargeLog("url = " + url);
        // 日志中不输出密码
        LogUtil.showLargeLog("params workNumber = " + userid);

        // Arguments are the namespace, the operation name "login", the endpoint from
        // ConstantData.KLPLOGINURL and the JSON text.
        NetEngine.getInstance().send("http://webService.server.passwd.operatingPlatform.baosteel.com", "login", url, gson.toJson(outterMap), new NetCallBack() {
            @Override
            public void onSucess(Object data) {
                // The success data is cast to JSONObject, so NetEngine must deliver the reply as
                // one.
                JSONObject json = (JSONObject) data;
                try {
                    LogUtil.showLargeLog("loginJsonResult = " + new Gson().toJson(data));
                    Gson gs = new Gson();
                    // The reply is mapped onto LoginBean through its text form.
                    LoginBean loginInfo = gs.fromJson(json.toString(), LoginBean.class); //json2pojo

                    // A reply without a status returns without dismissing the loading dialog.
                    if (loginInfo == null || loginInfo.getData().getStatus() == null) {
                        return;
                    }

                    // Status "1" caches the typed username, the user id passed in and the token
                    // from the body. The whole reply becomes the session.
                    if (loginInfo.getData().getStatus().equals("1")) {
                        LogUtil.showLargeLog("登录成功");
                        BaseDBUtil.reset();

                        CacheUtil.getInstance().setUserName(et_username.getText().toString());
                        CacheUtil.getInstance().setPwd(et_password.getText().toString());
                        CacheUtil.getInstance().setChineseName("");
                        CacheUtil.getInstance().setUserId(userid);
                        CacheUtil.getInstance().setToken(loginInfo.getData().getToken());
                        // The session here is the Gson form of the whole response object.
                        // LoginTest uses a header value instead.
                        CacheUtil.getInstance().setSession(gs.toJson(data));

                        CacheUtil.getInstance().setXmasLastLoginTime(System.currentTimeMillis());

                        IcolleagueProtocol.Message msg = SynSysMessageRequestTool.bulidSynSysMessageRequest();
                        NetWork.getInstance().sendMessage(msg);

                        com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendSSORequest(new GetSsoRequst(), null);

                        if (ICContext.getInstance().getAppStoreController() != null) {
                            ICContext.getInstance().getAppStoreController().initAppStoreDisplay();
                        }
                        if (ICContext.getInstance().getMineController() != null) {
                            ICContext.getInstance().getMineController().getUserInfo();
                        }

                        if (loginInfo.getData().getHomeShow() != null) {
                            String homeShow = loginInfo.getData().getHomeShow();
                            PreferencesUtil.setPreferences(ExitApplication.context, "homeShow", homeShow);
                            ExitApplication.getInstance(context).indexMessage("0");
                        }

                        // The binding flags use the same rules as LoginTest: "1" means bound or
                        // not at limit, "0" the reverse. Nested values are JSON strings, and both
                        // getters are null-checked first.
                        if (loginInfo.getData().getDeviceBing() != null && loginInfo.getData().getDeviceBing().getCheckDeviceIsBing() != null) {
                            String checkDeviceIsBing = loginInfo.getData().getDeviceBing().getCheckDeviceIsBing();
                            JSONObject deviceJson = new JSONObject(checkDeviceIsBing);
                            String status = deviceJson.optString("status");
                            if ("1".equals(status)) {
                                Utils.savePhoneBindInfo(GTXLoginActivity.this, true);
                            } else if ("0".equals(status)) {
                                Utils.savePhoneBindInfo(GTXLoginActivity.this, false);
                            }
                        }
                        if (loginInfo.getData().getDeviceBing() != null && loginInfo.getData().getDeviceBing().getCheckBingDeviceupperLimit() != null) {
                            String checkDeviceIsBing = loginInfo.getData().getDeviceBing().getCheckBingDeviceupperLimit();
                            JSONObject deviceJson = new JSONObject(checkDeviceIsBing);
                            String status = deviceJson.optString("status");
                            if ("1".equals(status)) {
                                Utils.saveBindLimit(GTXLoginActivity.this, false);
                            } else if ("0".equals(status)) {
                                Utils.saveBindLimit(GTXLoginActivity.this, true);
                            }
                        }
                        // Substring test on the serialised reply, as in LoginTest.
                        if ((gs.toJson(data)).contains("HomeAppliancesOrder")) { //包含此字段表示  有 家电订单权限
                            Utils.saveVipElectrickRight(GTXLoginActivity.this, true);
                        } else {
                            Utils.saveVipElectrickRight(GTXLoginActivity.this, false);
                        }
                    } else {
                        // A non-"1" status closes the dialog and shows the server message if there
                        // is one.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (loginInfo.getData().getMsg() != null) {
                            ToastUtil.showShort(getApplicationContext(), loginInfo.getData().getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr err) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * 保存用户的信息
     */
    @Override
    public void saveUserInfo() {
        // Each commit writes to disk at once. The username and password are those trimmed in
        // login().
        userInfoData.edit().putString("username", mUsername).commit();
        userInfoData.edit().putString("nickName", mUserNickname).commit();
        userInfoData.edit().putString("pwd", mPwd).commit();
        // The flag is saved in both branches. setViewsShow reads it to decide whether to refill
        // the password.
        if (isCheck) {
            userInfoData.edit().putBoolean("isCheck", isCheck).commit();
        } else {
            userInfoData.edit().putBoolean("isCheck", isCheck).commit();
        }
    }

    @Override
    protected void getShowData() {
    }

    @Override
    protected void getParentParas() {
    }

    /**
     * Refills the form from "loginInfo". The username is always restored; the password only when
     * remember-password was on, with isCheck defaulting to true.
     */
    @Override
    protected void setViewsShow() {
        // 将已保存用户名和密码放到输入框上（记住密码勾上时带密码）
        isCheck = userInfoData.getBoolean("isCheck", true);
        // With no saved user, the field gets "".
        mUsername = userInfoData.getString("username", "");
        et_username.setText(mUsername);
        // When the flag is on, the saved password is filled in and the checkbox is shown on. When
        // it is off, the password field is emptied and the checkbox is shown off.
        if (isCheck) {
            mPwd = userInfoData.getString("pwd", "");
            et_password.setText(mPwd);
            check_iv.setImageResource(R.drawable.checkbox_on);
        } else {
            check_iv.setImageResource(R.drawable.checkbox_off);
            et_password.setText("");
        }
        // If the version name cannot be read, the label is left empty instead of failing.
        try {
            tv_version.setText("v" + BaseTools.getVersionName(activity));
        } catch (Exception e1) {
            e1.printStackTrace();
            tv_version.setText("");
        }
    }

    /**
     * Every dataMgr callback goes back to this activity. OnReceiveHandlerMsg replaces it with a
     * new instance before logging in.
     */
    @Override
    protected void initViewDataMgr() {
        dataMgr = new LoginDataMgr(this);
    }


    @Override
    public void setRightButton(TextView rightButton) {
    }

    /**
     * The left navigation button just closes the login screen.
     */
    @Override
    public void setLeftButton(TextView leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The layout that findViews reads its ids from.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.login_gtx;
    }

    @Override
    public boolean onlyLeftNaviButton() {
        return false;
    }

    @Override
    public boolean onlyTitle() {
        return true;
    }

    @Override
    protected boolean setWindowOrientation() {
        return false;
    }

    /**
     * Routes data-manager results by the type of the parsed structure: LoginParse goes to
     * parseFirst, anything else to parseSecond. A null result means a network error.
     */
    @Override
    public void uiCallBack(MyBaseBusi baseBusi) {
        if (baseBusi != null) {
            if (baseBusi.getBaseStruct() instanceof LoginParse) {
                parseFirst(baseBusi);
            } else {
                parseSecond(baseBusi);
            }
        } else {
            // The loading dialog is dismissed here without a null check, so one must be open when
            // a null result arrives.
            MyToast.showToast(context, "网络异常,请稍后再试");
            dialog.dismiss();
        }
    }

    /**
     * Handles the first-stage login reply. Status "1" saves the nickname, the user token id and
     * the optional simToken values, then starts the permission check. "0", "-5" and "-2" show
     * messages, and anything else counts as a network error.
     */
    @Override
    public void parseFirst(MyBaseBusi baseBusi) {
        System.out.println(baseBusi.toString());
        JSONObject jsonObject = baseBusi.getBaseStruct().jsonObject;
        try {
            // A null object, a missing status or msg, or any parse exception all end with the
            // network-error toast and the dialog closed.
            if (jsonObject != null) {
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("msg");
                // "0" shows the server message as a toast.
                if ("0".equals(status)) {
                    dialog.dismiss();
                    MyToast.showToast(context, msg);
                } else if ("1".equals(status)) {// 登录成功，读取用户信息后验证登录权限
                    // The user attributes sit under "attr". getString throws when a key is
                    // missing, which goes to the catch.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("attr");
                    mUserNickname = jsonObject2.getString("parameter_username");
                    parameter_usertokenid = jsonObject2.getString("parameter_usertokenid");
                    // extattr is a JSON string. It is parsed only if the text contains "simToken",
                    // and then UMC_LOGIN_NO must also be present.
                    String extattr = jsonObject2.getString("extattr");
                    // For example, extattr "{}" skips this block, leaving umc_login_no empty, so
                    // validateThread sends USER_LOGIN_NO ''.
                    if (extattr.contains("simToken")) { // 如果扩展属性有token值，设置为公用的token
                        JSONObject extattrObject = new JSONObject(extattr);
                        ConstantData.mToken = extattrObject.getString("simToken");
                        umc_login_no = extattrObject.getString("UMC_LOGIN_NO");

                    }
                    // The check runs on a background thread, and its result comes back through
                    // OnReceiveHandlerMsg.
                    validateThread();
                } else if ("-5".equals(status)) {
                    // "-5" shows the server message in a dialog, while "-2" shows a fixed network
                    // message. Their OK buttons only close the dialog.
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                    builder.setTitle("提示");
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else if ("-2".equals(status)) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                    builder.setTitle("提示");
                    builder.setMessage("网络异常,请稍后再试");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else {
                    // Any other status is treated as a network error.
                    MyToast.showToast(context, "网络异常,请稍后再试");
                    dialog.dismiss();
                }
            } else {
                MyToast.showToast(context, "网络异常,请稍后再试");
                dialog.dismiss();
            }
        } catch (Exception e) {
            // Failures in the parse go here and get the same network-error handling.
            e.printStackTrace();
            MyToast.showToast(context, "网络异常,请稍后再试");
            dialog.dismiss();
        }
    }

    /**
     * Handles the second-stage login reply. Status "1" saves the credentials and closes the
     * screen. "0", "-5", "-2" and "-1" each show the server message in a dialog, and other
     * statuses only close the loading dialog.
     */
    @Override
    public void parseSecond(MyBaseBusi baseBusi) {
        System.out.println(baseBusi.toString());
        JSONObject jsonObject = baseBusi.getBaseStruct().jsonObject;
        try {
            if (jsonObject != null) {
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("msg");
                // Each error status closes the loading dialog first, then shows the message in an
                // OK-only dialog.
                if ("0".equals(status)) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                    builder.setTitle("提示");
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else if ("1".equals(status)) {// 登录成功，保存用户信息后关闭登录界面
                    // Saves the credentials before finishing, so setViewsShow can restore them
                    // next time.
                    saveUserInfo();
                    finish();
                } else if ("-5".equals(status)) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                    builder.setTitle("提示");
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else if ("-2".equals(status)) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                    builder.setTitle("提示");
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else if ("-1".equals(status)) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(getResources().getDrawable(ConstantData.getAppIcon()));
                    builder.setTitle("提示");
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else {
                    // An unknown status closes the loading dialog without any message.
                    dialog.dismiss();
                }
            } else {
                MyToast.showToast(context, "网络异常,请稍后再试");
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception, the server message is shown if the raw JSON has a "msg" key.
            // Otherwise, or if reading it fails, a generic error is shown, and the dialog is
            // closed when present.
            if (jsonObject != null) {
                if (jsonObject.toString().contains("msg")) {
                    try {
                        MyToast.showToast(context, jsonObject.getString("msg"));
                        dialog.dismiss();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        MyToast.showToast(context, "访问网络错误，请稍后再试");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    MyToast.showToast(context, "访问网络错误，请稍后再试");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            } else {
                MyToast.showToast(context, "访问网络错误，请稍后再试");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        }
    }


    /**
     * The HttpCallback hooks are empty, so results reported through them are ignored.
     */
    @Override
    public void done(String msg, int tag) {
    }

    @Override
    public void error(String msg) {
    }

    /**
     * Runs the validation outcome from validateThread on the thread of the inherited mHandler.
     * Failure and exception both toast and close the dialog; success starts the second login
     * stage.
     */
    @Override
    protected void OnReceiveHandlerMsg(Message msg) {
        switch (msg.what) {
            case FAILVALIDATE://没有访问权限
                MyToast.showToast(context, "您未获应用授权，请联系管理员或拨打客服电话4001234567-2咨询");
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case SUCCESSVALIDATE://登录成功
                // The login log is written on a background thread, with no waiting and no use of
                // its result.
                saveLoginInfoThread();
                saveUserInfo();
                // A new data manager bound to this activity, with mUsername and fixed second and
                // third arguments. Its reply returns through uiCallBack to parseSecond.
                dataMgr = new LoginDataMgr(this);
                dataMgr.login(mUsername, "Marvel", "2");
                break;
            case CALLEXCEPTION://网络异常
                // CALLEXCEPTION is sent when the reply from the permission check is not valid
                // JSON.
                MyToast.showToast(context, "网络异常,请稍后再试");
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }

    }

    /**
     * 验证登录权限
     */
    @Override
    public void validateThread() {

        // The web service call blocks on the network, and Android does not allow network calls on
        // the main thread, so it runs on a new thread and reports back only through mHandler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] param = null;
                WebServiceRequest service = new WebServiceRequest();
                // The request payload, for example
                // {'userId':'123456','code':'MOB_SALES','USER_LOGIN_NO':''} when no simToken was
                // returned.
                String account = "{'userId':'" + et_username.getText().toString() + "','code':'MOB_SALES','USER_LOGIN_NO':'" + umc_login_no + "'}";
                param = new String[]{"data", account};
                Log.v("权限验证参数", account);
                List<String[]> paramList = new ArrayList<>();
                paramList.add(param);
                // same service as URL, on the configured host (jituan_url)
                Object json = WebServiceRequest.CallWebService(method, namespace, paramList, ConstantData.JITUAN_URL);
                // The reply must be a JSON string whose "data" value is text.
                try {
                    JSONObject obj = new JSONObject((String) json);
                    String result = obj.getString("data");
                    // Passing is detected by the substring 通过 anywhere in data. Any other text
                    // posts FAILVALIDATE.
                    if (result.contains("通过")) {
                        mHandler.sendEmptyMessage(SUCCESSVALIDATE);
                    } else {
                        mHandler.sendEmptyMessage(FAILVALIDATE);
                    }
                } catch (JSONException e) {
                    // A malformed reply posts CALLEXCEPTION, which OnReceiveHandlerMsg shows as a
                    // network error.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(CALLEXCEPTION);
                }
            }
        }).start();
    }

    //保存登录日志
    private void saveLoginInfoThread() {
        // Fire and forget: the thread sends {'data':{'workNumber':…,'appID':'GTX_android'}} to
        // saveLoginInfo and nothing reads the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] param = null;
                WebServiceRequest service = new WebServiceRequest();
                // mUsername is the trimmed username set in login().
                String account = "{'data':{'workNumber':'" + mUsername + "','appID':'GTX_android'}}";
                param = new String[]{"data", account};
                List<String[]> paramList = new ArrayList<>();
                paramList.add(param);
                // idrServices on the configured host (khgz_querybindcustomer_url names the same service)
                WebServiceRequest.CallWebService("saveLoginInfo", "http://idrMonitoringPlatform.com", paramList, ConstantData.KHGZ_QUERYBINDCUSTOMER_URL);
            }
        }).start();
    }

    /**
     * The final success step. It saves the first-run status, the password and the remember flag,
     * records the login, routes through launchApp, closes the loading dialog and finishes.
     */
    @Override
    public void loginOK() {
        // Saved before any navigation, so the next screen sees the updated status.
        PreferenceUtils.saveAPPFTTStatus(this);
        userInfoData.edit().putString("pwd", mPwd).commit();
        userInfoData.edit().putBoolean("isCheck", isCheck).commit(); // 记住密码, read by setViewsShow
        // Records the nickname from parseFirst together with the username.
        dbHelper.insertLogin(mUserNickname, mUsername);

        String userId = Utils.getUserId(activity);
        if (userId.toLowerCase().contains("b")) {
            userId.replaceAll("b", "").replaceAll("B", "");
        }
        // The user id saved by Utils is also stored as the login name in launchApp.
        launchApp(Utils.getUserId(this));
        if (dialog != null) {
            dialog.dismiss();
        }

        // finish() runs on every path, including the gesture-guide and app-to-app cases, where
        // launchApp does not finish the activity itself.
        finish();
    }


    /**
     * Shows the wrong-password toast and closes the loading dialog if there is one.
     */
    public void loginFail() {
        MyToast.showToast(context, "密码不正确");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each failure hook closes the loading dialog before showing its message. Dismissing first
     * stops the spinner from staying over the message.
     */
    @Override
    public void netError() {
        if (dialog != null) {
            dialog.dismiss();
        }
        MyToast.showToast(activity, "网络不可用，请检查网络设置");
    }

    /*
     * 服务器连接失败
     */
    @Override
    public void connectServerErr() {
        // Closes the dialog and reports that the server could not be reached.
        if (dialog != null) {
            dialog.dismiss();
        }
        MyToast.showToast(activity, "访问服务器失败，请稍后再试");
    }

    /**
     * Instead of a toast, this error opens the blocking no-permission dialog.
     */
    @Override
    public void segnoErr() {
        if (dialog != null) {
            dialog.dismiss();
        }
        showHintDialog();
    }

    /**
     * Non-cancelable, with a single exit button that finishes the activity. Builder errors are
     * caught and only logged.
     */
    private void showHintDialog() {
        try {
            String appName = ConstantData.getAppName();
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("您尚未开通" + appName + "的使用权限,请拨打4001234567-2进行咨询!");
            // Back and outside touches are blocked, so the only way out is the exit button.
            alert.setCancelable(false);
            alert.setNeutralButton("退出", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same structure as showHintDialog, but shows any message and finishes on OK.
     */
    private void showErrDialog(String msg) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(msg);
            alert.setCancelable(false);
            alert.setNeutralButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 程序入口
     */
    private void launchApp(String account) {

        // The account is saved as the login name before any route is chosen.
        PreferenceUtils.saveLoginName(GTXLoginActivity.this, account);
        // An app-to-app start with a valid data type (not -1) returns without opening another
        // screen. loginOK then finishes the activity.
        boolean isWeChat = getIntent().getBooleanExtra(
                "start_type_app2app", false);
        int dataType = getIntent().getIntExtra(
                "app2app_data_type", -1);
        if (isWeChat && dataType != -1) {

            return;
        }

        // Route order: a bound phone goes to the gesture setup or to the main screen; the mobile
        // value compared below goes straight to the main screen; anything else goes to phone
        // binding, with verification on.
        if (Utils.getIsPhoneBound(this)) {
            // With no saved pattern the user is sent to set one up. When one exists, the main
            // screen opens with verification off.
            if (!ExitApplication.getInstance(GTXLoginActivity.this).getLockPatternUtils().savedPatternExists()) {
                // This branch does not finish the activity itself; loginOK finishes it right
                // after.
                Intent intent = new Intent(GTXLoginActivity.this, GuideGesturePasswordActivity.class);
                startActivity(intent);
            } else {
                // Cleared so that the main screen is not asked to verify again after a fresh
                // login.
                ExitApplication.isOpenVerify = false;
                startActivity(new Intent(GTXLoginActivity.this, MainActivity.class));
                GTXLoginActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                LogUtil.showLargeLog("3333333");
            }
        } else if (Utils.getUserMobile(context).equals("***********")) {
            // If the saved mobile equals this exact literal, binding is skipped and the main
            // screen opens.
            ExitApplication.isOpenVerify = false;
            startActivity(new Intent(GTXLoginActivity.this, MainActivity.class));
            GTXLoginActivity.this.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            LogUtil.showLargeLog("44444444444");
        } else {
            // Verification is switched on before the user is sent to bind a phone.
            ExitApplication.isOpenVerify = true;
            startActivity(new Intent(context, PhoneBindActivity.class));
            GTXLoginActivity.this.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    /**
     * Called by MessageSubject for Login_Response messages, possibly off the main thread. The
     * protocol message is wrapped and posted to myHandler so that the UI work runs on its looper.
     */
    @Override
    public void receive(IcolleagueProtocol.Message msg) {
        // what stays 0. MyHandler only reads obj.
        Message message = new Message();
        message.obj = msg;
        myHandler.sendMessage(message);

    }

    /**
     * Processes socket login replies with the same caching and session-JSON parsing that LoginTest
     * applies to HTTP replies. Only message type 6 is handled, and other types are ignored.
     */
    private class MyHandler extends Handler {

        /**
         * Lets handleMessage detect that the activity is gone and drop the message.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // If the activity has been collected, the message is dropped before any cast or UI
            // work.
            if (mActivity.get() == null) {
                return;
            }
            // The cast assumes receive() put every message here, which holds for messages posted
            // from this class.
            IcolleagueProtocol.Message msg = (IcolleagueProtocol.Message) message.obj;
            int type = msg.getType().getNumber();
            // 登录响应
            if (type == 6) {

                // A true result flag leads to caching and parsing. A false one closes the dialog
                // and shows the username-or-password error.
                IcolleagueProtocol.Response response = msg.getResponse();
                if (response.getResultFlag()) {
                    IcolleagueProtocol.LoginResponse loginResponse = response.getLogin();

                    if (loginResponse != null) {
                        LogUtil.showLargeLog("loginResponse = " + loginResponse.toString());
                        // Unlike LoginTest, the user id and token come from the protocol reply,
                        // and the session text is getSessionId().
                        BaseDBUtil.reset();
                        String token = loginResponse.getToken();
                        String userId = loginResponse.getUserId();
                        TextUtils.isEmpty(userId);
                        CacheUtil.getInstance().setUserName(et_username.getText().toString());
                        CacheUtil.getInstance().setPwd(et_password.getText().toString());
                        CacheUtil.getInstance().setChineseName("");
                        CacheUtil.getInstance().setUserId(userId);
                        CacheUtil.getInstance().setToken(token);
                        CacheUtil.getInstance().setSession(loginResponse.getSessionId());

                        CacheUtil.getInstance().setXmasLastLoginTime(System.currentTimeMillis());

                        IcolleagueProtocol.Message m = SynSysMessageRequestTool.bulidSynSysMessageRequest();
                        NetWork.getInstance().sendMessage(m);

                        com.velnevik.icolleague2.utils.net.NetWork.getInstance().sendSSORequest(new GetSsoRequst(), null);

                        if (ICContext.getInstance().getAppStoreController() != null) {
                            ICContext.getInstance().getAppStoreController().initAppStoreDisplay();
                        }
                        if (ICContext.getInstance().getMineController() != null) {
                            ICContext.getInstance().getMineController().getUserInfo();
                        }
                        // 解析所需字段
                        try {
                            // The session id must be JSON holding a "data" object. A parse error
                            // shows the dynamic-password prompt, and only JSONException is caught
                            // here.
                            JSONObject json = new JSONObject(loginResponse.getSessionId());
                            json = json.getJSONObject("data");
                            LogUtil.showLargeLog("GTXLoginAc json=" + loginResponse.getSessionId());

                            toastMsg = json.getString("msg");
                            LogUtil.showLargeLog("msg = " + toastMsg);
                            String loginToken = "";
                            JSONObject tempJson = json.optJSONObject("deviceBing");
                            if (json.has("homeShow")) {
                                String homeShow = json.getString("homeShow");
                                PreferencesUtil.setPreferences(ExitApplication.context, "homeShow", homeShow);
                                ExitApplication.getInstance(context).indexMessage("0");
                            }

                            // The binding flags follow the same rules as LoginTest: "1"/"0" for
                            // bound and the inverted mapping for the upper limit, with other
                            // values ignored.
                            if (tempJson != null) {
                                String checkDeviceIsBing = tempJson.optString("checkDeviceIsBing");
                                JSONObject deviceJson = new JSONObject(checkDeviceIsBing);
                                String status = deviceJson.optString("status");
                                if ("1".equals(status)) {
                                    Utils.savePhoneBindInfo(GTXLoginActivity.this, true);
                                } else if ("0".equals(status)) {
                                    Utils.savePhoneBindInfo(GTXLoginActivity.this, false);
                                }
                            }
                            if (tempJson != null) {
                                String tempJsonCheck = tempJson.optString("checkBingDeviceupperLimit");
                                tempJson = new JSONObject(tempJsonCheck);
                                String status = tempJson.optString("status");
                                if ("1".equals(status)) {
                                    Utils.saveBindLimit(GTXLoginActivity.this, false);
                                } else if ("0".equals(status)) {
                                    Utils.saveBindLimit(GTXLoginActivity.this, true);
                                }
                            }
                            if (loginResponse.getSessionId().contains("HomeAppliancesOrder")) { //包含此字段表示  有 家电订单权限
                                Utils.saveVipElectrickRight(GTXLoginActivity.this, true);
                            } else {
                                Utils.saveVipElectrickRight(GTXLoginActivity.this, false);
                            }

                            // Status "1" saves the token to "loginInfo", ConstantData.mToken and
                            // dataMgr, then fetches user info. Any other value shows "密码不正确".
                            String status = json.getString("status");
                            if ("1".equals(status)) {
                                loginToken = json.getString("token");
                                SharedPreferences sp = getSharedPreferences("loginInfo", MODE_PRIVATE);
                                sp.edit().putString("logintoken", loginToken).commit();
                                ConstantData.mToken = loginToken;
                                dataMgr.setToken(loginToken);
                                // 获取用户信息
                                dataMgr.getUserInfo();

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (dialog != null) {
                                            MyToast.showToast(GTXLoginActivity.this, "密码不正确");
                                            dialog.dismiss();
                                        }

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Shows the prompt on the UI thread and closes the dialog if one
                            // exists.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (dialog != null) {
                                                MyToast.showToast(GTXLoginActivity.this, "请重新获取动态密码");
                                                dialog.dismiss();
                                            }

                                        }
                                    });
                                }
                            });
                        }

                    }
                } else {

                    // A false result flag closes the dialog before showing the centred error
                    // toast.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (dialog != null) {
                                        DialogUtil.showCustomToast(mActivity.get(), "用户名或密码错误.", Gravity.CENTER);
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                }

            }

        }
    }

    /**
     * Undoes the two registrations made in onCreate, before the base teardown.
     */
    @Override
    protected void onDestroy() {
        // Without this, MessageSubject would keep delivering to a destroyed activity.
        MessageSubject.getInstance().removeObserver(
                this, IcolleagueProtocol.MSG.Login_Response);
        // The receiver was registered in onCreate, and a receiver that was never registered cannot
        // be unregistered. Keeping the two paired avoids that exception.
        unregisterReceiver(reciver);
        super.onDestroy();
    }

    /**
     * 处理intent 传递过来的数据
     */
    private void initData() {
        // Reads three boolean extras, each defaulting to false, and shows a matching notice.
        // Several can be true at once, and then their dialogs stack.
        Intent intent = this.getIntent();
        boolean isFromTwoLoginExit = intent.getBooleanExtra("isFromTwoLoginExit", false);
        boolean isFormSessionTimeOut = intent.getBooleanExtra("sessionTimeOut", false);
        // isFromTwoLoginExit shows the identity-expired warning.
        if (isFromTwoLoginExit) {
            String warnningText = "当前身份过期，请重新登录";
            showWarnning(warnningText);
        }
        // For a session timeout, a type extra above 0 (for example 1) gives the password-changed
        // warning. A missing type or 0 gives the identity-expired warning.
        if (isFormSessionTimeOut) {
            int type = getIntent().getIntExtra("type", 0);
            if (type > 0) {
                showWarnning("您的账户密码已修改，请重新登录");
            } else {
                String warnningText = "当前身份过期，请重新登录";
                showWarnning(warnningText);
            }

        }

        // A user-initiated logout shows the short-lived logout notice.
        if (intent.getBooleanExtra("isFromClickLoginOut", false)) {
            showLoginOutDialog(GTXLoginActivity.this, "您已注销");
        }

    }

    /**
     * 提示用户重新登录
     *
     * @param warnningText
     */
    private void showWarnning(String warnningText) {
        // A CustomDialog with one confirm button, which only closes the dialog.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(GTXLoginActivity.this);
        customBuilder.setTitle("温馨提示")
                .setMessage(warnningText)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        CustomDialog customDialog = customBuilder.create();
        customDialog.show();
    }

    /**
     * Shows the logout text in a custom-styled dialog, then closes it two seconds later through
     * mOutLoginHandler. The user can also close it by touching outside.
     */
    private void showLoginOutDialog(Context context, String text) {
        mLoginOutDialog = new Dialog(context, com.velnevik.email.R.style.customDialog);
        RelativeLayout loginOutLayout = (RelativeLayout) LayoutInflater
                .from(context).inflate(R.layout.dialog_login_out_layout, null);
        TextView showHint = (TextView) loginOutLayout
                .findViewById(R.id.show_hint_text);
        showHint.setText(text);
        // 外部是否消失
        mLoginOutDialog.setCanceledOnTouchOutside(true);
        // The inflated layout's show_hint_text view carries the message, and the layout becomes
        // the dialog content.
        mLoginOutDialog.setContentView(loginOutLayout);
        mLoginOutDialog.show();
        // After 2000 ms the runnable sends what 1000, and handleMessage dismisses the dialog if it
        // is still showing.
        mOutLoginHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1000;
                mOutLoginHandler.sendMessage(msg);
            }
        }, 2000);
    }
}
