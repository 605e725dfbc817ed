package com.velnevik.email.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velnevik.icolleague2.view.WordWrapView;

/**
 * The chosen recipients as chips, wrapping to new lines (the app's WordWrapView).
 */
public class CustumViewGroup extends WordWrapView {

    public CustumViewGroup(Context context) {
        super(context);
    }

    public CustumViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
