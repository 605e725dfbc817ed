/*
 * Changes the signed-in user's password. The save button checks the three fields in order and,
 * when all checks pass, sends the old and new password through UserService, then shows a toast and
 * closes the screen on success. The back button in the title and the hardware back key both just
 * finish the activity.
 */
package com.welbefen.kit.internal.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.UserService;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.BaseActivity;

/**
 * 修改密码界面
 */
public class SystemChangePasswordActivity extends BaseActivity {
    private EditText oldPwdEdit = null;
    private EditText newPwdEdit = null;
    private EditText confirmPwdEdit = null;

    private ImageButton leftbutton = null;

    private LinearLayout saveButtonLayout = null;

    private TextView system_titleName = null;

    /**
     * setContentView must come first, since every findViewById below reads from that layout.
     */
    private void initView() {
        setContentView(R.layout.mx_system_change_password);
        system_titleName = (TextView) this.findViewById(R.id.title_name);
        system_titleName.setText(R.string.mx_setting_change_password);

        oldPwdEdit = (EditText) findViewById(R.id.oldPwd);
        newPwdEdit = (EditText) findViewById(R.id.newPwd);
        confirmPwdEdit = (EditText) findViewById(R.id.newPwdConfirm);
        saveButtonLayout = (LinearLayout) findViewById(R.id.save_btn_layout);
        saveButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String oldPwd = oldPwdEdit.getText().toString();
                String newPwd = newPwdEdit.getText().toString();
                String newPwdConfirm = confirmPwdEdit.getText().toString();
                // Checks run in order and stop at the first failure: an old password that is blank
                // after trimming, then a new password that is blank after trimming, then a
                // mismatch.
                if ("".equals(oldPwd.trim())) {
                    CommonUtils.showToast(SystemChangePasswordActivity.this, "请输入旧密码", Toast.LENGTH_SHORT);
                } else if ("".equals(newPwd.trim())) {
                    CommonUtils.showToast(SystemChangePasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT);
                } else if (!newPwdConfirm.equals(newPwd)) {
                    CommonUtils.showToast(SystemChangePasswordActivity.this, "新密码两次输入不一致", Toast.LENGTH_SHORT);
                } else {
                    UserService userManager = new UserService();

                    userManager.changePassword(oldPwd, newPwd, new ApiCallback(
                            SystemChangePasswordActivity.this, true, "提示", "正在处理") {

                        @Override
                        public void failure(MXError mxError) {
                            // On failure the screen stays open with the fields as typed, after the
                            // base callback's handling.
                            super.failure(mxError);
                        }

                        @Override
                        public void success(Object response) {
                            CommonUtils.showToast(SystemChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT);

                            finish();
                        }

                    });
                }

            }
        });
        leftbutton = (ImageButton) this.findViewById(R.id.title_left_button);
        leftbutton.setOnClickListener(leftBtnListener);
    }

    private View.OnClickListener leftBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here and closes the screen; every other key goes to the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
