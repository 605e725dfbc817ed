/*
 * Shows a fixed list of prebuilt pages in a ViewPager. Each page object is the RelativeLayout
 * itself, so adding, removing and matching pages all work on the same list entries by position.
 */
package com.velnevik.icolleague2.icinit.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

	/**
	 * Pages in display order; the adapter holds this list as given and builds no views of its own.
	 */
	private ArrayList<RelativeLayout> mViewList;

	public GuidePagerAdapter(ArrayList<RelativeLayout> mViewList) {
		this.mViewList = mViewList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager never asks for an item.
		if (mViewList != null) {
			return mViewList.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mViewList != null && !mViewList.isEmpty()) {
			// The view is attached to the container and also returned as the page key, which is
			// what lets isViewFromObject compare by identity.
			container.addView(mViewList.get(position));
			return mViewList.get(position);
		}
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mViewList != null && !mViewList.isEmpty()) {
			container.removeView(mViewList.get(position));
		} else {
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
