package com.welbefen.kit;

import android.view.View;
import android.widget.PopupWindow;

/** A pop-up around a given view (the actions bar of a circle message). */
public class ActionPopupWindow extends PopupWindow {

    public ActionPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
