/*
 * Pages a ViewPager through a fixed list of prebuilt GridViews, one per page; each page's grid is
 * added to the container when shown and removed when destroyed.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

public class OAPagerAdapter extends PagerAdapter {

	private ArrayList<GridView> mViewList;

	public OAPagerAdapter(ArrayList<GridView> viewList) {
		mViewList = viewList;
	}

	@Override
	public int getCount() {
		if (mViewList != null) {
			return mViewList.size();
		}else{
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mViewList != null && !mViewList.isEmpty()) {
			container.addView(mViewList.get(position));
			// The grid itself is returned as the page key, which is why isViewFromObject can
			// compare by identity.
			return mViewList.get(position);
		} else {
			return super.instantiateItem(container, position);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mViewList != null && !mViewList.isEmpty()) {
			// Removes the same grid instance that instantiateItem added at this position.
			container.removeView(mViewList.get(position));
		} else {
			super.destroyItem(container, position, object);
		}
	}

}
