/*
 * Builds an event message on top of the NewMessageActivity compose screen, adding fields for
 * theme, location and content and pickers for start, end and sign-up deadline times. commit runs
 * validateInput, which checks the fields and the time order, chooses the group id and calls the
 * inherited uploadAttachments. The overridden appendUploadedFileUris then receives the uploaded
 * file URIs, passes them to the parent's version and creates the message with
 * helper.createActionMessage. On success it returns the created message to the caller and
 * finishes. Mentions picked through the person listener are inserted into the content field by
 * insertMentions.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ComposeCallback;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.DateTimePickerDialog;
import com.welbefen.kit.DateTimeSelectListener;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewMessageActionActivity extends NewMessageActivity implements ComposeCallback {
	EditText actionTheme;
	EditText actionLocation;
	EditText actionContent;
	TextView startText;
	TextView endText;
	TextView confirmText;

	/**
	 * Picker strings in the form yyyy年M月d日 HH:mm, fed back to each dialog as its initial value and
	 * parsed again by checkTimeOrder.
	 */
	String startTime, endTime, confirmTime;

	/**
	 * Parsed values sent to the server; validateInput treats a null or blank one as a time not yet
	 * chosen.
	 */
	String startTimeStamp, endTimeStamp, confirmTimeStamp;

	private int groupId = -1;

	/**
	 * One listener serves all three time rows, branching on the clicked view's id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DateTimePickerDialog dialog = null;

			int viewId = view.getId();
			/** 选择活动开始的时间 */
			if (viewId == R.id.action_start_item) {
				dialog = new DateTimePickerDialog(NewMessageActionActivity.this, R.style.mx_common_dialog, "请选择开始时间",
						startTime, new DateTimeSelectListener() {

							@Override
							public void onSelected(String date) {
								startTime = date;
								// The four-digit year and its suffix character are five
								// characters, so substring(5) shows the date from the month
								// onward.
								startText.setText(startTime.substring(5));

								// Start, end and deadline are all parsed to the minute.
								startTimeStamp = DateFormatUtils.parseToTimestamp("yyyy年M月d日 HH:mm", date);
							}
						});
			/** 选择活动结束的时间 */
			} else if (viewId == R.id.action_end_item) {
				dialog = new DateTimePickerDialog(NewMessageActionActivity.this, R.style.mx_common_dialog, "请选择结束时间",
						endTime, new DateTimeSelectListener() {

							@Override
							public void onSelected(String date) {
								endTimeStamp = DateFormatUtils.parseToTimestamp("yyyy年M月d日 HH:mm", date);
								endTime = date;
								endText.setText(endTime.substring(5));
							}
						});
			/** 选择最晚报名时间 */
			} else if (viewId == R.id.action_confirm_item) {
				dialog = new DateTimePickerDialog(NewMessageActionActivity.this, R.style.mx_common_dialog, "请选择截止时间",
						confirmTime, new DateTimeSelectListener() {

							@Override
							public void onSelected(String date) {

								confirmTimeStamp = DateFormatUtils.parseToTimestamp("yyyy年M月d日 HH:mm", date);
								confirmTime = date;
								confirmText.setText(confirmTime.substring(5));
							}
						});
			}
			dialog.show();
		}
	};

	/**
	 * Uses strict after, so equal times pass: a start equal to the end is allowed, and so is a
	 * deadline equal to the start. The deadline is checked against the start only; since start is
	 * not after end, it cannot be after the end either.
	 */
	private boolean checkTimeOrder() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月d日 HH:mm");

		try {
			Date s = formatter.parse(startTime);
			Date e = formatter.parse(endTime);
			if (s.after(e)) {
				CommonUtils.showToast(this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT);
				return false;
			}

			Date c = formatter.parse(confirmTime);

			if (c.after(s)) {
				CommonUtils.showToast(this, "报名截止时间不能晚于开始时间", Toast.LENGTH_SHORT);
				return false;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Each failed check shows one toast and stops, so the user fixes fields one at a time in this
	 * order.
	 */
	protected void validateInput() {
		String actionMessageTheme = actionTheme.getText().toString();
		if (actionMessageTheme == null || actionMessageTheme.trim().length() == 0) {
			CommonUtils.showToast(this, "请输入活动主题", Toast.LENGTH_SHORT);
			return;
		}

		if (startTimeStamp == null || startTimeStamp.trim().length() == 0) {
			CommonUtils.showToast(this, "请选择开始时间", Toast.LENGTH_SHORT);
			return;
		}

		if (endTimeStamp == null || endTimeStamp.trim().length() == 0) {
			CommonUtils.showToast(this, "请选择结束时间", Toast.LENGTH_SHORT);
			return;
		}

		if (confirmTimeStamp == null || confirmTimeStamp.trim().length() == 0) {
			CommonUtils.showToast(this, "请选择截止时间", Toast.LENGTH_SHORT);
			return;
		}

		String actionLocaltion = actionLocation.getText().toString();
		if (actionLocaltion == null || actionLocaltion.trim().length() == 0) {
			CommonUtils.showToast(this, "请输入活动地点", Toast.LENGTH_SHORT);
			return;
		}

		// Runs only after all three timestamps are set, and each picker callback sets its display
		// string in the same step.
		if (!checkTimeOrder()) {
			return;
		}

		// Uses the chosen group object when contacts are being sent and one is picked; otherwise
		// it falls back to the inherited selectedGroupId.
		if (needSendContact && selectedGroup != null) {
			groupId = selectedGroup.getId();
		} else {
			groupId = selectedGroupId;
		}

		uploadAttachments(false);
	}

	@Override
	public void appendUploadedFileUris(ArrayList<String> fileUris) {

		/** 调用父类的方法 */
		submitToParent(fileUris);

		String content = actionContent.getText().toString();
		String theme = actionTheme.getText().toString();
		String location = actionLocation.getText().toString();
		helper.createActionMessage(groupId, theme, location, content, startTimeStamp, endTimeStamp,
				confirmTimeStamp, fileUris, topicAttachments, new ApiCallback(
						NewMessageActionActivity.this, true, "提示", "正在处理") {

					@Override
					public void failure(MXError error) {
						super.failure(error);
					}

					@Override
					public void success(Object result) {
						CommonUtils.showToastResource(NewMessageActionActivity.this,
								R.string.mx_message_create_complete_toast_action, Toast.LENGTH_SHORT);
						saveLastSelectedGroup();
						Intent intent = new Intent();
						// The result is read as a list, and its first element is returned as the
						// created message.
						intent.putExtra("messagePO", (Serializable) ((ArrayList) result).get(0));
						NewMessageActionActivity.this.setResult(RESULT_OK, intent);
						NewMessageActionActivity.this.finish();
						// Called after setResult and finish, so the result is already set when it
						// runs.
						NewMessageActionActivity.this.onMessageSent();
					}
				});
	}

	@Override
	public void insertMentions(List<WBPersonPO> mentions) {
		int start = actionContent.getSelectionStart();

		Editable edit = actionContent.getEditableText();

		String msg = "";
		for (WBPersonPO personPO : mentions) {
			msg += " @" + personPO.getName();
		}
		msg = msg + " ";

		if (start < 0 || start >= edit.length()) {
			edit.append(msg);
		} else {
			edit.insert(start, msg);
		}
	}

	/**
	 * Lets code in this class reach the parent's appendUploadedFileUris, which this class
	 * overrides.
	 */
	public void submitToParent(ArrayList<String> fileUris) {
		super.appendUploadedFileUris(fileUris);
	}

	@Override
	public void commit() {
		validateInput();
	}

	/**
	 * Runs after super.onCreate and uses the inherited titleName, title buttons, rootView and
	 * bottomBar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleName.setText(title);

		titleLeftButton.setVisibility(View.VISIBLE);
		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setText(R.string.mx_send);

		RelativeLayout plugin = (RelativeLayout) rootView.findViewById(R.id.plugin);
		final View v = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_action, null);
		plugin.addView(v);

		// Found through the activity because the inflated view is already attached under plugin.
		actionTheme = (EditText) findViewById(R.id.action_theme);
		actionLocation = (EditText) findViewById(R.id.action_location);
		actionContent = (EditText) findViewById(R.id.action_content);

		RelativeLayout actionItem = (RelativeLayout) v.findViewById(R.id.action_start_item);

		startText = (TextView) actionItem.findViewById(R.id.action_start);

		actionItem = (RelativeLayout) v.findViewById(R.id.action_end_item);
		endText = (TextView) actionItem.findViewById(R.id.action_end);

		actionItem = (RelativeLayout) v.findViewById(R.id.action_confirm_item);
		confirmText = (TextView) actionItem.findViewById(R.id.action_confirm);

		actionItem = (RelativeLayout) v.findViewById(R.id.action_start_item);
		actionItem.setOnClickListener(clickListener);

		actionItem = (RelativeLayout) v.findViewById(R.id.action_end_item);
		actionItem.setOnClickListener(clickListener);

		actionItem = (RelativeLayout) v.findViewById(R.id.action_confirm_item);
		actionItem.setOnClickListener(clickListener);

		// Registers this activity as the person listener, so picked mentions come back through
		// insertMentions.
		super.setPersonListener(this);

		bottomBar.refresh();
	}
}
