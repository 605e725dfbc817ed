package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** Scrolling column of the mail draft's address lines (to, cc, bcc). */
public class AddressInfoScroolView extends ScrollView {

    private LinearLayout column;

    public AddressInfoScroolView(Context context) {
        super(context);
        init(context);
    }

    public AddressInfoScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void addInfoView(View view) {
        column.addView(view);
    }
}
