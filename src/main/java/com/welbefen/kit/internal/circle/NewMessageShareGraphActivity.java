/*
 * Shares a web link, read from the "MXKIT_WEB_SHARE_GRAPH" extra, to a group with an optional
 * comment. It follows the same flow as the message share screen: initView inflates the preview and
 * restores the per-identity draft, onPause saves it, and sendNewMessage checks the group before
 * calling shareMessage. Here the link object is passed instead of a message id. When the link is
 * missing, the preview stays unfilled.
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

import com.welbefen.kit.MXKit;
import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.api.bean.ShareLink;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.ClipboardHelper;
import com.welbefen.kit.internal.common.view.ConversationEditText;

import java.util.ArrayList;

public class NewMessageShareGraphActivity extends NewMessageTextActivity {

    private ShareLink link = null;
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
        // A group id of -1 means no recipient was chosen, so only a toast is shown.
        if (groupId == -1) {
            CommonUtils.showToast(NewMessageShareGraphActivity.this, "请选择接收人", Toast.LENGTH_SHORT);
        } else {
            ApiCallback apiCallback = new ApiCallback(this, true, "提示",
                    "正在处理") {

                @Override
                public void failure(MXError error) {
                    super.failure(error);
                }

                @Override
                public void success(Object result) {
                    // A null result closes the screen without broadcasting or clearing the draft.
                    if (result != null) {
                        CommonUtils.showToast(NewMessageShareGraphActivity.this, "分享成功", Toast.LENGTH_SHORT);
                        saveLastSelectedGroup();
                        // Broadcasts "com.welbefen.refreshhome" after a successful share. This
                        // screen sets no activity result.
                        Intent intent = new Intent("com.welbefen.refreshhome");
                        sendBroadcast(intent);
                        // Stops the onPause triggered by finish from saving the already-shared
                        // text as a draft.
                        shouldSaveDraft = false;
                        if (identityId != -1)
                            CommonUtils.clearDraft(mContext, identityId);
                    }
                    finish();
                }
            };

            // The link object replaces the message id, which is passed as null.
            helper.shareMessage(groupId, null, link, body, attachmentIds, topicAttachments, apiCallback);

        }
    }

    @Override
    protected void initView() {
        RelativeLayout content = (RelativeLayout) rootView.findViewById(R.id.plugin);
        // Uses its own preview layout; editText must come from this view before any draft is
        // appended to it.
        sharePreviewView = LayoutInflater.from(this).inflate(R.layout.mx_new_message_sub_share_graph, null);
        content.addView(sharePreviewView);

        editText = (ConversationEditText) sharePreviewView.findViewById(R.id.text);
        editText.setHint(R.string.mx_share_message_hint);
        titleName.setText(R.string.mx_share_message);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setText(R.string.mx_share);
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
        // Read after super.onCreate, so the preview view already exists when showShareLink fills
        // it.
        link = (ShareLink) getIntent().getSerializableExtra("MXKIT_WEB_SHARE_GRAPH");
        showShareLink();
    }

    private void showShareLink() {

        if (link != null) {
            ImageView imageView = (ImageView) sharePreviewView.findViewById(R.id.avatar);
            TextView userName = (TextView) sharePreviewView.findViewById(R.id.title);
            if (link.getThumbnail() != null && !"".equals(link.getThumbnail())) {
                // A thumbnail not starting with "http" is treated as a server-relative path:
                // "/img/a.png" becomes the configured host followed by "/img/a.png". Values
                // starting with "http", including "https", are loaded as given.
                if (!link.getThumbnail().startsWith("http")) {
                    CommonUtils.loadImage(MXKit.getInstance().getKitConfiguration().getServerHost() + link.getThumbnail(), imageView);

                } else {
                    CommonUtils.loadImage(link.getThumbnail(), imageView);
                }
                // The image view is made visible only when the link has a non-empty thumbnail.
                imageView.setVisibility(View.VISIBLE);
            }
            // The link title is rendered as HTML.
            userName.setText(Html.fromHtml(link.getTitle()));
        }
    }

    @Override
    protected void onPause() {
        // Saves the trimmed comment once per set flag, as the message share screen does.
        String content = editText.getText().toString().trim();
        if (identityId != -1 && shouldSaveDraft) {
            CommonUtils.saveDraft(this, content, identityId);
            shouldSaveDraft = false;
        }
        super.onPause();
    }
}
