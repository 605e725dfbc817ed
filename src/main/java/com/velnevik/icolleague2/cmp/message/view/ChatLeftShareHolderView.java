/*
 * Shows a share message: the content goes to the share view, a long press on that view opens the
 * quick action bar as type "expand", and the left share bubble background is set last.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

/**
 * 分享消息UI
 *
 */
public class ChatLeftShareHolderView extends ChatLeftBaseHolderView {
    private MessageShareView messageShareView;

    public ChatLeftShareHolderView(Context context, View convertView) {
        super(context, convertView);
        messageShareView = (MessageShareView) convertView.findViewById(R.id.message_share_view);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mMessageUiVo != null) {
            messageShareView.setContent(mMessageUiVo.getContent());
            messageShareView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showChildQuickActionBar(v, "expand");
                    return true;
                }
            });
        }
        // This runs whether or not a message is bound, so a reused row always gets this
        // background.
        contentLayout.setBackgroundResource(R.drawable.skin_share_wc_left_nor);
    }

}
