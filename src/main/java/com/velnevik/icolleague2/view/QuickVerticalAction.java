/*
 * A focusable PopupWindow is wrapped around one vertical LinearLayout. addActionItem appends a
 * TextView row per item, and show measures the column and centers it above the anchor. A row tap
 * runs only the caller's listener; nothing here closes the popup, so the listener or the owner
 * must call dismiss.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A vertical pop-up menu above an anchor (the sub-menu of a public account's menu bar): one row
 * per ActionItem with its own click listener.
 */
public class QuickVerticalAction {

    private final Context context;
    private final LinearLayout container;
    private final PopupWindow popupWindow;

    public QuickVerticalAction(Context context, int orientation) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // The true argument makes the popup focusable; together with the transparent background
        // and outside touch set below, a touch outside or back closes it.
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem item, View.OnClickListener listener) {
        TextView row = new TextView(context);
        // 12dp above and below, 24dp to the sides, text at 15sp; only the item's title is read.
        int padding = dp(12);
        row.setPadding(padding * 2, padding, padding * 2, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        row.setText(item.getTitle());
        row.setOnClickListener(listener);
        container.addView(row);
    }

    /**
     * One row per addActionItem call.
     */
    public int getItemCount() {
        return container.getChildCount();
    }

    /**
     * Shows the menu above the anchor, offset upward by yOffset pixels.
     */
    public void show(View anchor, int yOffset) {
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - container.getMeasuredWidth()) / 2;
        // For example, anchor top 1000, menu 300 tall and yOffset 20 give y 680. Unlike
        // QuickAction there is no flip below the anchor: without room, y is clamped to 0 at show
        // time.
        int y = location[1] - container.getMeasuredHeight() - yOffset;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12 dp at density 1.33 gives 16 px, where truncation alone
        // would give 15.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
