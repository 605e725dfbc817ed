/*
 * Binds a message shown by XYMessageView: the content goes to setContent with true as the second
 * argument, and the meeting message bubble background is applied.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

public class ChatRightXiaoYuHolderView extends ChatRightBaseHolderView {

    private XYMessageView xyMessageView;

    public ChatRightXiaoYuHolderView(Context context, View convertView) {
        super(context, convertView);

        xyMessageView = (XYMessageView) convertView.findViewById(R.id.xy_message_view);
        // The listener is registered once in the constructor rather than on each refresh, because
        // it never reads the bound message.
        xyMessageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showChildQuickActionBar(v, "xiaoyu");

                return true;
            }
        });

    }

    @Override
    public void refresh() {

        super.refresh();

        if(mMessageUiVo != null){

            xyMessageView.setContent(mMessageUiVo.getContent(),true);

        }

        // This runs even when no message is bound, because it sits outside the null check.
        this.contentLayout.setBackgroundResource(R.drawable.chat_send_meeting_msg_bg);
    }
}
