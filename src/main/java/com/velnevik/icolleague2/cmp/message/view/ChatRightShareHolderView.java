/*
 * Binds a share message: the content goes to MessageShareView, and a long press on that view opens
 * the quick action bar tagged "expand".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.message.R;

public class ChatRightShareHolderView extends ChatRightBaseHolderView {

    private MessageShareView messageShareView;

    public ChatRightShareHolderView(Context context, View convertView) {
        super(context, convertView);

        messageShareView = (MessageShareView) convertView.findViewById(R.id.message_share_view);
    }

    @Override
    public void refresh() {

        super.refresh();

        if(mMessageUiVo != null){

            messageShareView.setContent(mMessageUiVo.getContent());
            // The listener is attached to the share view itself rather than to contentLayout.
            messageShareView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        showChildQuickActionBar(v, "expand");

                        return true;
                    }
            });

        }

        // This is applied even with no message bound, because it sits outside the null check.
        this.contentLayout.setBackgroundResource(R.drawable.skin_share_wc_right_nor);
    }
}
