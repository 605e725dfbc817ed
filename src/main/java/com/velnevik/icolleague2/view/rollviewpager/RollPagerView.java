/*
 * Shows pages in a ViewPager that this layout creates and fills itself with. A main-thread Handler
 * posts the next runnable every playDelay milliseconds. Each run moves one page forward, wrapping
 * from the last to the first, and then posts itself again. Any change of adapter or delay goes
 * through schedule(), which keeps at most one post pending. A touch sets touching, and runs skip
 * the page change while it is set; the timing continues.
 */
package com.velnevik.icolleague2.view.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A banner: a pager that turns to the next page every play delay (paused while touched) and
 * starts over after the last one.
 */
public class RollPagerView extends RelativeLayout {

    public interface RollPagerOnItemClick {
        void onItemClick(int position, String url, String title);
    }

    private final ViewPager viewPager;
    /**
     * Bound to the main looper so the runnable changes pages on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playDelay;
    private boolean touching;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            // Does not move while a finger is down or when there is nothing to rotate to.
            if (!touching && adapter != null && adapter.getCount() > 1) {
                // Wraps with modulo. With 3 pages, current item 2 goes to (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Re-posts even when this run skipped, so turning resumes once the touch ends.
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // A looping adapter starts in the middle of its positions, so the user can swipe back as
        // well as forward.
        if (adapter instanceof com.velnevik.icolleague2.view.rollviewpager.adapter.LoopPagerAdapter) {
            viewPager.setCurrentItem(((com.velnevik.icolleague2.view.rollviewpager.adapter.LoopPagerAdapter) adapter).getStartPosition(), false);
        }
        schedule();
    }

    /**
     * Milliseconds between two pages; 0 stops the turning.
     */
    public void setPlayDelay(int playDelay) {
        this.playDelay = playDelay;
        schedule();
    }

    private void schedule() {
        // Drops any pending run first, so repeated setAdapter or setPlayDelay calls never stack
        // several timers.
        handler.removeCallbacks(next);
        // Nothing is posted with a delay of 0 or less, or without an adapter.
        if (playDelay > 0 && viewPager.getAdapter() != null) {
            handler.postDelayed(next, playDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only down and move count as touching; up, cancel and every other action clear the flag.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer when the view leaves the window. Nothing in this class posts it again
        // until setAdapter or setPlayDelay is called.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
