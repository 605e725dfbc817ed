/*
 * Binds a text message: the adapter operations object fills the TextView, and a long press tags
 * the view and opens the quick action bar tagged "text".
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;

public class ChatRightTextHolderView extends ChatRightBaseHolderView {

    private TextView msg;

    public ChatRightTextHolderView(Context context, View convertView) {
        super(context, convertView);
        msg = (TextView) convertView.findViewById(R.id.message);
    }

    @Override
    public void refresh() {
        super.refresh();

        if (mMessageUiVo != null) {

            if (mChatAdapterOperate != null) {

                // Text is set only through the adapter, so without an operations object the
                // TextView keeps whatever text it had.
                mChatAdapterOperate.setTextMsg(mMessageUiVo, msg, true);
            }
            msg.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The tag is set before showChildQuickActionBar runs, so it is already on the
                    // view that method receives.
                    v.setTag("textOnLongClick");

                    showChildQuickActionBar(v, "text");

                    return true;
                }
            });

        } else {
            // Clears text left from an earlier binding when no message is bound.
            msg.setText("");
        }

    }
}
