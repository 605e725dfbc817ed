package com.velnevik.icolleague2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the chat window's "+" panel: the app's JazzyViewPager.
 */
public class JazzyViewPager extends com.renrirex.commerceonline.quality.ac.Banner.JazzyViewPager {

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
