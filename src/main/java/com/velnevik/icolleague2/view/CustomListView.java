/*
 * Only the height constraint is replaced during measuring; ListView's own measuring then sets the
 * height from its items, and the parent's width constraint passes through unchanged.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its items, for use inside a scrolling parent.
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. Integer.MAX_VALUE >> 2 is the largest size a
        // MeasureSpec can hold, because the top two bits hold the mode. With AT_MOST this bound is
        // never reached, so the list takes the height of all its items and does not scroll itself.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
