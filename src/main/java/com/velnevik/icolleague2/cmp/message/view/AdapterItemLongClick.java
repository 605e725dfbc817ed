package com.velnevik.icolleague2.cmp.message.view;

import android.view.View;

/**
 * Long press on an item inside a message view (the cards of a card message); flag is the
 * item's position and msgContent names the kind of message.
 */
public interface AdapterItemLongClick {
    void onItemLongClick(View view, int flag, String msgContent);
}
