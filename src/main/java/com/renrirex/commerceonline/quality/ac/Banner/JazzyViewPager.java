/*
 * Installs a page transformer at construction that resets every page to its neutral rotation and
 * scale and then applies the chosen effect to pages less than one page width from the centre.
 * Separately, a position-to-object map lets the adapter register what it created for each position
 * and later look up the matching child view.
 */
package com.renrirex.commerceonline.quality.ac.Banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The banner's pager with a page-turn effect. The adapter registers each page object under its
 * position (setObjectForPosition) so the page view can be found again (findViewFromObject).
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, ZoomIn, ZoomOut, RotateUp, RotateDown, Stack, Accordion
    }

    /**
     * Entries are only added or replaced, never removed, so the map keeps one object for each
     * position ever registered.
     */
    private final Map<Integer, Object> objects = new HashMap<>();
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    public void setTransitionEffect(TransitionEffect effect) {
        // Null falls back to Standard, so the switch in transform never gets null.
        this.effect = effect == null ? TransitionEffect.Standard : effect;
    }

    public TransitionEffect getTransitionEffect() {
        return effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    public View findViewFromObject(int position) {
        Object o = objects.get(position);
        if (o == null) {
            return null;
        }
        // A child matches if it is the registered object itself or an OutlineContainer whose first
        // child is that object. If no child matches, the object is returned when it is a View.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v == o || (v instanceof OutlineContainer && ((OutlineContainer) v).getChildAt(0) == o)) {
                return v;
            }
        }
        return o instanceof View ? (View) o : null;
    }

    private void transform(View page, float position) {
        page.setRotationY(0);
        page.setRotationX(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        // position is the page's offset in page widths, with 0 centred and -1 or 1 fully off
        // screen; beyond that range the page stays reset.
        if (position <= -1 || position >= 1) {
            return;
        }
        int w = page.getWidth();
        int h = page.getHeight();
        switch (effect) {
            case Tablet:
                page.setPivotX(w * 0.5f);
                page.setPivotY(h * 0.5f);
                page.setRotationY(30 * position);
                break;
            case CubeIn:
            case CubeOut:
                // The cube pivots on the edge nearest the centre page, so a page to the right
                // (position > 0) turns about its left edge.
                page.setPivotX(position > 0 ? 0 : w);
                page.setPivotY(h * 0.5f);
                page.setRotationY((effect == TransitionEffect.CubeOut ? 90 : -90) * position);
                break;
            case ZoomIn:
            case ZoomOut:
                // At position 0.5, ZoomIn scales the page to 0.75 and ZoomOut to 1.25.
                float s = effect == TransitionEffect.ZoomIn ? 1 - 0.5f * Math.abs(position) : 1 + 0.5f * Math.abs(position);
                page.setScaleX(s);
                page.setScaleY(s);
                break;
            case RotateUp:
            case RotateDown:
                page.setPivotX(w * 0.5f);
                page.setPivotY(effect == TransitionEffect.RotateDown ? h : 0);
                page.setRotation((effect == TransitionEffect.RotateDown ? 15 : -15) * position);
                break;
            case Accordion:
                // Squeezes the page toward one edge; at position -0.5 it is half width, pinned to
                // its left edge.
                page.setPivotX(position < 0 ? 0 : w);
                page.setScaleX(1 - Math.abs(position));
                break;
            // Standard and Stack end here and leave the page as reset.
            default:
                break;
        }
    }
}
