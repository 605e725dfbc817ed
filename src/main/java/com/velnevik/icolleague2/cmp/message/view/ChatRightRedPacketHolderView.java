/*
 * Binds a red packet message: the content goes to MessageRedPacketView with false as the second
 * argument, and a long press on that view opens the quick action bar tagged "redPacket".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

public class ChatRightRedPacketHolderView extends ChatRightBaseHolderView {

    private MessageRedPacketView messageRedPacketView;

    public ChatRightRedPacketHolderView(Context context, View convertView) {
        super(context, convertView);

        messageRedPacketView = (MessageRedPacketView) convertView.findViewById(R.id.message_redpacket_view);
    }

    @Override
    public void refresh() {

        super.refresh();

        if(mMessageUiVo != null){

            messageRedPacketView.setContent(mMessageUiVo.getContent(),false);

            messageRedPacketView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showChildQuickActionBar(v, "redPacket");

                    return true;
                }
            });
        }

        // This sits outside the null check, so the red packet background is applied even when no
        // message is bound.
        this.contentLayout.setBackgroundResource(R.drawable.skin_redpacket_right_bg);
    }
}
