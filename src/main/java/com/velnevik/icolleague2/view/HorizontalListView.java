package com.velnevik.icolleague2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A horizontally scrolling list (the kit's HorizontalListView).
 */
public class HorizontalListView extends com.welbefen.kit.internal.common.view.HorizontalListView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
