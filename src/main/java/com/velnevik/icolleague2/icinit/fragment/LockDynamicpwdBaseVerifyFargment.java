/*
 * Checks a login password and a one-time dynamic code with the server before the user may pass the
 * lock screen. onCreateView fills the view fields in initView, attaches click and editor
 * listeners, then runs initData, which reads the isFormLogin argument and the locked user's id.
 * The confirm button and the keyboard's Done action both go to sendRequest, which posts a
 * DynamicpwdVerifyRequest and handles the JSON reply on the UI thread. A successful reply caches
 * the password and calls the callback's gohome. The forget-password dialog can instead clear all
 * cached lock and app data and restart at LoginActivity.
 */
package com.velnevik.icolleague2.icinit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.base.LockAbstractActivityHelper;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.activity.LoginActivity;
import com.velnevik.icolleague2.icinit.request.DynamicpwdVerifyRequest;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.ui.pattern.LockCache;

import okhttp3.Response;

import org.json.JSONObject;

public class LockDynamicpwdBaseVerifyFargment extends BaseFragment {
    private Activity mActivity;
    private TextView versionTv;
    private Button mResetBtn;
    private EditText mEditText,mEditTextPwd;
    private TextView mConfirmTv;
    private TextView mUserNameTv;
    private TextView mWarnTagTv; //提示语
    /**
     * Set in initData. It decides whether the password field is hidden and prefilled, and whether
     * sendRequest also writes lock state after a successful check.
     */
    private boolean isFormLogin; //是否从登录界面来的

    /**
     * Read once in initData from LockCache. It is used only on the success path when isFormLogin
     * is true.
     */
    private String mUserId;

    // 回调处理
    private LockCallback callBack;
    /**
     * Must be set before a successful check to have any effect. With no callback, success only
     * caches the password.
     */
    public void setCallBack(LockCallback callBack) {this.callBack = callBack;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here because onCreate runs before onCreateView, so initView can use it for the
        // version lookup and initData can use it for LockCache.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_dynamic_lock_base_verify, container, false); // 绑定布局文件
        // The order matters: initListener and initData use the view fields that initView assigns.
        initView(v);
        initListener();
        initData();
        return v;
    }

    private void initListener() {
        mResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPwd();
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dynamic code is passed. sendRequest reads the password field itself.
                sendRequest(mEditText.getText().toString());
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendRequest(mEditText.getText().toString());
                }
                // Returning false leaves the Done action to the editor's default handling, even
                // after a request has been sent.
                return false;
            }
        });
    }

    private void initView(View v) {
        mEditText = (EditText) v.findViewById(R.id.setting_pin_et_group1_item1);
        mEditTextPwd = (EditText) v.findViewById(R.id.dynameic_user_pwd_et);
        mResetBtn = v.findViewById(R.id.setting_forget_pwd); //忘记密码
        mConfirmTv = v.findViewById(R.id.pin_dynamicpwd_confirm_tv); //确定
        mUserNameTv = v.findViewById(R.id.dynameic_user_name_tv); //用户名
        mWarnTagTv = v.findViewById(R.id.text_tag_tv);//提示语
        versionTv = v.findViewById(R.id.curr_version);//版本
        //初始化版本
        versionTv.setText("V" + PackageUtils.getVersionName(mActivity));
        // 从缓存获取名字
        try {
            // Any exception from the cache only leaves the name label unset, so the view still
            // builds.
            mUserNameTv.setText(CacheUtil.getInstance().getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects an arguments bundle. A missing isFormLogin key reads as false, which selects the
     * branch that shows the password field.
     */
    private void initData() {
        //获取是否是登录页跳过来的标志
        isFormLogin = getArguments().getBoolean("isFormLogin");
        //获取用户ID
        mUserId = LockCache.getLockUserId(mActivity);

        mResetBtn.setVisibility(View.VISIBLE);
            try {
                // The colour string from app data goes to Color.parseColor, for example "#3366FF".
                // A malformed value throws, the exception is caught, and the button keeps its
                // layout colour.
                if (!TextUtils.isEmpty(CacheUtil.getInstance().getAppData("pin-text-color"))) {
                    int colorInt = Color.parseColor(CacheUtil.getInstance().getAppData("pin-text-color"));
                    mResetBtn.setTextColor(colorInt);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        //初始化焦点，如果是登录页来的，隐藏密码输入框（密码从缓存获取填充），默认输入动态口令，否则键盘上弹，输入登录密码

        if(isFormLogin){
            // The field is hidden but filled with the cached password, so sendRequest's empty
            // check passes and the request uses the cached value.
            mEditTextPwd.setVisibility(View.GONE);
            mEditTextPwd.setText(CacheUtil.getInstance().getPwd());
            //延迟弹出软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 400 ms after initData so the newly inflated view is in place before
                    // focus and the keyboard are requested. Here the target is the dynamic code
                    // field.
                    mEditText.setFocusable(true);
                    mEditText.setFocusableInTouchMode(true);
                    mEditText.requestFocus();
                    InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.showSoftInput(mEditText, 0);
                    }
                }
            },400);
        }else{
            // Not coming from login, so the prompt asks for both values and focus goes to the
            // password field first.
            mWarnTagTv.setText("请输入您的登录密码及口令");
            //延迟弹出软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEditTextPwd.setFocusable(true);
                    mEditTextPwd.setFocusableInTouchMode(true);
                    mEditTextPwd.requestFocus();
                    InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mInputMethodManager != null) {
                        mInputMethodManager.showSoftInput(mEditTextPwd, 0);
                    }
                }
            },400);
        }
    }

    /**
     * 忘记密码
     */
    public void forgetPwd() {
        // Nothing is cleared unless the user confirms. Cancel only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定退出当前用户，跳往登录页面?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Lock data and the lock-launcher flag are cleared before the app cache. This way
                // nothing from the old user is left when LoginActivity starts.
                LockCache.clearData(mActivity);
                LockCache.saveLockLauncher(mActivity, false);
                //清除缓存数据
                CacheUtil.getInstance().clearData();

                Intent intent = new Intent(mActivity, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK removes the existing activities, so back cannot return
                // to the lock screen. The host activity is then finished as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                mActivity.finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Checks the trimmed password first and then the dynamic code. Each empty value shows its own
     * toast and returns before the progress dialog or any network call.
     */
    private void sendRequest(String dynamicpwd) {
        final String userpwd = mEditTextPwd.getText().toString().trim(); //用户输入密码

        if(TextUtils.isEmpty(userpwd)) {
            Toast.makeText(getContext(), "请输入密码。", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(dynamicpwd)) {
            Toast.makeText(getContext(), "请输入您的动态口令。", Toast.LENGTH_SHORT).show();
            return;
        }

        //显示加载等待框
        DialogUtil.getInstance().showProgressDialog(getActivity());

        // Sends the cached user name, the trimmed password and the untrimmed dynamic code.
        NetWork.getInstance().sendRequest(new DynamicpwdVerifyRequest(CacheUtil.getInstance().getUserName(), userpwd, dynamicpwd), new NetWorkCallback() {
            @Override
            public void success(final String responseString, Response response, Object... objects) {
                // The reply can arrive after the fragment has left its activity. In that case it
                // returns without touching any views.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                // A reply counts as accepted only when "code" equals the string
                                // "1000". The "data" field holds a JSON string that is parsed a
                                // second time.
                                if (String.valueOf(1000).equals(jsonObject.get("code"))) {
                                    JSONObject obj = new JSONObject(jsonObject.getString("data"));
                                    String message = obj.getString("message");
                                    // Inside accepted data, only result "success" passes. Any
                                    // other result shows the server's message from the nested
                                    // object.
                                    if ("success".equals(obj.get("result"))) {
                                        // Only when coming from login: PIN locking is marked not
                                        // closed for this user, the shared foreground flag is set,
                                        // and "1" is stored as the user's lock password.
                                        if (isFormLogin) {
                                            LockCache.setIsClosePin(getActivity(), mUserId, false);
                                            LockAbstractActivityHelper.isForeground = true;
                                            LockCache.savePassword(getActivity(), mUserId, "1");
                                        }
                                        //缓存用户密码
                                        CacheUtil.getInstance().setPwd(userpwd);
                                        Log.e(LockDynamicpwdBaseVerifyFargment.class.getSimpleName(), "验证成功");
                                        if(callBack != null){
                                            callBack.gohome();
                                        }
                                    } else {
                                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // The top-level message is shown when the code is anything
                                    // other than "1000".
                                    String message = jsonObject.getString("message");
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // Parse errors are only printed, so the user gets no toast.
                                // Control still reaches the dialog cancel below.
                                e.printStackTrace();
                            }
                        }
                        // Reached for every reply, empty or not, so the progress dialog shown
                        // before the request is always closed while the activity exists.
                        DialogUtil.getInstance().cancelProgressDialog();
                    }
                });

            }

            @Override
            public void fail(int i, String s, Object... objects) {
                // A failed request only closes the progress dialog. No message is shown and the
                // inputs are kept.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.getInstance().cancelProgressDialog();
                        }
                    });
                }
            }
        });
    }
}
