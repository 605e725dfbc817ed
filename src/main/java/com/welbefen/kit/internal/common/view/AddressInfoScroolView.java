package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** Scrolling column of the mail draft's address lines (to, cc, bcc); added lines go into its column. */
public class AddressInfoScroolView extends ScrollView {

    public AddressInfoScroolView(Context context) {
        super(context);
    }

    public AddressInfoScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addInfoView(View view) {
        if (getChildCount() == 0) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            addView(column);
        }
        ((ViewGroup) getChildAt(0)).addView(view);
    }
}
