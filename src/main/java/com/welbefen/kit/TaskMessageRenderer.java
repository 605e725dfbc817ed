/*
 * Fills the shared renderer views: title from the task, body from the message's plain text, and
 * one line per check item. The item line has a checked or empty box, the content, the assignee's
 * name if found in persons, and the due date formatted "M-d".
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskAttachmentPO;
import com.welbefen.kit.internal.common.bean.circle.WBTaskItemPO;

import java.util.HashMap;

/** A task: its title and check items (done ones marked, with the person in charge and due date). */
public class TaskMessageRenderer extends MessageRenderer {

    private final boolean compact;

    public TaskMessageRenderer(Context context, boolean compact, MessageActionListener listener) {
        super(context, listener);
        this.compact = compact;
    }

    @Override
    public void bindPoll(MessagePO message, boolean isOwner, HashMap<String, WBPersonPO> persons) {
        // A message without an item or task still gets its body set, but the title is empty and no
        // lines are added.
        WBTaskAttachmentPO task = message.getMessageItemPO() == null ? null : message.getMessageItemPO().getTaskVO();
        // Cleared before the early return so a reused view never keeps the previous message's
        // lines.
        items.removeAllViews();
        title.setText(task == null ? "" : task.getTitle());
        body.setText(plain(message));
        if (task == null) {
            return;
        }
        for (WBTaskItemPO item : task.getCheck_items()) {
            // persons is keyed by the assignee id as a string; an unknown id or a null map just
            // omits the name.
            WBPersonPO p = persons == null ? null : persons.get(String.valueOf(item.getAssignee_id()));
            String who = p == null ? "" : "  " + p.getName();
            String due = item.getDue_date() == null ? "" : "  " + DateFormatUtils.formatDate(item.getDue_date(), "M-d");
            // For example, an unchecked item "Report" for Li due March 5 renders as "☐ Report  Li
            // 3-5".
            line((item.isChecked() ? "☑ " : "☐ ") + item.getContent() + who + due);
        }
    }
}
