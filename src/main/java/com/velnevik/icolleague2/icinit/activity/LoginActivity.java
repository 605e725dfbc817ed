/*
 * Runs the login screen: it shows username and password fields with hints read from a parsed XML
 * config, a version label, a settings entry and an eye icon that reveals the password for a short
 * time. At creation it reads intent extras that say how the screen was reached (expired session,
 * changed password, logout, sharing) and shows the matching notice. Login is started by the button
 * or the keyboard's Done action. It checks that both fields are filled and the network is up, then
 * calls loginIC, whose callback posts message 1 or 0 to mHandler so the result is handled on the
 * UI thread. On success the lock-password type is chosen from the config's pin list and the user
 * moves on to LockSetActivity with fromShare and filePathJson passed along. A second handler
 * dismisses the logout dialog two seconds after it appears.
 */
package com.velnevik.icolleague2.icinit.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.util.LoginGestureDetector;
import com.velnevik.icolleague2.utils.BitmapUtil;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.NetWorkUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.cmp.message.ICLoginCallback;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.initdata.InitConfig;
import com.velnevik.icolleague2.utils.initdata.ParseXmlFile;
import com.velnevik.icolleague2.utils.initdata.PinItem;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.ui.pattern.LockCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends Activity {
    private EditText usernameEditText;
    private EditText passwordEditText;
    /**
     * Stays null unless the intent carries isFromClickLoginOut; it is built in showLoginOutDialog
     * and kept here so mOutLoginHandler can close it later.
     */
    private Dialog mLoginOutDialog;
    private Button loginBtn;
    private boolean showPwdText;//密码显示or隐藏标示
    private boolean fromShare;//是否来自于共享
    /**
     * Read from the launching intent and passed unchanged to LockSetActivity after a successful
     * login; null when the extra is absent.
     */
    private String filePathJson;
    private TextView versionTv;//版本号
    /**
     * Replaced in onCreate by the config's hint map; initData reads its "username" and "password"
     * keys.
     */
    private Map<String, String> mapHint = new HashMap<>();

    /**
     * Built at the end of initData; onTouchEvent hands every touch to it.
     */
    private GestureDetector gestureDetector;

    /**
     * Every message except the delayed password re-hide (11), which does not come from a login
     * call, first closes the progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 11) {
                DialogUtil.getInstance().cancelProgressDialog();
            }
            switch (msg.what) {
                // Covers every code other than 1 and 11, in practice the failure message 0 whose
                // obj holds the failure text. If obj is not a String the cast throws and a fixed
                // error text is shown instead.
                default:
                    String result;
                    try {
                        result = (String) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = "用户名或密码错误";
                    }
                    DialogUtil.showCustomToast(LoginActivity.this, result, Gravity.CENTER);
                    break;
                case 1:
                    //记住上次登陆的用户名
                    LockCache.resetPassWord(LoginActivity.this, CacheUtil.getInstance().getUserId());
                    LockCache.saveLockUserId(CacheUtil.getInstance().getUserId(), LoginActivity.this);
                    List<PinItem> pingItemList = InitConfig.getInstance().pinList;
                    if (pingItemList != null && !pingItemList.isEmpty()) {
                        for (PinItem item : pingItemList) {
                            // Only items whose defaultValue is "true" and whose id is one of the
                            // three known ids set a type: gesture "0", number "1", dynamic "2". If
                            // several qualify, the last one in the list is written last. If none
                            // qualify, no type is set here.
                            if ("true".equals(item.defaultValue)) {
                                //手势
                                if ("icolleague2.0-gesturepwd".equals(item.id)) {
                                    LockCache.setLockPwdType(LoginActivity.this, "0");
                                //数字
                                }else if("icolleague2.0-numberpwd".equals(item.id)){
                                    LockCache.setLockPwdType(LoginActivity.this, "1");
                                //动态密码
                                }else if("icolleague2.0-dynamicpwd".equals(item.id)){
                                    LockCache.setLockPwdType(LoginActivity.this, "2");
                                }
                            }
                        }
                    }
                    Intent intent =new Intent(LoginActivity.this, LockSetActivity.class);
                    intent.putExtra("fromShare", fromShare);
                    intent.putExtra("filePathJson", filePathJson);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so pressing back in
                    // LockSetActivity does not return here.
                    finish();
                    break;
                case 11:
                    // Delayed auto-hide sent 3 s after the password was revealed. It repeats the
                    // hide branch of the eye click listener, puts the cursor back at the end of
                    // the text and resets the toggle flag.
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                    findViewById(R.id.pwd_show_iv).setBackgroundResource(R.drawable.login_icon_eyeclose);
                    showPwdText = false;
                    break;
            }
        }
    };

    /**
     * Code 1000 closes the logout dialog and 2000 shows it again if it exists and is hidden.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mOutLoginHandler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {


            switch (msg.what) {
                case 1000:
                    if (mLoginOutDialog.isShowing()) {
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
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The config is parsed before initData because initData reads mapHint. findViews must run
        // before initData and initListener, which use the fields it fills.
        ParseXmlFile parseXmlFile = new ParseXmlFile();
        parseXmlFile.parseXml(this);
        mapHint = parseXmlFile.getUserHint(this);
        setNavBar();
        findViews();
        initData();
        initListener();
        CacheUtil.getInstance().clearDBName();
    }

    private void findViews() {
        usernameEditText = (EditText) findViewById(R.id.username_edit_text);
        passwordEditText = (EditText) findViewById(R.id.password_edit_text);
        versionTv = (TextView) findViewById(R.id.curr_version);
        loginBtn = (Button) findViewById(R.id.login_btn);
        findViewById(R.id.layout_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, LoginSetAcitvity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.pwd_show_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any pending auto-hide first. For example, reveal at 0 s (hide due at 3
                // s), hide at 1 s, reveal again at 2 s: without this removal the old message would
                // mask the new reveal at 3 s, after one second instead of three.
                mHandler.removeMessages(11);
                if (showPwdText) {//密码眼睛闭着,图标眨巴眼
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                    findViewById(R.id.pwd_show_iv).setBackgroundResource(R.drawable.login_icon_eyeclose);
                } else {
                    findViewById(R.id.pwd_show_iv).setBackgroundResource(R.drawable.login_icon_eye);
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                    Message message = new Message();
                    message.what = 11;
                    // In 3000 ms message 11 masks the password again unless another tap cancels it
                    // first.
                    mHandler.sendMessageDelayed(message, 3000);
                }
                // The flag is flipped after either branch, so it always matches what the field is
                // showing.
                showPwdText = !showPwdText;
            }
        });
    }

    private void initData() {
        // The label is "V" followed by the package version name.
        versionTv.setText("V" + PackageUtils.getVersionName(this));
        // Config hints override the layout's hints only when they are non-empty.
        if (!TextUtils.isEmpty(mapHint.get("username"))) {
            usernameEditText.setHint(mapHint.get("username"));
        }
        if (!TextUtils.isEmpty(mapHint.get("password"))) {
            passwordEditText.setHint(mapHint.get("password"));
        }
        Intent intent = getIntent();
        fromShare = intent.getBooleanExtra("fromShare", false);
        filePathJson = intent.getStringExtra("filePathJson");

        // Each flag is checked on its own, so more than one notice dialog can open on top of
        // another.
        if(intent.getBooleanExtra("isFromTwoLoginExit", false)){

            showWarnning("当前身份过期，请重新登录");
        }
        if (intent.getBooleanExtra("sessionTimeOut", false)){
            // A positive type shows the password-changed notice; zero or a missing extra shows the
            // expired-identity notice.
            int type = getIntent().getIntExtra("type", 0);
            if (type > 0) {
                showWarnning("您的账户密码已修改，请重新登录");
            } else {
                showWarnning("当前身份过期，请重新登录");
            }
        }
        if (intent.getBooleanExtra("isFromClickLoginOut", false)){
            showLoginOutDialog(LoginActivity.this, "您已注销");
        }

        gestureDetector = new GestureDetector(this, new LoginGestureDetector(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity first hides the soft keyboard of the focused view.
        InputMethodManager inputMethodManager = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));//隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        // The gesture detector's answer decides whether the touch counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }

    private void showWarnning(String msg){

        // One-button notice dialog whose confirm button only dismisses it; it is not stored
        // anywhere.
        CustomDialog.Builder dialog = new CustomDialog.Builder(LoginActivity.this);
        dialog.setTitle("温馨提示");
        dialog.setMessage(msg);
        dialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }

    private void showLoginOutDialog(Context context, String msg) {
        mLoginOutDialog = new Dialog(context, R.style.customDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_login_out_layout, null);
        RelativeLayout mView = (RelativeLayout) contentView;
        TextView showHintText = (TextView)mView.findViewById(R.id.show_hint_text);
        showHintText.setText(msg);


        // A tap outside can close the dialog before the timer. The 1000 handler checks isShowing,
        // so a later timed dismiss does nothing.
        mLoginOutDialog.setCanceledOnTouchOutside(true);
        mLoginOutDialog.setContentView(mView);
        mLoginOutDialog.show();


        // After 2000 ms the runnable sends message 1000 through the same handler, which closes the
        // dialog.
        mOutLoginHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1000;
                mOutLoginHandler.sendMessage(message);
            }
        }, 2000);
    }

    private void initListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye icon appears only while the password has text and is hidden again when
                // the field is emptied.
                if (passwordEditText.getText().toString().length() > 0) {//密码不为空时显示眨巴眼的图标
                    findViewById(R.id.pwd_show_iv).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.pwd_show_iv).setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the Done action starts a login. Returning false leaves the event to the
                // editor's default handling as well.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    onLogin();
                return false;
            }
        });
    }

    /**
     * Returns true after showing one toast when either field is empty. The username is checked
     * first, so if both are empty only the username message appears. A non-empty field hint is
     * used as the message; otherwise a fixed text is used.
     */
    private boolean isTextEmpty() {
        String userName = usernameEditText.getText().toString();
        String userPassword = passwordEditText.getText().toString();
        String nameHint =  usernameEditText.getHint().toString();
        if (TextUtils.isEmpty(userName)) {
            DialogUtil.showCustomToast(LoginActivity.this, TextUtils.isEmpty(nameHint) ? "用户名不能为空":nameHint, Gravity.CENTER);
            return true;
        }
        if (TextUtils.isEmpty(userPassword)) {
            String pwdHint = passwordEditText.getHint().toString();
            DialogUtil.showCustomToast(LoginActivity.this, TextUtils.isEmpty(pwdHint) ? "密码不能为空":pwdHint, Gravity.CENTER);
            return true;
        }
        return false;
    }

    private void onLogin() {
        InputMethodManager inputMethodManager = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));//隐藏软键盘
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        // The checks run in order: both fields filled, network connected, message controller
        // present. If the controller is null nothing happens and no progress dialog is shown.
        if (!isTextEmpty()) {
            if (NetWorkUtil.isNetworkConnected(LoginActivity.this)) {
                final String username = usernameEditText.getText().toString();
                final String password = passwordEditText.getText().toString();
                if (ICContext.getInstance().getMessageController() != null) {
                    // The progress dialog is opened before the call. mHandler closes it when
                    // result message 1 or 0 arrives.
                    DialogUtil.getInstance().showProgressDialog(this);
                    ICContext.getInstance().getMessageController().loginIC(username, password,this, new ICLoginCallback() {

                        @Override
                        public void loginSuccess() {
                            // onDestroy sets mHandler to null, so a callback that arrives after
                            // the screen is gone posts nothing.
                            if(mHandler!=null){
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void loginFail(String msg) {
                            if(mHandler!=null){
                                Message message = new Message();
                                // Code 0 has no case of its own and is handled by the default
                                // branch, which shows obj as the toast text.
                                message.what = 0;
                                message.obj = msg;
                                mHandler.sendMessage(message);
                            }

                        }
                    });
                }
            } else {//网络连接失败
                Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

        }
    }


    @Override
    protected void onDestroy() {
        // Pending auto-hide messages are removed so they cannot touch views after destruction.
        // Nulling the handler makes late login callbacks skip sending.
        DialogUtil.getInstance().cancelProgressDialog();
        if(mHandler!=null){
            mHandler.removeMessages(11);
        }
        mHandler = null;
        super.onDestroy();
    }
    public void setNavBar() {
        // setStatusBarColor and the system-bar background flag exist only from API 21, so older
        // devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try{
                // Falls back to the base module's top colour. If that resource is missing,
                // NotFoundException skips the whole status bar setup.
                int color =getResources().getColor(com.velnevik.icolleague2.base.R.color.top_layout_background);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                String backgroudColr = CacheUtil.getInstance().getAppData("top-backgroud-color");
                // A stored colour is used only when it is exactly seven characters long, the
                // "#RRGGBB" form that Color.parseColor accepts, e.g. "#1A2B3C".
                if (!TextUtils.isEmpty(backgroudColr) && backgroudColr.length() == 7) {
                    color = Color.parseColor(CacheUtil.getInstance().getAppData("top-backgroud-color"));
                    // When BitmapUtil.isShenRGB returns true for the stored colour, the
                    // light-status-bar flag is added so the status bar icons are drawn dark.
                    // Otherwise only the full-screen layout flag is set.
                    if(BitmapUtil.isShenRGB(backgroudColr)) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }else {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }else{
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                getWindow().setStatusBarColor(color);
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
    }

}
