/*
 * Binds each contacts group chat with the shared display name, the last message's text made
 * displayable as the subtitle, and its avatar URL.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import com.welbefen.kit.internal.common.bean.im.Conversation;
import java.util.List;

/**
 * The group chats in the contacts.
 */
public class GroupConversationAdapter extends KitListAdapter<Conversation> {

    public GroupConversationAdapter(Context context, List<Conversation> items) {
        super(context, items);
    }

    @Override
    protected void bind(int position, Conversation item, Holder h, View row) {
        h.title.setText(ConversationListAdapter.displayName(item));
        setSubtitle(h, TextUtils2.toDisplayText(item.getLast_msg_text()));
        avatar(h, item.getAvatar_url());
    }
}
