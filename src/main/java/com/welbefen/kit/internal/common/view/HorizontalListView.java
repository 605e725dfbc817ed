/*
 * Scrolls a row of adapter items horizontally. Only the items that overlap the view are kept as
 * children, and views that leave are queued for reuse. Touch events go to a GestureDetector: drags
 * change scrollOffset directly, while flings and smoothScrollTo drive a Scroller. Each onLayout
 * compares scrollOffset with layoutOffset, where the children were last placed, and uses the
 * difference dx to drop off-screen children, fill gaps from the adapter on both sides and
 * reposition the rest. firstPosition and lastPosition bracket the child range, so the child at
 * index i shows adapter position firstPosition + 1 + i.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

@Deprecated
public class HorizontalListView extends AdapterView<ListAdapter> {
    public boolean enabled = true;
    protected ListAdapter adapter;
    /**
     * The adapter position just left of the first child. -1 means position 0 is already attached,
     * or nothing is.
     */
    private int firstPosition = -1;
    /**
     * The next adapter position to attach on the right, which is one past the last child's
     * position.
     */
    private int lastPosition = 0;
    /**
     * The scroll offset the children were last laid out at.
     */
    protected int layoutOffset;
    /**
     * The requested scroll offset, which onLayout clamps to 0..maxScrollOffset.
     */
    protected int scrollOffset;
    /**
     * Stays unbounded until the last adapter item has been attached, and is then set from where
     * that item ends.
     */
    private int maxScrollOffset = Integer.MAX_VALUE;
    /**
     * The x coordinate of the first child, adjusted as children are added or removed on the left.
     */
    private int leftEdge = 0;
    /**
     * Views removed during layout are passed to the adapter as convert views when the next items
     * are created.
     */
    private Queue<View> recycledViews = new LinkedList<View>();
    protected Scroller scroller;
    private GestureDetector gestureDetector;
    private boolean dataChanged = false;
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                // Sets only a flag here. The next onLayout rebuilds the children but keeps the
                // current scroll position.
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation drops all children and resets the scroll position to 0.
            reset();
            invalidate();
            requestLayout();
        }

        ;
    };

    private OnItemLongClickListener itemLongClickListener;

    private OnItemClickListener itemClickListener;

    private OnItemSelectedListener itemSelectedListener;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Compares raw screen coordinates of the event with the child's on-screen bounds, so the
        // check does not depend on scroll offsets or parent nesting.
        private boolean isTouchInside(MotionEvent e, View v) {
            Rect rect = new Rect();

            int tempLeft = 0;
            int tempTop = 0;
            int tempRight = 0;
            int tempBottom = 0;

            int[] viewCoords = new int[2];

            v.getLocationOnScreen(viewCoords);

            tempLeft = viewCoords[0];
            tempRight = tempLeft + v.getWidth();

            tempTop = viewCoords[1];
            tempBottom = tempTop + v.getHeight();

            rect.set(tempLeft, tempTop, tempRight, tempBottom);

            if (rect.contains((int) (e.getRawX()), (int) (e.getRawY())))
                return true;
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        ;

        @Override
        public void onLongPress(MotionEvent e) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (isTouchInside(e, child)) {
                    if (itemLongClickListener != null)
                        itemLongClickListener
                        .onItemLongClick(HorizontalListView.this, child,
                                firstPosition
                                        + 1
                                        + i, adapter
                                        .getItemId(i
                                                + (firstPosition + 1)));
                    break;
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // Dragging the finger left gives a positive distanceX, which raises scrollOffset
                // and moves the content left on the next layout.
                scrollOffset += (int) distanceX;
            }
            requestLayout();

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isTouchInside(e, child)) {
                    // The position follows the child index: child i shows adapter position
                    // firstPosition + 1 + i. For example, with firstPosition 4, the third child (i
                    // = 2) is position 7.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(HorizontalListView.this, child,
                                firstPosition + 1 + i, adapter
                                        .getItemId(firstPosition + 1 + i));
                    if (itemSelectedListener != null)
                        itemSelectedListener.onItemSelected(HorizontalListView.this,
                                child, firstPosition + 1 + i, adapter
                                        .getItemId(firstPosition + 1 + i));
                    break;
                }

            }

            return true;
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Fills the right side first and then the left side, each measured from the current outer
     * child edge. With no children, both sides start from 0.
     */
    private void fillBothSides(int dx) {

        View rightChild = getChildAt(getChildCount() - 1);
        int rightEdge = rightChild != null ? rightChild.getRight() : 0;
        fillRight(rightEdge, dx);

        View leftChild = getChildAt(0);
        int leftEdge = leftChild != null ? leftChild.getLeft() : 0;
        fillLeft(leftEdge, dx);

    }

    /**
     * Children are tested at their edges after the pending shift dx. Those that would lie wholly
     * left of 0 or at or past the width are recycled. Removing on the left adds their width to
     * leftEdge, so the remaining children keep their place.
     */
    private void removeNonVisibleViews(int dx) {

        View child = getChildAt(0);

        while (child != null
                && (child.getRight() + dx) <= 0) {

            leftEdge += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            firstPosition++;
            child = getChildAt(0);

        }

        child = getChildAt(getChildCount() - 1);

        while (child != null
                && (child.getLeft() + dx) >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            lastPosition--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Applies dx to leftEdge and then places the children one after another from there, all at top
     * 0. Each one advances by its width plus its own right padding.
     */
    private void positionChildren(int dx) {

        // Position items only when there are children.
        int childCount = getChildCount();

        if (childCount > 0) {
            leftEdge += dx;

            int left = leftEdge;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);

                int childWidth = child.getMeasuredWidth();

                child.layout(left, 0, left + childWidth, child
                        .getMeasuredHeight());
                left += (childWidth + child.getPaddingRight());
            }

        }
    }

    private void addAndMeasureChild(final View child, int viewPos) {

        LayoutParams params = child.getLayoutParams();

        if (params == null) {
            // Children without params are given match-parent params before being attached.
            params = new LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
        }

        addViewInLayout(child, viewPos, params, true);

        // Each child is measured with this view's current size as an upper bound, so it needs to
        // have been laid out once before this runs.
        child.measure(MeasureSpec.makeMeasureSpec(this.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(this.getHeight(), MeasureSpec.AT_MOST));

    }

    /**
     * 初始化相关的变量
     */
    private synchronized void initView() {
        // -1 and 0 describe an empty range, so the first fillRight starts at adapter position 0.
        firstPosition = -1;
        lastPosition = 0;
        leftEdge = 0;
        layoutOffset = 0;
        scrollOffset = 0;
        maxScrollOffset = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * 调用初始化恢复相关变量  删除视图并调用Layout重新绘制
     */
    private synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Appends items until the right edge, after the shift dx, reaches the width or the adapter
     * runs out.
     */
    private void fillRight(int rightEdge, int dx) {

        while ((rightEdge + dx) < getWidth() && lastPosition < adapter.getCount()) {
            View child = adapter.getView(lastPosition, recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            if (lastPosition == adapter.getCount() - 1) {
                // When the last item has been attached, the scroll range becomes the scroll offset
                // at which its right edge meets the view's right edge. Example: layoutOffset 0,
                // rightEdge 1200 and width 500 give 700. A negative result is clamped to 0.
                maxScrollOffset = layoutOffset + rightEdge - getWidth();
            }

            maxScrollOffset = maxScrollOffset < 0 ? 0 : maxScrollOffset;

            lastPosition++;

        }

    }

    /**
     * Prepends earlier items while a gap remains left of the first child. Each one lowers the
     * leftEdge field by its width, so positionChildren places it before the existing children.
     */
    private void fillLeft(int leftEdge, int dx) {

        while ((leftEdge + dx) > 0 && firstPosition >= 0) {
            View child = adapter.getView(firstPosition, recycledViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            firstPosition--;
            this.leftEdge -= child.getMeasuredWidth();
        }

    }

    /**
     * 平滑移动到某一位置
     *
     * @param x
     */
    public synchronized void smoothScrollTo(int x) {
        // Only starts the animation. Each onLayout reads the Scroller's current x and posts
        // another layout request until the Scroller finishes.
        scroller.startScroll(scrollOffset, 0, x - scrollOffset, 0);
        requestLayout();
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first. The gesture detector then sees every event, whether or not
        // a child handled it.
        boolean handled = super.dispatchTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public View getSelectedView() {
        return null;
    }

    protected boolean onDown(MotionEvent e) {
        // A new touch stops any running fling or smooth scroll.
        scroller.forceFinished(true);
        return true;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a leftward fling (negative velocityX) should increase
            // scrollOffset. The fling is bounded to 0..maxScrollOffset.
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0,
                    maxScrollOffset, 0, 0);
        }

        requestLayout();

        return true;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (adapter == null) {
            return;
        }

        if (dataChanged) {
            // The rebuild clears all children and counters but restores the last laid-out offset
            // as the scroll target. That offset is clamped again below.
            int oldCurrentX = layoutOffset;
            initView();
            removeAllViewsInLayout();
            scrollOffset = oldCurrentX;
            dataChanged = false;
        }

        // During a fling or smooth scroll, the Scroller's current position replaces the requested
        // offset.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }

        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }

        if (scrollOffset >= maxScrollOffset) {
            scrollOffset = maxScrollOffset;
            scroller.forceFinished(true);
        }

        // dx is the on-screen shift for this pass. For example, moving from offset 100 to 160
        // gives dx = -60, and the content moves 60 px left.
        int dx = layoutOffset - scrollOffset;

        // The order matters. Removing first frees views for reuse, filling then measures from the
        // new outer edges, and positioning applies dx to all children together.
        removeNonVisibleViews(dx);
        fillBothSides(dx);
        positionChildren(dx);

        layoutOffset = scrollOffset;

        if (!scroller.isFinished()) {
            // Keeps the animation going by requesting another layout on the next message-loop turn
            // while the Scroller is still running.
            post(new Runnable() {
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The new adapter must be non-null because its observer is registered right away. reset
        // then clears the old children and the scroll state.
        this.adapter.registerDataSetObserver(dataSetObserver);
        reset();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setSelection(int position) {

    }

}
