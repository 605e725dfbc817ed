/*
 * A clickable span, drawn in the link colour without an underline, that passes its text and
 * attached object to a WCSpanClick listener. A widget tagged "textOnLongClick" has its tag cleared
 * and skips the listener once; any other tag is replaced with "clickType" and the listener is
 * called.
 */
package com.velnevik.icolleague2.icworkingcircle.controller.impl;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public class WCSpanableStringOnClick extends ClickableSpan implements View.OnClickListener, View.OnLongClickListener {
	private final WCSpanClick mListener;
	private String text;

	private Object object;

	public WCSpanableStringOnClick(String spanString, Object object, WCSpanClick listener) {
		this.mListener = listener;
		this.text = spanString;
		this.object = object;
	}

	@Override
	public void onClick(View widget) {
		String str = "";
		try {
			// If the tag is not a String, the cast throws and str stays empty, so the listener is
			// still called.
			str = (String) widget.getTag();
		} catch (Exception e) {
		}

		if (TextUtils.equals("textOnLongClick", str)) {
			widget.setTag(null);
		} else {
			widget.setTag("clickType");
			mListener.spannableStringClick(text, this.object);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
