/*
 * Places children in rows with a 10 px gap between neighbours and 15 px between rows, wrapping
 * when a child would reach the parent's width. onMeasure lets RelativeLayout measure the children,
 * computes each child's bounds and stores them in a map keyed by the child view. onLayout then
 * applies the stored bounds, so it depends on a measure pass having recorded an entry for each
 * child.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.mx.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;

public class ImageViewColumn extends RelativeLayout {
    class ChildBounds {
        int left;
        int top;
        int right;
        int bottom;

        private ChildBounds() {}
    }

    /**
     * Working values for the child being placed. After onMeasure, cellBottom holds the last
     * child's bottom, which becomes the measured height.
     */
    int rowWidth;
    int cellLeft;
    int cellRight;
    int cellTop;
    int cellBottom;

    Hashtable<View, ChildBounds> childBounds = new Hashtable<View, ChildBounds>(); //存储child的四个边界坐标

    ImageLoader imageLoader = ImageLoader.getInstance();

    public ImageViewColumn(Context context) {
        super(context);
    }

    public ImageViewColumn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewColumn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ChildBounds bounds = childBounds.get(child);
            if (bounds != null) {
                // Children with no stored bounds are not laid out and are only logged.
                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            } else
                Log.i("MyLayout", "error");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass pass measures the children, so their measured widths and heights are
        // ready for the row calculation below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth = 0;

        int currentLineNum = 0; // 当前行第一个子视图的下标
        int rowBottom = 0;

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        cellLeft = 0;
        cellRight = 0;
        cellTop = 0;
        cellBottom = 0;

        int count = this.getChildCount();

        for (int i = 0; i < count; i++) {
            ChildBounds bounds = new ChildBounds();
            View child = getChildAt(i);
            cellLeft = computeLeft(i - currentLineNum, i);
            cellRight = cellLeft + child.getMeasuredWidth();
            // A child reaching the right edge starts a new row at left 0, and the row drops to
            // 15 px below the previous row's tallest child. A single child wider than the parent
            // still gets a row of its own.
            if (cellRight >= parentWidth && i > currentLineNum) {
                currentLineNum = i;
                cellLeft = computeLeft(i - currentLineNum, i);
                cellRight = cellLeft + child.getMeasuredWidth();
                cellTop = rowBottom + 15;
            }
            cellBottom = cellTop + child.getMeasuredHeight();
            rowBottom = Math.max(rowBottom, cellBottom);
            bounds.left = cellLeft;
            bounds.top = cellTop;
            bounds.right = cellRight;
            bounds.bottom = cellBottom;
            childBounds.put(child, bounds);
        }
        mWidth = parentWidth;   //it always as parent as possible
        // The height is the last child's bottom, and 0 with no children.
        setMeasuredDimension(mWidth, cellBottom);
    }

    /**
     * Returns the left offset of child k when it is the i-th child of its row. The method recurses
     * over the i children before it, adding each one's width and a 10 px gap. Example: earlier
     * widths 100 and 80 give 100 + 10 + 80 + 10 = 200.
     */
    public int computeLeft(int i, int k) {
        if (i > 0) {
            int prev = computeLeft(i - 1, k - 1);
            prev += getChildAt(k - 1).getMeasuredWidth();
            return prev + 10;
        } else
            return 0;

    }
}
