/*
 * Fills the title, body and items views from MessageRenderer with an activity message's
 * attachment: title, description, then one line each for place, start, end and, if set, sign-up
 * deadline. A message without the attachment falls back to its plain text.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.ActivityAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.HashMap;

/** An activity (event): title, place, start / end and sign-up deadline, description. */
public class ActivityMessageRenderer extends MessageRenderer {

    public ActivityMessageRenderer(Context context, MessageActionListener listener) {
        super(context, listener);
    }

    @Override
    public void bindPoll(MessagePO message, boolean isOwner, HashMap<String, WBPersonPO> persons) {
        // Null when either the item or its activity is missing, which selects the plain-text
        // fallback below.
        ActivityAttachmentPO a = message.getMessageItemPO() == null ? null : message.getMessageItemPO().getActivityVO();
        // Cleared first because the same renderer is bound again for other messages, and old lines
        // would otherwise stay.
        items.removeAllViews();
        if (a == null) {
            title.setText("");
            body.setText(plain(message));
            return;
        }
        title.setText(a.getTitle());
        body.setText(a.getDescription());
        // A missing place still gets its label line, with empty text.
        line("地点：" + (a.getLocation() == null ? "" : a.getLocation()));
        line("开始：" + DateFormatUtils.formatDate(a.getStart(), "yyyy年M月d日 HH:mm"));
        line("结束：" + DateFormatUtils.formatDate(a.getEnd(), "yyyy年M月d日 HH:mm"));
        // The deadline line appears only when a deadline is set.
        if (a.getConfirm_end_time() != null) {
            line("报名截止：" + DateFormatUtils.formatDate(a.getConfirm_end_time(), "yyyy年M月d日 HH:mm"));
        }
    }
}
