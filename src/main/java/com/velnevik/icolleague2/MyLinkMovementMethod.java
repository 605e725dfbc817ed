/*
 * Link movement method that hit-tests each touch against ClickableSpans and fires the span under
 * the finger on release; it returns true for every event, so the TextView consumes all touches.
 */
package com.velnevik.icolleague2;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod
{
    @Override
    public boolean onTouchEvent(TextView e,Spannable s, MotionEvent event)
    {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
        {
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll; x 50 with left padding 10 and scrollX 0 gives 40.
            int x = (int)event.getX();
            int y = (int)event.getY();
            x -= e.getTotalPaddingLeft();
            y -= e.getTotalPaddingTop();
            x += e.getScrollX();
            y += e.getScrollY();
            Layout layout = e.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = s.getSpans(off, off,
                    ClickableSpan.class);
            // Touches that miss a link are still consumed.
            if (link.length == 0) {
                return true;
            }
            // ACTION_DOWN only hit-tests; only ACTION_UP clicks the first span found.
            if (action == MotionEvent.ACTION_UP) {
                link[0].onClick(e);
            }
            return true;
        } else
        {
            // Any other action, such as a move or cancel, clears the text selection.
            Selection.removeSelection(s);

            return true;
        }
    }
}
