/*
 * Supplies the pages of a topic screen. Page 0 is a WCMsgByTopicFragment and every other position
 * is a WCFileFragment, and each gets the topic bean under the "topic" argument key. A fragment is
 * created once per position and kept in a map, so later requests for that position return the same
 * instance.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnevik.icolleague2.icworkingcircle.fragment.WCFileFragment;
import com.velnevik.icolleague2.icworkingcircle.fragment.WCMsgByTopicFragment;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;

import java.util.HashMap;
import java.util.Map;

public class WcMsgByTopicPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;
	private TopicBean mTopicBean;
	/**
	 * Cache of created fragments, keyed by the position written as a string.
	 */
	private Map<String, Fragment> mapFragment = new HashMap<String, Fragment>();

	public WcMsgByTopicPagerAdapter(FragmentManager fm) {
		super(fm);
		this.titles = new String[]{};
	}

	public WcMsgByTopicPagerAdapter(FragmentManager fm, String[] titles, TopicBean tb) {
		super(fm);
		this.titles = titles;
		this.mTopicBean = tb;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = mapFragment.get(position+"");
		if (fragment == null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("topic", mTopicBean);
			if(position == 0) {
				fragment = new WCMsgByTopicFragment();
			} else {
				fragment = new WCFileFragment();
			}
			fragment.setArguments(bundle);
			mapFragment.put(position+"", fragment);
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (titles != null && position < titles.length) {
			return titles[position];
		}
		// A position past the end of the titles gets its own number as the title, for example "1".
		return position + "";
	}

	@Override
	public int getCount() {
		if (titles != null && titles.length > 0) {
			return titles.length;
		} else {
			// Without titles, the count is the two pages that getItem creates.
			return 2;
		}
	}
}
