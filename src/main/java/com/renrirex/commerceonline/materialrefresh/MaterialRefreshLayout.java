/*
 * Watches vertical drags over its content child. onInterceptTouchEvent takes over a gesture once
 * it passes the touch slop downward while the child cannot scroll up, or upward while load-more is
 * on and the child cannot scroll down. onTouchEvent then waits for release and starts a refresh or
 * a load-more if the drag reached PULL_DP, scaled by density. refreshing and loadingMore block new
 * gestures until the matching finish call hides the spinner and calls onfinish.
 */
package com.renrirex.commerceonline.materialrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh container of one scrolling child (a list). Pulling down when the list is at its
 * top starts a refresh; pulling up at its end starts a load-more when setLoadMore(true). A spinner
 * shows until finishRefresh / finishRefreshLoadMore.
 */
public class MaterialRefreshLayout extends FrameLayout {

    /**
     * Drag distance in dp needed at release; at density 2 that is 120 pixels.
     */
    private static final int PULL_DP = 60;

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y position at ACTION_DOWN; every drag distance is measured from here.
     */
    private float downY;
    /**
     * Set when a drag is taken over; it makes onTouchEvent handle the rest of the gesture.
     */
    private boolean dragging;
    private final int touchSlop;
    private final ProgressBar progress;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation, so the layout's own child comes first; the spinner is drawn above
        // it at the top center.
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public boolean isRefreshing() {
        // True during either operation, and while it is true, no touch is intercepted.
        return refreshing || loadingMore;
    }

    /** Starts a refresh as if the user had pulled down. */
    public void autoRefresh() {
        startRefresh();
    }

    private void startRefresh() {
        // A second refresh is ignored while one is running, and nothing starts without a listener.
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        showProgress(true, true);
        listener.onRefresh(this);
    }

    private void startLoadMore() {
        // Needs setLoadMore(true), a listener, and no load-more already running.
        if (loadingMore || !loadMore || listener == null) {
            return;
        }
        loadingMore = true;
        showProgress(true, false);
        listener.onRefreshLoadMore(this);
    }

    public void finishRefresh() {
        // onfinish fires only if a refresh was actually running, so calling finishRefresh twice
        // notifies once.
        boolean was = refreshing;
        refreshing = false;
        showProgress(false, true);
        if (was && listener != null) {
            listener.onfinish();
        }
    }

    public void finishRefreshLoadMore() {
        boolean was = loadingMore;
        loadingMore = false;
        showProgress(false, false);
        if (was && listener != null) {
            listener.onfinish();
        }
    }

    private void showProgress(boolean show, boolean top) {
        // Layout params exist only once the spinner has been added in onFinishInflate; before that
        // only its visibility changes.
        LayoutParams lp = (LayoutParams) progress.getLayoutParams();
        if (lp != null) {
            lp.gravity = android.view.Gravity.CENTER_HORIZONTAL | (top ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
            progress.setLayoutParams(lp);
        }
        progress.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Returns the first child that is not the spinner, whatever the spinner's position among the
     * children.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = content();
        // With no content or an operation running, the default handling applies and no pull is
        // detected.
        if (child == null || isRefreshing()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) is false when the list is at its top; with a slop of 16,
                // a 20-pixel pull there starts a drag.
                if (dy > touchSlop && !child.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && loadMore && !child.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the child, which then receives a
        // cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no drag has taken over go to the default FrameLayout handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            float dy = ev.getY() - downY;
            float pull = PULL_DP * getResources().getDisplayMetrics().density;
            // A cancel ends the drag without starting anything.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Only the distance at release counts; a release short of the threshold in either
                // direction starts nothing.
                if (dy >= pull) {
                    startRefresh();
                } else if (-dy >= pull) {
                    startLoadMore();
                }
            }
        }
        return true;
    }
}
