/*
 * Runs the screen that sets a pattern lock for the stored lock user. If a pattern already exists
 * and the caller did not pass isUnVerifyOld, the user must first draw the old pattern, with three
 * tries. The user then draws a new pattern twice. mCurrentPwd holds the first drawing between the
 * two completions, and a match saves it through LockCache. Outcomes go out through LockCallback:
 * gohome after a save and gologin after too many failed checks.
 */
package com.velnevik.icolleague2.icinit.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.base.LockAbstractActivityHelper;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.util.ICLockManager;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.ui.pattern.LockCache;
import com.velnevik.ui.pattern.PatternLockView;

public class LockBaseSetFargment extends BaseFragment {

    private TextView       mPromptView;
    private PatternLockView mPatternLockView;
    public static final String SET_LOCK_ACTION = ".SET_LOCK_ACTION";
    /**
     * Progress values for mCurrentStepIndex; only STEP_SAVE_FINAL is ever compared, the others
     * just record where the flow stands.
     */
    private static final int STEP_VERFIY_OLD = -1;
    private static final int STEP_DRAW_NEW_1ST = 1;
    private static final int STEP_DRAW_NEW_2ND = 2;
    private static final int STEP_SAVE_FINAL  = 3;

    /**
     * First drawing of the new pattern. While empty, the next completed drawing is either the
     * old-pattern check or the first drawing, depending on mNeedVerifyPreviousPassword.
     */
    private String  mCurrentPwd = "";
    private int     mCurrentStepIndex = STEP_DRAW_NEW_1ST;
    private boolean mNeedVerifyPreviousPassword = false;
    private LinearLayout bottomLayout;
    private boolean isUnVerifyOld;
    private TextView versionTv;
    /**
     * Failed old-pattern checks in this view, kept only in memory and starting at zero each time
     * the fragment is created.
     */
    private int mUnlockCount;


    private Activity activity;
    private String mUserId;
    private View view;
    private LockCallback callBack;

    public void setCallBack(LockCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity  = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_lock_base_set, container, false);

        bottomLayout = (LinearLayout) view.findViewById(R.id.set_password_bottom_layout);
        mPromptView = (TextView) view.findViewById(R.id.please_draw_lock);
        versionTv = (TextView) view.findViewById(R.id.curr_version);
        versionTv.setText("V" + PackageUtils.getVersionName(activity));

        mPatternLockView = (PatternLockView) view.findViewById(R.id.setting_set_pin_plv_pattern_lock);
        mUserId = LockCache.getLockUserId(getActivity());
        // Without arguments isUnVerifyOld stays false, so an existing pattern must be verified
        // first.
        if(getArguments() != null) {
            isUnVerifyOld = getArguments().getBoolean("isUnVerifyOld");
        }
        //切换到数字按钮
        Button chang_lock = (Button)view.findViewById(R.id.setting_change_pwd_type);
        chang_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ICLockManager.getInstance().showChangeLockTypeDialog(getActivity(), callBack);
            }
        });

        //reset button
        Button resetbt = (Button)view.findViewById(R.id.setting_reset);
        resetbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing mCurrentPwd sends the next drawing back to the first-drawing branch, so
                // a half-finished new pattern is dropped.
                showPrompt("密码已清空，请重新设置", false);
                mPatternLockView.clearPassword();
                mCurrentPwd = "";
            }
        });
        // Color.parseColor throws on a malformed value; the catch leaves both buttons with their
        // layout colors.
        try {
            if (!TextUtils.isEmpty(CacheUtil.getInstance().getAppData("pin-text-color"))){
                int pin_color=Color.parseColor(CacheUtil.getInstance().getAppData("pin-text-color"));
                chang_lock.setTextColor(pin_color);
                resetbt.setTextColor(pin_color);

            }


        } catch (Exception e) {
            e.printStackTrace();

        }


        // 初次展示判断旧密码缓存是否存在
        if (isUnVerifyOld ||mPatternLockView.isPasswordEmpty(mUserId)) {
            mNeedVerifyPreviousPassword = false;
            showPrompt(R.string.please_draw_lock, false);
        } else {
            mNeedVerifyPreviousPassword = true;
            mCurrentStepIndex = STEP_VERFIY_OLD;
            showPrompt(R.string.type_in_old_pin, false);
            bottomLayout.setVisibility(View.GONE);
        }
        // Passes false only while the old pattern is being checked; the flag is switched to true
        // again once drawing of a new pattern begins.
        mPatternLockView.setIsSet(!mNeedVerifyPreviousPassword);
        mPatternLockView.setOnCompleteListener(new PatternLockView.OnDrawActionListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(String pwd) {

                // Returns before any state changes, so an empty drawing neither consumes a try nor
                // moves the flow forward.
                if (TextUtils.isEmpty(pwd)) {
                    showPrompt(R.string.ic_password_too_short, false);
                    return;
                }
                // The view is cleared before branching, so every branch starts the next drawing on
                // a blank grid.
                mPatternLockView.clearPassword();

                if (TextUtils.isEmpty(mCurrentPwd)) {
                    /*
                    * check old pwd
                    * */
                    if (mNeedVerifyPreviousPassword) {
                        if (mPatternLockView.verifyPassword(mUserId, pwd)) {
                            mCurrentStepIndex = STEP_DRAW_NEW_1ST;
                            mNeedVerifyPreviousPassword = false;
                            mPatternLockView.setIsSet(true);
                            showPrompt(R.string.ic_verified_type_in_new, false);
                            bottomLayout.setVisibility(View.VISIBLE);

                        } else {
                            // Worked count: the first failure raises the counter to 1 and shows 2
                            // tries left, the second raises it to 2 and shows 1 left, and the
                            // third finds 2, which is not below 2. The third failure therefore
                            // resets the user's stored password and calls gologin.
                            mPatternLockView.markError(1000);
                            if (mUnlockCount< 2) {
                                mUnlockCount++;
                                showPrompt("还有"+(3 - mUnlockCount)+"次输入机会", false);
                            }else {
                                String userId = LockCache.getLockUserId(activity);
                                if(!TextUtils.isEmpty(userId)){
                                    LockCache.resetPassWord(activity, userId);
                                }
                                if(callBack != null){
                                    callBack.gologin();
                                }
                            }

                        }
                    } else {
                        /*
                        * draw first time && 1st
                        * */
                        mPatternLockView.setIsSet(true);
                        // Only the first drawing is kept; the step moves to STEP_DRAW_NEW_2ND and
                        // the next completion is compared against it.
                        mCurrentPwd = pwd;
                        mCurrentStepIndex = STEP_DRAW_NEW_2ND;
                        showPrompt(R.string.input_pattemlock_again, false);
                    }
                } else {
                    final String tmpPwd = pwd;
                    /*
                     * draw new pwd second time
                     * */
                    if (mCurrentPwd.equals(tmpPwd)) {
                        mCurrentStepIndex = STEP_SAVE_FINAL;
                        showPrompt(R.string.input_pattemlock_again, false);

                    } else {
                        showPrompt(R.string.set_pin_mismatch, false);
                        disableNextButton();
                    }
                    // Saving writes the pattern, marks the PIN as not closed for this user and
                    // sets the shared foreground flag before handing control to gohome.
                    if (mCurrentStepIndex == STEP_SAVE_FINAL) {
                        LockCache.savePassword(activity, mUserId, mCurrentPwd);
                        LockCache.setIsClosePin(activity, mUserId, false);
                        showPrompt(R.string.set_pin_succeed, false);
                        LockAbstractActivityHelper.isForeground = true;
                        if(callBack != null){
                            callBack.gohome();
                        }
                    }

                }
            }
        });

        return  view;
    }


    /**
     * 由于一些原因导致当前密码必须被重置
     */
    protected void disableNextButton() {

        // Clearing both the view and mCurrentPwd returns the flow to the first-drawing step.
        mPatternLockView.clearPassword();
        mCurrentPwd = "";

    }

    private void showPrompt(String prompt, boolean isError) {
        mPromptView.setVisibility(View.VISIBLE);
        mPromptView.setText(prompt);
        if (isError) {
            mPromptView.setTextColor(Color.RED);
        } else {
            mPromptView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Unlike the String overload, a non-error prompt leaves the current text color unchanged
     * instead of setting it to black.
     */
    private void showPrompt(int resId, boolean isError) {
        mPromptView.setVisibility(View.VISIBLE);
        mPromptView.setText(resId);
        if (isError) {
            mPromptView.setTextColor(Color.RED);
        }
    }
}
