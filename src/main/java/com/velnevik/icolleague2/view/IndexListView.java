package com.velnevik.icolleague2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index bar beside a contact list (the mail pickers' IndexListView).
 */
public class IndexListView extends com.velnevik.email.activity.IndexListView {

    public IndexListView(Context context) {
        super(context);
    }

    public IndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
