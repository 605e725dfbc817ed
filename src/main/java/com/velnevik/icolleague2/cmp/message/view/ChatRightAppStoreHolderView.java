/*
 * Shows an app-recommendation message: the content is handed, with the context, to the app store
 * view, a long press opens the quick action bar as type "appstore", and the right share bubble
 * background is applied.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

/**
 * 应用推荐的消息UI
 * 
 */
public class ChatRightAppStoreHolderView extends ChatRightBaseHolderView {

    private MessageAppStoreView messageAppStoreView;

    public ChatRightAppStoreHolderView(Context context, View convertView) {
        super(context, convertView);
        messageAppStoreView = (MessageAppStoreView) convertView.findViewById(R.id.message_appstore_view);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mMessageUiVo != null) {
            messageAppStoreView.setContent(mContext, mMessageUiVo.getContent());
            messageAppStoreView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showChildQuickActionBar(v, "appstore");
                    return true;
                }
            });
        }
        // This runs even when no message is bound.
        contentLayout.setBackgroundResource(R.drawable.skin_share_wc_right_nor);
    }

}
