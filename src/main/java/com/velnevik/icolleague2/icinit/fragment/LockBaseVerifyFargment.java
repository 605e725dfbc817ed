/*
 * Unlocks by checking a drawn pattern against the one stored for the lock user. The remaining-try
 * count is persisted per user through LockCache, with 3 meaning a full allowance. Success restores
 * it to 3, clears the launcher state and calls gohome. The last failed try resets the password and
 * calls gologin. A forget-password dialog wipes lock and app data and restarts at LoginActivity.
 */
package com.velnevik.icolleague2.icinit.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.activity.LoginActivity;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.icolleague2.view.CustomDialog;
import com.velnevik.ui.pattern.LockCache;
import com.velnevik.ui.pattern.PatternLockView;

public class LockBaseVerifyFargment extends BaseFragment {
    private PatternLockView mPatternLockView;
    public static final String SET_LOCK_ACTION = ".SET_LOCK_ACTION";
    private TextView mPromptView;
    private boolean   mNeedVerifyPreviousPassword = false;
    private String        mUserId;
    private int        mUnlockCount;
    private AlertDialog dialog;
    private TextView versionTv;
    private LockCallback callBack;
    private Activity activity;

    /**
     * Prefixes the suffix with the package name, so package "a.b" yields "a.b.SET_LOCK_ACTION".
     */
    public static String getSetLockAction(Context context) {
        return context.getPackageName() + SET_LOCK_ACTION;
    }


    /**
     * This class never assigns the field, so this getter reports false.
     */
    public boolean ismNeedVerifyPreviousPassword() {
        return mNeedVerifyPreviousPassword;
    }

    public void setCallBack(LockCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_lock_base_verify, container, false);
        versionTv = (TextView) view.findViewById(R.id.curr_version);
        versionTv.setText("V" + PackageUtils.getVersionName(activity));
        mPromptView = (TextView) view.findViewById(R.id.setting_check_pin_tv_prompt);
        mPatternLockView = (PatternLockView) view.findViewById(R.id.setting_check_pin_plv_pattern_lock);
        mUserId = LockCache.getLockUserId(getActivity());
        // The count is reloaded from storage, so failed tries carry over between screens; the
        // prompt appears only when some tries are already used.
        mUnlockCount = LockCache.getLockCount(activity, mUserId);
        if (mUnlockCount != 3) {
            showPrompt("还有" + mUnlockCount + "次输入机会");
        }
        mPatternLockView.setIsSet(false);
        Button forget = (Button)view.findViewById(R.id.setting_forget_pwd);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPwd();
            }
        });
        try {
            if (!TextUtils.isEmpty(CacheUtil.getInstance().getAppData("pin-text-color"))){
                int pin_color= Color.parseColor(CacheUtil.getInstance().getAppData("pin-text-color"));
                forget.setTextColor(pin_color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the field false, this passes true and replaces the false set a few lines above.
        mPatternLockView.setIsSet(!mNeedVerifyPreviousPassword);

        mPatternLockView.setOnCompleteListener(new PatternLockView.OnDrawActionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(String pwd) {

                if (mPatternLockView.verifyPassword(mUserId,pwd)) {
                    showPrompt(R.string.pattern_login_success);
                    // Success restores the full allowance of 3 before leaving, so the next lock
                    // screen starts fresh.
                    LockCache.saveLockCount(activity, 3, mUserId);
                    LockCache.clearLauncher(activity);
                       if(callBack != null){
                           callBack.gohome();
                       }
                } else {
                    //密码错误
                    mPatternLockView.markError(1000);
                    // Worked count from 3: failures leave 2 and then 1, both saved. A failure at 1
                    // resets the password and calls gologin instead of saving 0.
                    if (mUnlockCount > 1) {
                        mUnlockCount--;
                        LockCache.saveLockCount(activity, mUnlockCount, mUserId);
                        showPrompt("还有" + mUnlockCount + "次输入机会");

                    } else {
                        String userId = LockCache.getLockUserId(activity);
                        if(!TextUtils.isEmpty(userId)){
                            LockCache.resetPassWord(activity, userId);
                        }
                        if(callBack != null){
                            callBack.gologin();
                        }
                    }

                    // An empty drawing that fails verification has already used up a try before
                    // the too-short prompt appears, and the view is left uncleared.
                    if (!TextUtils.isEmpty(pwd)) {
                        mPatternLockView.clearPassword();
                    } else {
                        showPrompt("解锁图案太短，连接至少四个点");
                    }
                }
            }
        });
        return view;
    }


    private void showPrompt(int resId) {
        mPromptView.setVisibility(View.VISIBLE);
        mPromptView.setText(resId);

    }

    private void showPrompt(String prompt) {
        mPromptView.setVisibility(View.VISIBLE);
        mPromptView.setText(prompt);

    }

    /**
     * Confirming clears the lock data, the launcher flag and the app cache. It then starts
     * LoginActivity in a new task that replaces the existing task's back stack and finishes this
     * activity.
     */
    public void forgetPwd() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("密码锁将被清空，跳往登录页面?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LockCache.clearData(activity);
                LockCache.saveLockLauncher(activity, false);
                CacheUtil.getInstance().clearData();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                activity.finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
