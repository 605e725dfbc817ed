package com.velnevik.icolleague2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal list of chosen members; scrollTo(x) scrolls smoothly to x.
 */
public class MyHorizontalListView extends HorizontalListView {

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollTo(int x) {
        smoothScrollTo(x);
    }
}
