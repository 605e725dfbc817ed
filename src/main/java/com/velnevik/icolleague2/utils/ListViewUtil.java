package com.velnevik.icolleague2.utils;

import android.view.View;
import android.widget.ListView;

/**
 * Turns off the over-scroll glow of a list (the chat's message list pulls for older messages
 * instead).
 */
public class ListViewUtil {

    public static void setOverScrollMode(ListView listView) {
        if (listView != null) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
