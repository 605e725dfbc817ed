/*
 * Shows and hides a view by animating its X and Y scale together over a fixed duration. The grow
 * path makes the view visible first and can report the end to a listener. The shrink path hides
 * the view at the end and restores its scale, so the view is left ready for the next show.
 */
package com.renrirex.commerceonline.com;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Grow/shrink animations of a view.
 */
public class AnimatorUtils {

    /**
     * Duration in milliseconds, shared by the grow and shrink animations.
     */
    private static final long DURATION = 300;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static void scaleBigAnimation(Context context, View view) {
        // Passes a null listener, so nothing is called when the animation ends.
        scaleBigAnimation(context, view, null);
    }

    /** Scales the view from 0 to full size, then tells the listener. */
    public static void scaleBigAnimation(Context context, View view, final OnAnimationEndListener listener) {
        if (view == null) {
            return;
        }
        // Made visible before starting, so the view appears at scale 0 and grows; without this, a
        // GONE view would animate unseen.
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is optional, so a null one is skipped.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        set.start();
    }

    /** Scales the view down to nothing and hides it. */
    public static void scaleSmallAnimation(Context context, final View view) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding and then resetting the scale to 1 means that a later plain
                // setVisibility(VISIBLE) shows the view at full size rather than shrunk to
                // nothing.
                view.setVisibility(View.GONE);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        set.start();
    }
}
