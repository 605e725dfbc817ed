/*
 * Handles touches on text that contains clickable spans. A press or a release is mapped to a
 * character offset, and a release over a span fires that span's click. Every touch event is
 * consumed, and none is passed on to the base class.
 */
package com.velnevik.icolleague2.icworkingcircle.controller.impl;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Converts view coordinates to layout coordinates: a tap at x=50 with 10 pixels of
			// left padding and no scroll lands at x=40 in the text.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// Only the first span found at the offset is clicked.
					link[0].onClick(widget);
				}
			}
			return true;
		} else {
			// any other action clears the selection highlight
			Selection.removeSelection(buffer);
			return true;
		}
	}

}
