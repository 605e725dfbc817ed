/*
 * Turns drag and scroll gestures on a ListView into one-shot requests to an IXListViewListener.
 * onTouchEvent measures how far the finger has dragged down since it touched. Past a
 * density-scaled distance, with the list at its very top, it calls onRefresh once. onScroll calls
 * onLoadMore once the last row is visible and pull-load is enabled. Each request sets a flag that
 * blocks repeats, so the listener must call stopRefresh or stopLoadMore when its load ends.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The message list of the chat window. Pulling down while the first message is shown asks the
 * listener for older messages (onRefresh) until stopRefresh(); with pull-load on, reaching the
 * last message asks for newer ones (onLoadMore).
 */
public class MsgListView extends ListView implements AbsListView.OnScrollListener {

    /** Pull distance, in pixels per density unit, that starts a refresh. */
    private static final float PULL_DISTANCE_DP = 40;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y where the current gesture started; -1 means none is recorded, so a move seen without a
     * down starts measuring from itself.
     */
    private float downY = -1;

    public MsgListView(Context context) {
        super(context);
        init();
    }

    public MsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The list reports its own scrolls here; a later setOnScrollListener call would take this
        // place and end onLoadMore.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                float pulled = ev.getY() - downY;
                // With density 2 the threshold is 80 px, so a 90 px drag while the first row sits
                // at the top calls startRefresh; further moves do nothing until stopRefresh clears
                // the flag.
                if (pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density && isAtTop()) {
                    startRefresh();
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        // An empty list counts as being at the top.
        return getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop();
    }

    private void startRefresh() {
        if (!refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnable && !loadingMore && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
