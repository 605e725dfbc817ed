/*
 * Makes a small set of pages look endless to a ViewPager. It reports getRealCount() * 1000
 * positions and maps each position back to a real page with modulo. RollPagerView.setAdapter jumps
 * to getStartPosition(), which lies halfway through those positions. Subclasses supply
 * getRealCount and build each page's view in getView.
 */
package com.velnevik.icolleague2.view.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.velnevik.icolleague2.view.rollviewpager.RollPagerView;

/**
 * Pages of a RollPagerView that go round: the pager has many positions, each showing page
 * position % getRealCount().
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /**
     * Number of times the real pages are repeated. Half of them lie on each side of the start
     * position.
     */
    private static final int LOOPS = 1000;

    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    public int getStartPosition() {
        int real = getRealCount();
        // Uses a multiple of the real count, so the start shows page 0. With 4 pages it is 4 * 500
        // = 2000 positions from the start.
        return real <= 1 ? 0 : real * (LOOPS / 2);
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        // With zero or one page there is no repeating: the pager gets 0 or 1 positions.
        return real <= 1 ? real : real * LOOPS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the pager position to a real page; with 3 pages, position 1501 builds page 1501 % 3
        // = 2.
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and rebuild every page on notifyDataSetChanged, so new data reaches
        // views at all positions.
        return POSITION_NONE;
    }
}
