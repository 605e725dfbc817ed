package com.velnevik.icolleague2.cmp.mycontacts.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welbefen.kit.internal.common.view.HorizontalListView;

/**
 * The horizontal strip of chosen contacts in the contact pickers; scrollTo(x) moves the strip to
 * the horizontal offset x.
 */
public class MyHorizontalListView extends HorizontalListView {

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollTo(int x) {
        smoothScrollTo(x);
    }
}
