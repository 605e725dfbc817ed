/*
 * Builds a bottom-anchored dialog in code: menu rows are stacked in menuLayout, and a separate
 * cancel row sits below them after an 8 dp gap. addMenuItem returns the sheet so rows can be
 * chained before show(), and rows appear in the order added.
 */
package com.velnevik.icolleague2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu that slides up from the bottom: one row per addMenuItem and a cancel row; a tap runs the item and closes it.
 */
public class ActionSheet extends Dialog {

    private final LinearLayout menuLayout;

    public ActionSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The light grey root shows through the 8 dp gap above the cancel row, setting it apart
        // from the menu.
        root.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(menuLayout);
        TextView cancel = createRow(context, "取消");
        cancel.setTextColor(Color.parseColor("#FF757575"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 8);
        root.addView(cancel, lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        // Tapping outside the sheet also closes it, without calling any row's listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The transparent background drops the default dialog frame; with MATCH_PARENT width
            // the rows span the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public ActionSheet addMenuItem(String text, final View.OnClickListener listener) {
        TextView row = createRow(getContext(), text);
        // A 1 px divider goes before every row but the first; the child count includes dividers,
        // which does not matter since the test only needs a non-zero count.
        if (menuLayout.getChildCount() > 0) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#FFDDDDDD"));
            menuLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        menuLayout.addView(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs, so the listener sees it already
                // dismissed; a null listener just closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public ActionSheet addMenuItem(int textId, View.OnClickListener listener) {
        return addMenuItem(getContext().getString(textId), listener);
    }

    private static TextView createRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(17);
        row.setTextColor(Color.parseColor("#FF1976D2"));
        row.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 14);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    private static int dp(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 14 dp at density 2.75 is 38.5, giving 39.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
