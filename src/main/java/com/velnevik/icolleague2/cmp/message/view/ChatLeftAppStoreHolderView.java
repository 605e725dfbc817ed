/*
 * Fills the app-store child view of a chat row from the bound message. refresh runs the base
 * refresh first, then, if a message is bound, passes its content to the child view and sets a
 * long-click. The long-click opens the quick action bar tagged appstore and consumes the event.
 * The left bubble background is set even when no message is bound.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

/**
 * 应用市场icolleague
 */
public class ChatLeftAppStoreHolderView extends ChatLeftBaseHolderView{
	/**列表子view*/
	private MessageAppStoreView messageAppStoreView;

	public ChatLeftAppStoreHolderView(Context context, View baseView) {
		super(context, baseView);
		// The child is looked up by id in the row layout passed in; the cast needs that id to hold
		// a MessageAppStoreView.
		messageAppStoreView = (MessageAppStoreView) baseView.findViewById(R.id.message_appstore_view);
	}

	@Override
	public void refresh() {
		super.refresh();
		// When no message is bound, the child keeps whatever content and listener it had before.
		if (null != mMessageUiVo) {
			messageAppStoreView.setContent(mContext, mMessageUiVo.getContent());
			messageAppStoreView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showChildQuickActionBar(v, "appstore");
					return true;
				}
			});
		}
		contentLayout.setBackgroundResource(R.drawable.skin_share_wc_left_nor);
	}
}
