/*
 * Pages through a fixed array of views as if it had no end, by reporting a huge page count and
 * mapping each position to an array index with a modulo.
 */
package com.renrirex.commerceonline.check;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class CalendarViewAdapter<V extends View> extends PagerAdapter {

    public static final String TAG = "CalendarViewAdapter";

    private V[] views;

    public CalendarViewAdapter(V[] views) {
        super();
        this.views = views;
    }

    @Override
    public int getCount() {
        // The very large count lets the user keep swiping in either direction while only
        // views.length views ever exist.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (View) arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // 通过判断child count来保证viewPager对childview完成初始化，该判断可以省略，但逻辑上更加完整
        if (((ViewPager) container).getChildCount() == views.length) {

            ((ViewPager) container).removeView(views[position % views.length]);

        }
        ((ViewPager) container).addView(views[position % views.length], 0);

        // Returns the same view that was added. For example, with 3 views, position 7 maps to
        // index 1.
        return views[position % views.length];
    }

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(arg0);
	}
	public V[] getAllItems() {
		return views;
	}

}
