/*
 * Shows a text message by handing the rendering to the adapter callback, and opens the quick
 * action bar as type "text" on a long press.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.message.R;

public class ChatLeftTextHolderView extends ChatLeftBaseHolderView {
    private TextView msg;

    public ChatLeftTextHolderView(Context context, View convertView) {
        super(context, convertView);
        msg = (TextView) convertView.findViewById(R.id.message);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mMessageUiVo != null) {
            // With no adapter callback, the text view keeps whatever it last showed.
            if (mChatAdapterOperate != null) {
                mChatAdapterOperate.setTextMsg(mMessageUiVo, msg, false);
            }

            msg.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    v.setTag("textOnLongClick");
                    showChildQuickActionBar(v, "text");
                    return true;
                }
            });
        } else {
            // Clears the text so a reused row shows nothing left over from its previous message.
            msg.setText("");
        }
    }
}
