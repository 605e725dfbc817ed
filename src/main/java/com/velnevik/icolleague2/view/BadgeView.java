/*
 * Styles itself in the constructor as a small red rounded label, hidden until shown. The first
 * successful show() rewraps the target: the target leaves its parent, a FrameLayout takes its
 * index and layout params, and the target and badge are added to that frame. hide() only changes
 * visibility; the frame stays.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count shown on the top right corner of another view (an app's unread messages). show()
 * places it over the target (the target is wrapped in a frame for that), hide() removes it from
 * sight.
 */
public class BadgeView extends TextView {

    private final View target;
    private boolean attached;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        // The cast truncates: density 1.5 gives 6 px.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0xE5, 0x39, 0x35));
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
    }

    public View getTarget() {
        return target;
    }

    public void show() {
        attach();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    private void attach() {
        // attached makes the rewrap happen once; a second wrap would nest frames.
        if (attached || target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // A target not yet in a view hierarchy has no ViewGroup parent; attach then leaves
        // attached false, show() still sets VISIBLE, and the badge appears nowhere until a later
        // show() finds a parent.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // Reusing the target's index and params keeps the frame in the slot and size the target
        // had.
        group.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        attached = true;
    }
}
