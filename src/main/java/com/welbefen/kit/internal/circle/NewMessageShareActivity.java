/*
 * Shares an existing circle message to a group with an optional comment. onCreate reads the
 * "message" extra and fills the preview, which needs sharePreviewView and editText to have been
 * set by initView. A draft comment kept per identity is restored in initView, saved in onPause and
 * cleared after a successful share. sendNewMessage checks that a recipient group exists, then
 * calls shareMessage with the message item id and no link.
 */
package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ClipboardHelper;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBTextBodyPO;
import com.welbefen.kit.internal.common.view.ConversationEditText;

import java.util.ArrayList;

public class NewMessageShareActivity extends NewMessageTextActivity {

    private MessagePO sharedMessage = null;
    private View sharePreviewView = null;

    @Override
    protected void sendNewMessage(ArrayList<String> attachmentIds) {

        String body = editText.getText().toString().trim();

        int groupId;
        if (!needSendContact || selectedGroup == null) {
            groupId = selectedGroupId;
        } else {
            groupId = selectedGroup.getId();
        }
        if (groupId == -1) {
            CommonUtils.showToast(NewMessageShareActivity.this, "请选择接收人", Toast.LENGTH_SHORT);
        } else {
            ApiCallback apiCallback = new ApiCallback(this, true, "提示",
                    "正在处理") {

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }

                @Override
                public void success(Object result) {
                    // A null result only closes the screen, with no result set and the draft kept.
                    if (result != null) {
                        CommonUtils.showToast(NewMessageShareActivity.this, "分享成功", Toast.LENGTH_SHORT);
                        saveLastSelectedGroup();
                        Intent data = new Intent();
                        // Returns the server's result list as "share" and the shared message's
                        // thread id as "messageID".
                        data.putExtra("share", (ArrayList) result);
                        data.putExtra("messageID", String.valueOf(sharedMessage.getThreadVO().getId()));
                        setResult(RESULT_OK, data);
                        // Turns off draft saving so the onPause that follows finish does not store
                        // the sent text again.
                        shouldSaveDraft = false;
                        if (identityId != -1)
                            CommonUtils.clearDraft(mContext, identityId);

                    }
                    finish();
                }
            };

            // Identifies the shared message by its message item id, not its thread id, and passes
            // no link.
            helper.shareMessage(groupId, String.valueOf(sharedMessage.getMessageItemPO().getId()), null, body, attachmentIds, topicAttachments, apiCallback);
        }
    }

    @Override
    protected void initView() {
        RelativeLayout content = (RelativeLayout) rootView.findViewById(R.id.plugin);
        sharePreviewView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_share, null);
        content.addView(sharePreviewView);

        editText = (ConversationEditText) sharePreviewView.findViewById(R.id.text);
        titleName.setText(R.string.mx_share_message);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText(R.string.mx_share);
        // An identityId of -1 means there is no draft storage. A stored draft is passed through
        // formatText before being appended to the input.
        if (identityId != -1) {
            String text = CommonUtils.getDraft(this, identityId);
            if (text != null && !"".equals(text)) {
                editText.getEditableText().append(ClipboardHelper.getInstance(this).formatText(this, new SpannableStringBuilder(text)));

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedMessage = (MessagePO) getIntent().getSerializableExtra("message");
        showSharedMessage();
    }

    private void showSharedMessage() {
        ImageView imageView = (ImageView) sharePreviewView.findViewById(R.id.avatar);
        TextView userName = (TextView) sharePreviewView.findViewById(R.id.name);
        TextView contentHeader = (TextView) sharePreviewView.findViewById(R.id.group_name);
        TextView threadName = (TextView) sharePreviewView.findViewById(R.id.content);
        String name = "";

        // Prefers the local contact entry keyed by the sender id as a string, falling back to the
        // sender copy embedded in the message.
        WBPersonPO wbPersonPO = AccountManager.getInstance().getContactMap().get(String.valueOf(sharedMessage.getSenderPO().getId()));
        if (wbPersonPO == null) {
            wbPersonPO = sharedMessage.getSenderPO();
        }
        name = wbPersonPO.getName();

        String avatar = wbPersonPO.getAvatar_url();
        CommonUtils.loadImage(avatar, imageView);
        userName.setText(name);

        contentHeader.setText(sharedMessage.getGroupPO().getName());
        WBTextBodyPO wbTextBodyPO = sharedMessage.getMessageItemPO().getBody();
        // The rich text is rendered as HTML. A missing body renders as empty text, while a body
        // whose rich text is null leaves the view unchanged.
        String rich = "";
        if (wbTextBodyPO != null) {
            rich = wbTextBodyPO.getRich();
        }
        if (rich != null) {
            threadName.setText(Html.fromHtml(rich));
        }
    }

    @Override
    protected void onPause() {
        // Saves the trimmed text once and then clears shouldSaveDraft, so later pauses do not
        // write again unless the flag is set again.
        String content = editText.getText().toString().trim();
        if (identityId != -1 && shouldSaveDraft) {
            CommonUtils.saveDraft(this, content, identityId);
            shouldSaveDraft = false;
        }
        super.onPause();
    }

}
