/*
 * A PopupWindow whose whole content is one ListView, sized to full width and to the height of its
 * rows. Callers fill it through setAdapter and reach the list through getListView, for example to
 * attach a click listener.
 */
package com.renrirex.commerceonline.complain.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list under a search field.
 */
public class ComplainSearchPopwindow extends PopupWindow {

    private final ListView listView;

    public ComplainSearchPopwindow(Context context) {
        super(context);
        listView = new ListView(context);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older Android versions a background drawable is required before setOutsideTouchable
        // has any effect, so a touch outside can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
