/*
 * Routes touch events that land on no grid item to a listener and consumes them; events over an
 * item, or any event while no listener is set, go to the normal grid handling.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A full-height grid that reports touches on its empty space (no item under the finger).
 */
public class CustomClickGridView extends CustomGridView {

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }

    private OnTouchBlankPositionListener onTouchBlankPositionListener;

    public CustomClickGridView(Context context) {
        super(context);
    }

    public CustomClickGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomClickGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.onTouchBlankPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event is tested at its own point, so one gesture can be split: a press on an item
        // that slides onto empty space sends its later events to the listener.
        if (onTouchBlankPositionListener != null
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            onTouchBlankPositionListener.onTouchBlank(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
