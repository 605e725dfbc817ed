/*
 * Each addActionItem call appends an ActionItem to a list and a matching TextView to the single
 * LinearLayout that is the popup's content, so list index and view order agree. A tap reports that
 * index and the item's action id to the click listener, then dismisses. Every dismissal, by a tap
 * or a touch outside, reaches this popup's onDismiss, which forwards it to the class's own
 * OnDismissListener. show measures the row and places it centered over the anchor.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup of actions shown above (or below) a view, e.g. copy / delete on a long press.
 * A tap calls OnActionItemClickListener with the entry's position and action id, then closes the popup.
 */
public class QuickAction extends PopupWindow implements PopupWindow.OnDismissListener {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final LinearLayout track;
    private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private OnActionItemClickListener onActionItemClickListener;
    private OnDismissListener onDismissListener;

    public QuickAction(Context context) {
        this(context, HORIZONTAL);
    }

    public QuickAction(Context context, int orientation) {
        super(context);
        this.context = context;
        track = new LinearLayout(context);
        // Any value other than VERTICAL gives a horizontal row.
        track.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        track.setBackgroundColor(Color.parseColor("#E6333333"));
        setContentView(track);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with setOutsideTouchable and setFocusable lets a touch
        // outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        // super is required here: this class's setOnDismissListener takes its own
        // OnDismissListener type, while the popup's slot keeps this object, which forwards to that
        // listener.
        super.setOnDismissListener(this);
    }

    public void addActionItem(final ActionItem action) {
        actionItems.add(action);
        // The position is fixed when the item is added; for example, the third item added always
        // reports pos 2.
        final int pos = actionItems.size() - 1;
        TextView item = new TextView(context);
        item.setText(action.getTitle());
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER);
        // 10dp to the sides and half that above and below, which is 20 and 10 px at density 2.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad / 2, pad, pad / 2);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionItemClickListener != null) {
                    onActionItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
                }
                // Dismisses even when no click listener is set; the listener runs first, so it
                // sees the popup still showing.
                dismiss();
            }
        });
        track.addView(item);
    }

    /**
     * Takes the same index as pos in the click callback; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.onActionItemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Shows the popup above the anchor (below it when there is no room above).
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup has not been laid out before it shows, so the row is measured here to learn
        // its size.
        track.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = track.getMeasuredWidth();
        int height = track.getMeasuredHeight();
        // Centers over the anchor: an anchor at x 100 that is 200 wide, with a popup 120 wide,
        // gives x 140. A result left of the screen is clamped to 0 when shown.
        int x = location[0] + (anchor.getWidth() - width) / 2;
        int y = location[1] - height;
        // Falls back when there is no room above, e.g. anchor top 30 with a popup 60 tall gives
        // -30; the popup then sits right under the anchor.
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }

    @Override
    public void onDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
