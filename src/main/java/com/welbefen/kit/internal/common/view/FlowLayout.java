/*
 * Lays out children left to right and wraps them onto new rows when the next one would pass the
 * available width, using per-child horizontal and vertical spacing. onMeasure measures every
 * visible child, walks the same wrapping to find the content height, and stores the row height in
 * a field. onLayout then repeats the walk using the measured sizes and that stored row height, so
 * a layout pass depends on a measure pass having run first.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    /**
     * Per-child spacing: horizontalSpacing is added after the child on its row, and
     * verticalSpacing is added to the child's height when rows are stacked. The base width and
     * height are always 0 because this layout reads only measured sizes.
     */
    public static class SpacingLayoutParams extends ViewGroup.LayoutParams {

        public final int horizontalSpacing;
        public final int verticalSpacing;

        public SpacingLayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

    }

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        // Only SpacingLayoutParams are accepted, because both onMeasure and onLayout cast every
        // visible child's params to that type.
        return layoutParams instanceof SpacingLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get 1 px of spacing in each direction.
        return new SpacingLayoutParams(1, 1);
    }
    /**
     * Written by onMeasure and read by onLayout. It is the largest child height plus vertical
     * spacing seen across all visible children, and every row advances by this one value.
     */
    private int rowHeight;
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final int childCount = getChildCount();
        // The wrap limit is the full width of the view. Unlike onMeasure, it does not subtract the
        // right padding.
        final int width = right - left;
        int childLeft = this.getPaddingLeft();
        int childTop = this.getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);

            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final SpacingLayoutParams lp = (SpacingLayoutParams) child.getLayoutParams();

                // A child that would end past the limit moves to the left padding on the next row.
                // The first child of a row never wraps, because childLeft already equals the left
                // padding there.
                if (childLeft + childWidth > width) {
                    childLeft = this.getPaddingLeft();
                    childTop += rowHeight;
                }

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childLeft += childWidth + lp.horizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Wrapping needs a bounded width, so an UNSPECIFIED width mode is ruled out.
        assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop() - this.getPaddingBottom();

        int rowHeight = 0;
        int childCount = getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Under AT_MOST, children are capped at the available height. Under EXACTLY or
        // UNSPECIFIED, they measure with no height limit.
        final int childHeightMeasureSpec = heightMode == MeasureSpec.AT_MOST ?
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                SpacingLayoutParams lp = (SpacingLayoutParams) child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec(widthSize,MeasureSpec.AT_MOST),childHeightMeasureSpec);
                int childw = child.getMeasuredWidth();
                // rowHeight is a running maximum and is never reset per row. A row break therefore
                // advances y by the tallest child met so far.
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.verticalSpacing);
                // The right limit is widthSize plus the left padding, which is the inner right
                // edge. Example: a width of 300 and padding of 10 on each side give 10 + 280 =
                // 290.
                if (x + childw > widthSize + getPaddingLeft()) {
                    x = getPaddingLeft();
                    y += rowHeight;
                }
                x += childw + lp.horizontalSpacing;
            }
        }
        // onLayout uses this value, so the measure pass must run before the layout pass.
        this.rowHeight = rowHeight;

        final int width = MeasureSpec.getSize(widthMeasureSpec);  //it always as parent as possible
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example with no padding: y = 120, rowHeight = 40 and a spec size of 150 give 160 of
        // content. AT_MOST clamps this to 150, UNSPECIFIED reports 160, and EXACTLY keeps 150.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = y + rowHeight + getPaddingBottom();
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            if (y + rowHeight + getPaddingBottom() < MeasureSpec.getSize(heightMeasureSpec)) {
                height = y + rowHeight + getPaddingBottom();
            } else {
                height = MeasureSpec.getSize(heightMeasureSpec);
            }
        }

        this.setMeasuredDimension(width, height);
    }
}
