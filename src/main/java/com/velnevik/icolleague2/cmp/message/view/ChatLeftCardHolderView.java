/*
 * Received card row: base binding, then the card content and a long-press menu of type "card".
 * That menu offers delete and forward only when the message has an attachment id.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

/**
 * 聊天界面对方卡片消息holder
 */
public class ChatLeftCardHolderView extends ChatLeftBaseHolderView {

	private MessageCardView messageCardView;

	public ChatLeftCardHolderView(Context context,View view){
		super(context,view);
		messageCardView = (MessageCardView) view
				.findViewById(R.id.message_card_view);
	}

	public void refresh() {
		super.refresh();
		if(mMessageUiVo != null){
			messageCardView.setContent(mMessageUiVo.getContent());
			messageCardView.setmAdapterItemLongClick(new AdapterItemLongClick() {
				
				@Override
				public void onItemLongClick(View view, int pos, String type) {
					showChildQuickActionBar(view, "card");
				}
			});
		}
		// Replaces the default bubble set by super, even when no message is bound.
		contentLayout.setBackgroundResource(R.drawable.skin_share_wc_left_nor);
	}

}
