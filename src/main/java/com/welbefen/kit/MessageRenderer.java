/*
 * Abstract base for the body view of a message on its detail screen. addPollView inflates a
 * layout, keeps its title, body and item container, and adds it to the given layout; subclasses
 * then fill those views in bindPoll. addPollView must run first, because bindPoll and line use the
 * fields it sets.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.HashMap;

/**
 * Shows the body of a circle message on its detail screen: added once into the screen's
 * attachment container, then bound to the current message (again after each change).
 */
public abstract class MessageRenderer {

    protected Context context;
    protected MessageActionListener listener;
    protected View view;
    protected TextView title;
    protected TextView body;
    protected LinearLayout items;

    /**
     * Leaves context and listener null, so a subclass using this constructor has to set context
     * before addPollView.
     */
    protected MessageRenderer() {
    }

    protected MessageRenderer(Context context, MessageActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addPollView(View parentView, RelativeLayout parentLayout) {
        view = LayoutInflater.from(context).inflate(R.layout.mx_message_renderer, null);
        title = (TextView) view.findViewById(R.id.renderer_title);
        body = (TextView) view.findViewById(R.id.renderer_body);
        items = (LinearLayout) view.findViewById(R.id.renderer_items);
        parentLayout.addView(view);
    }

    public abstract void bindPoll(MessagePO message, boolean isOwner, HashMap<String, WBPersonPO> persons);

    /**
     * Falls back to the rich body turned into plain text when no plain text is held. A missing
     * message, item or body gives an empty string.
     */
    protected static String plain(MessagePO m) {
        if (m == null || m.getMessageItemPO() == null || m.getMessageItemPO().getBody() == null) {
            return "";
        }
        String s = m.getMessageItemPO().getBody().getPlain();
        return s == null ? TextUtils2.htmlToPlainText(m.getMessageItemPO().getBody().getRich()) : s;
    }

    protected TextView line(String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(0xFF444444);
        // Appends to the item container, so each call adds one line after the previous ones.
        items.addView(t);
        return t;
    }
}
