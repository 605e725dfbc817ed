/*
 * onMeasure and onLayout walk the visible children with the same line-breaking rule: onMeasure
 * measures each child and adds up line heights, and onLayout places the children where that rule
 * puts them. Children marked GONE take no space, and the gap between children and between lines is
 * the same spacing value.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when a child no longer fits (tags, topic labels).
 */
public class WordWrapView extends ViewGroup {

    /**
     * 6dp, e.g. 12 px at density 2; used both between children on a line and between lines.
     */
    private int spacing;

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit nothing ever wraps, so all children sit on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Uses the parent's own specs, with this view's padding taken off by measureChild.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wraps only if it is not first on its line, so a child wider than the whole
            // view gets a line to itself. For example, with width 300, no padding, spacing 12 and
            // children 100 wide: the first goes at 0, the second at 112, and the third would end
            // at 324 > 300, so it starts a new line.
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += w + spacing;
            // x already includes the gap after this child, so the gap is taken off again; after
            // the first two children above, the used width is 212.
            usedWidth = Math.max(usedWidth, x - spacing + getPaddingRight());
            lineHeight = Math.max(lineHeight, h);
        }
        int height = y + lineHeight + getPaddingBottom();
        // EXACTLY keeps the given width; otherwise the view takes its widest line, but not past
        // the limit.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth : Math.min(usedWidth, maxWidth);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The line breaks match onMeasure as long as the laid-out width is at least the widest
        // line, which holds when the view gets the width it measured.
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w + getPaddingRight() > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
