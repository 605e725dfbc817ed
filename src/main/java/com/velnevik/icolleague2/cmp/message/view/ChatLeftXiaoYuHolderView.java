/*
 * Shows a message through the XY message view on the meeting-style bubble, with a long press
 * opening the quick action bar as type "xiaoyu".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

public class ChatLeftXiaoYuHolderView extends ChatLeftBaseHolderView {
	private XYMessageView xyMessageView;

	public ChatLeftXiaoYuHolderView(Context context, View convertView) {
		super(context, convertView);
		xyMessageView = (XYMessageView) convertView.findViewById(R.id.xy_message_view);
	}

	@Override
	public void refresh() {
		super.refresh();
		if (mMessageUiVo != null) {
			xyMessageView.setContent(mMessageUiVo.getContent(), false);
			xyMessageView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showChildQuickActionBar(v, "xiaoyu");
					return true;
				}
			});
		}
		// This is applied even when no message is bound, so the background does not depend on the
		// data.
		contentLayout.setBackgroundResource(R.drawable.chat_recv_meeting_msg_bg);
	}
}
