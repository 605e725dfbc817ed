/*
 * A reusable pop-up menu: the constructor builds a vertical panel inside a focusable PopupWindow,
 * subclasses add buttons with addItem (and a cancel button with addCancel) in display order, and
 * the show methods place it on screen. Every button closes the window before its action runs.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Base of the kit's pop-up menus: a column of buttons (and an optional title) over a light panel,
 * closed by any choice, by "取消" or by a tap outside.
 */
public class KitPopupMenu {

    protected final Context context;
    protected final LinearLayout panel;
    private final PopupWindow window;
    private TextView titleView;

    public KitPopupMenu(Context context) {
        this.context = context;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFF4F4F4);
        // Eight density-independent pixels turned into pixels: at density 2.0 the padding is 16 px
        // on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        // Full screen width and as tall as its buttons; the last argument makes the window
        // focusable.
        window = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // Outside touch together with a transparent background lets a tap outside the panel
        // dismiss the window.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setTextColor(0xFF666666);
            titleView.setPadding(0, 0, 0, 8);
            // Inserted at index 0 so the title sits above buttons added earlier; later calls only
            // change its text.
            panel.addView(titleView, 0);
        }
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public void setWidth(int width) {
        window.setWidth(width);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        window.showAsDropDown(anchor, x, y);
    }

    /** Adds a choice; it closes the menu and then runs the action. */
    protected Button addItem(String label, final Runnable action) {
        Button b = new Button(context);
        b.setText(label);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes first; a null action only closes it, which addCancel relies
                // on.
                dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        panel.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }

    protected void addCancel() {
        addItem("取消", null);
    }
}
