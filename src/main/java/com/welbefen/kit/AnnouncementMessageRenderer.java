/*
 * Shows an announcement: a fixed label "公告" as the title, the message's plain text as the body,
 * and no item lines.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.HashMap;

/** An announcement: its title line and text. */
public class AnnouncementMessageRenderer extends MessageRenderer {

    private final boolean compact;

    public AnnouncementMessageRenderer(Context context, MessageActionListener listener, boolean compact) {
        super(context, listener);
        this.compact = compact;
    }

    @Override
    public void bindPoll(MessagePO message, boolean isOwner, HashMap<String, WBPersonPO> persons) {
        title.setText("公告");
        body.setText(plain(message));
        // Clears item lines left from a message bound before.
        items.removeAllViews();
    }
}
