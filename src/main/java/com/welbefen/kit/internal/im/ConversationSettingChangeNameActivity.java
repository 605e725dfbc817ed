/*
 * Renames a conversation: the current name arrives as "Conversation_name" and the id as
 * "Conversation_id". Save rejects a blank name, otherwise sends the rename. Only on success does
 * it return the new name under "Conversation_name" with RESULT_OK. The left button and back key
 * finish without a result.
 */
package com.welbefen.kit.internal.im;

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
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ReadReceiptRequest;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.BaseActivity;

public class ConversationSettingChangeNameActivity extends BaseActivity {

	private EditText nameEditText = null;
	private ImageButton leftbutton = null;
	private Button saveButton = null;
	private TextView system_titleName = null;

	private ReadReceiptRequest service = null;
	private int conversationID = -999;

	private void initView() {
		setContentView(R.layout.mx_conversation_message_setting_change_name);
		// title name
		system_titleName = (TextView) findViewById(R.id.title_name);
		system_titleName.setText(R.string.mx_message_setting_change_title);
		String old_name = getIntent().getStringExtra("Conversation_name");
		// 名称编辑框
		nameEditText = (EditText) findViewById(R.id.changed_name);
		// Null or empty leaves the field blank. Otherwise the cursor goes after the old name.
		if (old_name != null && !"".equals(old_name)) {
			nameEditText.setText(old_name);
			nameEditText.setSelection(old_name.length());
		}
		// -999 if the caller sent no id.
		conversationID = getIntent().getIntExtra("Conversation_id", -999);

		// 保存按钮
		saveButton = (Button) findViewById(R.id.title_right_button);
		saveButton.setText(R.string.mx_save);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String newName = nameEditText.getText().toString();
				// Trimming is used only for the blank check; the name is sent untrimmed.
				if ("".equals(newName.trim())) {
					CommonUtils.showMessage(ConversationSettingChangeNameActivity.this,
							"请输入群聊名称", Toast.LENGTH_SHORT);
				} else {
					service.renameConversation(conversationID, newName,
							new ApiCallback(
									ConversationSettingChangeNameActivity.this,
									true, "提示", "正在处理") {
								@Override
								public void failure(MXError error) {
									super.failure(error);
								}

								@Override
								public void success(Object ret) {
									// The calling settings screen reads this key in
									// onActivityResult.
									Intent intent = new Intent();
									intent.putExtra("Conversation_name",
											newName);
									ConversationSettingChangeNameActivity.this.setResult(RESULT_OK, intent);
									ConversationSettingChangeNameActivity.this.finish();
								}
							});
				}
			}
		});

		// find left button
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
		// Must exist before the save button can be tapped, so it is created before initView.
		service = new ReadReceiptRequest();
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consumes back and finishes with no result, the same as the left button.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
