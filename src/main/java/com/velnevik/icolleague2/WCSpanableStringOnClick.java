/*
 * Clickable span that hands its text and object to a WCSpanClick listener and draws in the link
 * colour without an underline; the host view's tag is used to drop a click that arrives right
 * after a long press.
 */
package com.velnevik.icolleague2;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public class WCSpanableStringOnClick extends ClickableSpan implements View.OnClickListener , View.OnLongClickListener {

    private final WCSpanClick mListener;

    private String text;

    private Object object;

    public WCSpanableStringOnClick(String text, Object object, WCSpanClick listener) {
        mListener = listener;
        this.text = text;
        this.object = object;
    }

    @Override
    public void onClick(View widget) {
        // A tag that is not a String throws ClassCastException, which is caught; t1 stays empty
        // and the click goes ahead.
        String t1 = "";
        try {
            t1 = (String) widget.getTag();
        } catch (Exception e) {
        }
        // If the view is tagged "textOnLongClick", the tag is cleared and only this one click is
        // dropped; the next click reaches the listener.
        if (TextUtils.equals("textOnLongClick", t1)) {
            widget.setTag(null);
            return;
        }
        // Marks the view so other handlers can tell that a span click took place.
        widget.setTag("clickType");
        mListener.spannableStringClick(text, object);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long press and does nothing else.
        return true;
    }
}
