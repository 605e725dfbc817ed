/*
 * Edits one account field named by the edit_item extra, pre-filled from item_value and titled with
 * item_name. Save sends the trimmed text to the account service. On success it returns
 * change_value and change_column with RESULT_OK and finishes; for the name field it first updates
 * and saves the locally stored account.
 */
package com.welbefen.kit.internal.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.AccountService;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserIdentity;

/**
 * 个人信息修改
 */
public class EditAccountChangeItemActivity extends BaseActivity {

	private EditText inputEdit = null;
	private ImageButton leftbutton = null;
	private Button saveButton = null;
	private TextView system_titleName = null;
	private AccountService accountService = null;
	private String itemName = null;
	private String editItem = null;

	private void initView() {
		setContentView(R.layout.mx_edit_account_change_item);

		system_titleName = (TextView) findViewById(R.id.title_name);

		editItem = this.getIntent().getStringExtra("edit_item");
		String value = this.getIntent().getStringExtra("item_value");

		inputEdit = (EditText) findViewById(R.id.item);
		// Places the cursor at the end of the pre-filled text; an absent or empty value leaves the
		// field blank.
		if (value != null && !"".equals(value)) {
			inputEdit.setText(value);
			inputEdit.setSelection(value.length());// 设置光标位置
		}

		itemName = this.getIntent().getStringExtra("item_name");
		system_titleName.setText(itemName);
		// 保存按钮
		saveButton = (Button) findViewById(R.id.title_right_button);
		saveButton.setText(R.string.mx_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String changeValue = inputEdit.getText().toString()
						.trim();// 获取文本值

				// Only the name may not be empty; other items may be saved as empty text. For
				// example, "   " trims to "" and is blocked only when editing the name.
				if ("name".equals(editItem) && "".equals(changeValue)) {
					CommonUtils.showToast(EditAccountChangeItemActivity.this,
							"请输入要修改的姓名", Toast.LENGTH_SHORT);
					return;
				}

				accountService.updateItem(changeValue, editItem,
						new ApiCallback(EditAccountChangeItemActivity.this,
								true, "提示", "正在处理") {
							@Override
							public void failure(MXError error) {
								super.failure(error);
							}

							@Override
							public void success(Object result) {
								// The name is kept in two places: the current identity and the
								// identity-map entry keyed by the current network id as a string.
								// Both are set before the account is saved so they agree.
								if ("name".equals(editItem)) {
									UserAccount account = AccountManager
											.getInstance().getCurrentAccount();
									UserIdentity identity = account
											.getIdentityMap().get(
													String.valueOf(account
															.getCurrentIdentity()
															.getNetwork_id()));
									account.getCurrentIdentity().setName(
											changeValue);
									identity.setName(changeValue);
									AccountManager.getInstance().saveAccount(
											account);
								}

								// The caller learns which column changed and its new value.
								Intent intent = new Intent();
								intent.putExtra("change_value", changeValue);
								intent.putExtra("change_column", editItem);
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						});
			}
		});
		leftbutton = (ImageButton) findViewById(R.id.title_left_button);
		leftbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountService = new AccountService();
		initView();
	}

	/**
	 * Back closes without setting a result, so the caller receives RESULT_CANCELED.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
