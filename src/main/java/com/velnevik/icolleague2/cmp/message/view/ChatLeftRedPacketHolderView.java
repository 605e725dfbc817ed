/*
 * Shows a red-packet message: after the inherited refresh, it hands the content to the red-packet
 * view and binds a long press that opens the quick action bar with type "redPacket".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

/**
 * 红包消息UI
 * 
 */
public class ChatLeftRedPacketHolderView extends ChatLeftBaseHolderView {
	private MessageRedPacketView messageRedPacketView;

	public ChatLeftRedPacketHolderView(Context context, View convertView) {
		super(context, convertView);
		messageRedPacketView = (MessageRedPacketView) convertView.findViewById(R.id.message_redpacket_view);
	}

	@Override
	public void refresh() {
		super.refresh();
		if (mMessageUiVo != null) {
			messageRedPacketView.setContent(mMessageUiVo.getContent(), true);
			messageRedPacketView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showChildQuickActionBar(v, "redPacket");
					return true;
				}
			});
		}
		// This is set outside the null check, so the bubble background is applied even when no
		// message is bound.
		contentLayout.setBackgroundResource(R.drawable.chat_recv_meeting_msg_bg);
	}
}
