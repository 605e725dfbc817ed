/*
 * Uses the new-activity form from NewMessageActionActivity to edit an existing activity message.
 * onCreate fills the inherited fields from the MessagePO passed under "message", hides the bottom
 * bar, and makes the title's right button run validateInput. appendUploadedFileUris sends the
 * edited fields to the activity's API URL. On success it returns the updated message as a
 * RESULT_OK result and closes.
 */
package com.welbefen.kit.internal.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.DateFormatUtils;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.ArrayList;

public class UpdateMessageActionActivity extends
		NewMessageActionActivity {
	
	
	/**
	 * The attachment of the message being edited; its API URL is where the update goes. It stays
	 * null when no "message" extra was supplied.
	 */
	ActivityAttachmentPO activityVO;
	
	MessagePO message;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		message = (MessagePO) getIntent().getSerializableExtra("message");
		
		if(message != null){
			
			activityVO = message.getMessageItemPO().getActivityVO();
			
			titleName.setText(R.string.mx_edit_message_action);
			
			titleRightButton.setText(R.string.mx_modify);
			
			// The raw timestamps are kept as well as the formatted strings: the strings fill the
			// labels, and the timestamps are what updateActivity sends.
			startTimeStamp = activityVO.getStart();
			
			endTimeStamp = activityVO.getEnd();
			
			confirmTimeStamp = activityVO.getConfirm_end_time();
			
			startTime = DateFormatUtils.formatDate(activityVO.getStart(),"yyyy年M月d日 HH:mm");
			
			endTime = DateFormatUtils.formatDate(activityVO.getEnd(),"yyyy年M月d日 HH:mm");
			
			confirmTime = DateFormatUtils.formatDate(activityVO.getConfirm_end_time(),"yyyy年M月d日 HH:mm");
			
			actionTheme.setText(activityVO.getTitle());
			
			// substring(5) drops the four-digit year and the year character that the pattern puts
			// first, so each label shows only month, day and time.
			startText.setText(startTime.substring(5));
			
			endText.setText(endTime.substring(5));
			
			confirmText.setText(confirmTime.substring(5));
			
			actionLocation.setText(activityVO.getLocation());
			
			actionContent.setText(activityVO.getDescription());
		}
		
		bottomBar.setVisibility(View.GONE);

		// Setting a new listener replaces any the parent set on this button, so a tap runs
		// validation here.
		titleRightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validateInput();
			}
		});
	}
	
	@Override
	public void appendUploadedFileUris(ArrayList<String> uploadedFileUris) {
		super.sendMessage(uploadedFileUris);
		
		String api_url=activityVO.getApi_url();
		
		String content = actionContent.getText().toString();
		String subject = actionTheme.getText().toString();
		String location = actionLocation.getText().toString();
		
		// Sends the current text of the form with the stored timestamps. On failure only a toast
		// is shown, and the activity stays open with the user's edits intact.
		helper.updateActivity(api_url, subject, location, content, startTimeStamp, endTimeStamp, confirmTimeStamp, new ApiCallback(this,true,"提示","正在处理") {
			
			@Override
			public void success(Object arg0) {
				
				CommonUtils.showToast(UpdateMessageActionActivity.this, "修改成功", Toast.LENGTH_SHORT);
				
				// The success payload is cast to the updated ActivityAttachmentPO and replaces the
				// old one inside message, so the caller gets the edited version under the
				// "message" extra.
				ActivityAttachmentPO vo = (ActivityAttachmentPO) arg0;
				message.getMessageItemPO().setActivityVO(vo);
				
				Intent intent1 = new Intent();
				intent1.putExtra("message", message);
				UpdateMessageActionActivity.this.setResult(Activity.RESULT_OK, intent1);
				
				onAttachmentsReady();
				finish();
			}
			
			@Override
			public void failure(MXError mxError) {
				CommonUtils.showToast(UpdateMessageActionActivity.this, "修改失败", Toast.LENGTH_SHORT);
			}
		});

	}

}
