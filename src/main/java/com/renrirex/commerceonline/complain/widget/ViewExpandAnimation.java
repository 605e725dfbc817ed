/*
 * The direction is fixed at construction from the view's current visibility: a view that is not
 * VISIBLE expands, and a visible one collapses. Each frame sets the layout height between 0 and
 * the target and requests layout; at the end the height returns to WRAP_CONTENT and visibility
 * becomes VISIBLE or GONE. When expanding, the constructor already sets the height to 0 and makes
 * the view VISIBLE, so the animation should be created right before it is started.
 */
package com.renrirex.commerceonline.complain.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds a shown view up to nothing, or unfolds a hidden one to its full height, then leaves it
 * GONE or VISIBLE.
 */
public class ViewExpandAnimation extends Animation {

    private final View view;
    private final boolean expand;
    private int height;

    public ViewExpandAnimation(View view) {
        this.view = view;
        this.expand = view.getVisibility() != View.VISIBLE;
        setDuration(300);
        if (expand) {
            // Measuring the target height needs a width; a hidden view often has width 0, so the
            // parent's width is used, and if neither is known the width is left unconstrained.
            int width = view.getWidth() > 0 ? view.getWidth()
                    : (view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Measured with unlimited height, so the target is the full content height at that
            // width.
            height = view.getMeasuredHeight();
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        } else {
            height = view.getHeight();
        }
        // Installs the wrapping listener even when the caller sets none, so the end-of-animation
        // reset always runs; a listener set later is wrapped the same way.
        setAnimationListener(null);
    }

    @Override
    public void setAnimationListener(final AnimationListener listener) {
        super.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setVisibility(expand ? View.VISIBLE : View.GONE);
                view.requestLayout();
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For a 200px target at time 0.25, expanding gives 50 and collapsing gives 150.
        view.getLayoutParams().height = (int) (height * (expand ? interpolatedTime : 1 - interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that this animation changes the view's bounds.
        return true;
    }
}
