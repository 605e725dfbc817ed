/*
 * Binds a card message into its chat row: the content goes to MessageCardView, whose long-press
 * callback opens the quick action bar tagged "card".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

public class ChatRightCardHolderView extends ChatRightBaseHolderView {

    private MessageCardView messageCardView;

    public ChatRightCardHolderView(Context context, View convertView) {
        super(context, convertView);

        messageCardView = (MessageCardView) convertView.findViewById(R.id.message_card_view);
    }

    @Override
    public void refresh() {

        super.refresh();

        if(mMessageUiVo != null){

            messageCardView.setContent(mMessageUiVo.getContent());
            // Only the pressed view is forwarded; the flag and msgContent the callback receives
            // are ignored.
            messageCardView.setmAdapterItemLongClick(new AdapterItemLongClick() {
                @Override
                public void onItemLongClick(View view, int flag, String msgContent) {

                    showChildQuickActionBar(view, "card");

                }
            });
        }
        // This call sits outside the null check, so the bubble background is set even when no
        // message is bound.
        this.contentLayout.setBackgroundResource(R.drawable.skin_share_wc_right_nor);
    }
}
