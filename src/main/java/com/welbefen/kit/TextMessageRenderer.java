/*
 * Hides the title, formats the message's plain text through ClipboardHelper.formatText (which
 * handles the smileys), optionally adds web and mail links, and clears the item lines.
 */
package com.welbefen.kit;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MessagePO;

import java.util.HashMap;

/** A text message (smileys as pictures; links clickable when asked). */
public class TextMessageRenderer extends MessageRenderer {

    private final boolean linkify;

    public TextMessageRenderer(Context context, MessageActionListener listener, boolean linkify) {
        super(context, listener);
        this.linkify = linkify;
    }

    @Override
    public void bindPoll(MessagePO message, boolean isOwner, HashMap<String, WBPersonPO> persons) {
        // Text messages have no title, so the shared title view is hidden.
        title.setVisibility(View.GONE);
        SpannableStringBuilder text = ClipboardHelper.getInstance(context).formatText(context,
                new SpannableStringBuilder(plain(message)));
        if (linkify) {
            // Links are added after smiley formatting, onto the same builder, so both kinds of
            // span live in the body text.
            LinkifyUtils.addLinks(text, android.text.util.Linkify.WEB_URLS | android.text.util.Linkify.EMAIL_ADDRESSES);
        }
        body.setText(text);
        // Clears lines left by another renderer type when the view is reused.
        items.removeAllViews();
    }
}
