/*
 * Sets a four-digit PIN for the locked user. If a PIN already exists and the check is not skipped,
 * the old PIN must be entered first. onCreateView picks the starting step from isUnVerifyOld and
 * the stored PIN, wires the change-type and reset buttons, then installs a TextWatcher that runs
 * one step each time the field holds exactly four characters. The steps are: verify the old PIN
 * (three tries, then reset and go to login), take the first entry, then match the confirmation. A
 * match saves the PIN and calls the callback's gohome. mPINCode, isSecondTime and
 * mNeedVerifyPreviousPassword carry state between steps, and the reset button clears the first
 * two.
 */
package com.velnevik.icolleague2.icinit.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.base.LockAbstractActivityHelper;
import com.velnevik.icolleague2.icinit.R;
import com.velnevik.icolleague2.icinit.util.ICLockManager;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.PackageUtils;
import com.velnevik.ui.pattern.LockCache;

import java.util.Timer;
import java.util.TimerTask;

// PIN码设置界面
public class LockNumBaseSetFargment extends BaseFragment {

    // 是否跳过验证原PIN码
    private boolean isUnVerifyOld;

    // 回调处理
    private LockCallback callBack;
    /**
     * Must be called before onCreateView, which reads the flag once to choose the first step.
     */
    public void setisUnVerifyOld(boolean isUnVerifyOld) {this.isUnVerifyOld = isUnVerifyOld;}
    public void setCallBack(LockCallback callBack) {this.callBack = callBack;}

    private Activity activity;
    private TextView versionTv;

    /**
     * Holds the first entry between the two steps. It is emptied on reset, on a mismatch and after
     * the old PIN is verified.
     */
    private String mPINCode;// 存储第一次输入的值
    /**
     * Counts wrong old-PIN entries. Nothing in this class sets it back to zero.
     */
    private int mUnlockCount;
    private TextView mPromptView;
    private EditText mEditText;
    private LinearLayout bottomLayout;

    private boolean isSecondTime; // 标记第二次输入
    private boolean mNeedVerifyPreviousPassword = false; // 是否需要验证以前的密码

    private String mUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View  v = inflater.inflate(R.layout.fragment_num_lock_base_set, container, false); // 绑定布局文件
        mPromptView = (TextView) v.findViewById(R.id.text_tag_tv);
        mEditText = (EditText) v.findViewById(R.id.setting_pin_et_group1_item1);
        bottomLayout = (LinearLayout) v.findViewById(R.id.set_password_bottom_layout);

        // 初始化版本
        versionTv = v.findViewById(R.id.curr_version);
        versionTv.setText("V" + PackageUtils.getVersionName(activity));

        mUserId = LockCache.getLockUserId(activity); // 锁屏用户的userId

        // With an empty stored PIN for this user there is nothing to verify, so setup starts
        // directly.
        if (isUnVerifyOld || TextUtils.isEmpty(LockCache.getPassword(getContext(),mUserId))) { // 无需验证原密码或者还没有PIN码
            showPrompt("设置PIN码", false);
            mNeedVerifyPreviousPassword = false;
        } else { // 需要先验证原PIN码
            showPrompt("请先输入原PIN码", false);
            mNeedVerifyPreviousPassword = true;
        }

        //更改PIN类型
        Button btn_right = (Button) v.findViewById(R.id.setting_change_pwd_type);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same callback is handed on, so the dialog can report through it.
                ICLockManager.getInstance().showChangeLockTypeDialog(getActivity(), callBack);
            }
        });

        //重置PIN
        Button btn_bottom = (Button) v.findViewById(R.id.setting_reset);
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the first entry step only. A pending old-PIN check stays as it was,
                // and so does the failure count. Clearing the text fires the watcher with length
                // 0, which does nothing.
                showPrompt("密码已清空，请重新设置", false);
                mEditText.setText("");
                mPINCode = "";
                isSecondTime = false;
            }
        });


        try {
            if (!TextUtils.isEmpty(CacheUtil.getInstance().getAppData("pin-text-color"))) {
                int colorInt = Color.parseColor(CacheUtil.getInstance().getAppData("pin-text-color"));
                btn_right.setTextColor(colorInt);
                btn_bottom.setTextColor(colorInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initData();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Timer runs its task on its own thread after 100 ms. Cancelling inside the task lets
        // that thread end after the single run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEditText, 0);
            }
        }, 100);
    }

    private void initData() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pin = mEditText.getText().toString();

                // Only a length of exactly 4 acts. Each setText("") inside this method re-enters
                // it with length 0, which is ignored.
                if (pin.length() == 4) { // PIN码为4位
                    if (!isSecondTime) { // 第一次输入完成

                        mPINCode = mEditText.getText().toString();

                        if (mNeedVerifyPreviousPassword) {

                            // 输入的与原密码一致
                            if (TextUtils.equals(LockCache.getPassword(activity,mUserId), mPINCode)) {
                                //原密码验证通过，可以输入新密码
                                mNeedVerifyPreviousPassword = false;
                                // The verified old PIN is dropped so the next four digits start a
                                // fresh first entry. isSecondTime is still false here.
                                mPINCode = "";
                                showPrompt("验证成功, 请输入新PIN码", false);
                                mEditText.setText("");
                            } else { // 验证没通过
                                // 判断当前输入的次数是否达到3次，不是的话，提示还有几次，是的话重置密码，然后退到登录
                                if (mUnlockCount < 2) {
                                    // 记录当前输入的次数
                                    mUnlockCount++;
                                    // Example: the first wrong entry takes the count from 0 to 1
                                    // and shows 2 chances, the second shows 1, and the third wrong
                                    // entry (count 2) goes to the reset branch.
                                    int remCount = 3 - mUnlockCount;
                                    showPrompt("还有" + remCount + "次输入机会", false);
                                    mEditText.setText("");
                                } else {
                                    // Reads the lock user id again instead of using mUserId,
                                    // resets that user's password, then hands control to the
                                    // callback's gologin.
                                    String lastUserId = LockCache.getLockUserId(activity);
                                    if(!TextUtils.isEmpty(lastUserId)){
                                        LockCache.resetPassWord(activity, lastUserId);
                                    }
                                    if(callBack != null){
                                        callBack.gologin();
                                    }
                                }
                            }
                        } else { // 不需要验证旧密码
                            // The first entry stays in mPINCode while the field is cleared for the
                            // confirmation.
                            isSecondTime = true;
                            mEditText.setText("");
                            showPrompt("请再次输入PIN码", false);
                        }
                    } else { // 第二次输入完成
                        // Reads the same field text. At this point it has four characters.
                        String pinCodeTemp = getEditTextGroup1Value();
                        if (TextUtils.isEmpty(pinCodeTemp)) {
                            Toast.makeText(activity, "移动密码不能有空值", Toast.LENGTH_LONG).show();
                            return;
                        }

                        if (TextUtils.equals(mPINCode, pinCodeTemp)) { // 两次输入的密码一致
                            // The PIN is saved and locking is marked not closed for this user
                            // before the shared foreground flag is set and gohome runs.
                            LockCache.savePassword(activity, mUserId, mPINCode);
                            LockCache.setIsClosePin(activity, mUserId, false);
                            showPrompt("设置成功,请记住您的PIN码", false);

                            LockAbstractActivityHelper.isForeground = true;

                            if(callBack != null){
                                callBack.gohome();
                            }
                        } else {
                            //第二次输入的密码不一致
                            showPrompt("与上次输入不一样，请重新设置", true);
                            // On a mismatch, the red prompt stays while the state goes back to the
                            // first entry step.
                            isSecondTime = false;
                            mPINCode = "";
                            mEditText.setText("");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Returns the field's current text copied through a StringBuffer.
     */
    public String getEditTextGroup1Value() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(mEditText.getText().toString());

        return buffer.toString();
    }

    private boolean isPINEmpty() {
        return TextUtils.isEmpty(mEditText.getText().toString());
    }

    /**
     * Shows the text in red for errors and in black otherwise.
     */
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
     * Same as the String overload, but takes a string resource id.
     */
    private void showPrompt(int promptId, boolean isError) {
        mPromptView.setVisibility(View.VISIBLE);
        mPromptView.setText(promptId);
        if (isError) {
            mPromptView.setTextColor(Color.RED);
        } else {
            mPromptView.setTextColor(Color.BLACK);
        }
    }
}
