/*
 * A ListView that tells an optional OnTouchingListener about every finger-move event and then
 * handles the touch as usual, so a caller can react while the user drags the list; until
 * setOnTouchingListener is called, it behaves like a plain ListView.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.renrirex.commerceonline.interfaces.OnTouchingListener;

/**
 * 滑动时通知触碰监听
 */

public class CommonListView extends ListView {
    Context context;
    private OnTouchingListener listener;

    public CommonListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CommonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CommonListView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE calls the listener, so one drag calls touching() many times, once per
        // move event; down and up events never call it.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
            listener.touching();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchingListener(OnTouchingListener listener) {
        this.listener = listener;
    }

}
