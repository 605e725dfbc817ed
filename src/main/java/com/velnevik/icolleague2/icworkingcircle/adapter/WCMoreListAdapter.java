/*
 * Serves tab pages backed by two fragment types, the all list at position 0 and the mine list at
 * position 1. Each page is created on its first request and cached by position string, so later
 * calls return the same instance. Page titles come from the titles array, with the position number
 * used when the array is shorter.
 */
package com.velnevik.icolleague2.icworkingcircle.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnevik.icolleague2.base.BaseFragment;
import com.velnevik.icolleague2.icworkingcircle.fragment.WCMoreListAllFragment;
import com.velnevik.icolleague2.icworkingcircle.fragment.WCMoreListMineFragment;

import java.util.HashMap;
import java.util.Map;

public class WCMoreListAdapter extends FragmentPagerAdapter {
	/**
	 * Keys are position strings such as "0" and "1"; each holds the fragment created for that
	 * page.
	 */
	private Map<String, BaseFragment> mapFragment = new HashMap<String, BaseFragment>();
	private final String[] titles ;
	public WCMoreListAdapter(FragmentManager fm) {
		super(fm);
		// An empty array makes getCount fall back to two pages and getPageTitle fall back to the
		// position number.
		titles = new String[0] ;
	}
	
	public WCMoreListAdapter(FragmentManager fm,String[] titles){
		super(fm);
		this.titles = titles ;
	}

	@Override
	public BaseFragment getItem(int position) {
		if(mapFragment.get(""+position) == null){
			BaseFragment fragment = null;
			// Positions other than 0 and 1 leave fragment null, and that null is stored and
			// returned. With three titles, position 2 gets null.
			switch (position) {
			case 0 :
				fragment = new WCMoreListAllFragment();
				break;
			case 1 :
				fragment = new WCMoreListMineFragment();
				break;
			}
			mapFragment.put(""+position, fragment);
		}
		return mapFragment.get(""+position);
	}
     
	@Override
	  public CharSequence getPageTitle(int position) {
		// A position past the array gives its number as text; for example, position 1 with one
		// title yields "1".
		if(titles!=null && position<titles.length){
			return titles[position];
		}
	    return ""+position;
	  }
	@Override
	public int getCount() {
		if(titles!=null && titles.length>0){
			return titles.length ;
		}
		// With no titles, the count is the two pages that getItem creates.
		return 2;
	}
}
