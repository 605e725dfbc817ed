/*
 * Splits an adapter's data list into pages of pageCount items, shows each page as a GridView
 * inside a ViewPager, and draws a row of tick images that marks the current page. Call
 * setTickDrawable before setAdapter, because setAdapter runs setBusiness, which reads the tick
 * resources while it builds the row. Each rebuild clears the old pages and ticks first. Grid cells
 * come from PagingViewAdapter.setItem, using an index into the whole list. Clicks reach the
 * listener with the same whole-list index, so set the listener before any item can be clicked.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrirex.baoxiaodi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PagingView extends LinearLayout {

	Context context;
	private FrameLayout frameLayout;
	private ViewPager view_pager;
	private LinearLayout ll_switch;
	private int tickDrawable1;
	private int tickDrawable2;
	PagingViewAdapter pvAdapter;
	List<Object> list;
	ArrayList pList = new ArrayList();
	OnPagingViewItemClickListener listener;
	/**
	 * Items per page. Each setAdapter call replaces this default, and the value must be above zero
	 * because setBusiness divides by it.
	 */
	private int pageCount = 9;// 每一个p拥有的个数
	
	public PagingView(Context context) {
		super(context);
		this.context = context;
		findViews();
	}

	public PagingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findViews();
	}

	public void setAdapter(PagingViewAdapter adapter, int pageCount) {
		this.pvAdapter = adapter;
		// Keeps the adapter's data list; setBusiness reads its size and items to build the pages.
		this.list = (List<Object>) pvAdapter.getDataList();
		this.pageCount = pageCount;
		// Clearing the pages and the tick row first keeps a repeated call from appending to the
		// previous pages.
		pList.clear();
		ll_switch.removeAllViews();
		setBusiness();
	}
  
	public PagingViewAdapter getAdapter(){
		return pvAdapter;
	}

	public void setTickDrawable(int tickDrawable1, int tickDrawable2) {
		this.tickDrawable1 = tickDrawable1;
		this.tickDrawable2 = tickDrawable2;
	}

	
	public void setBusiness() {
		int n = 0;
		int totalNum = list.size();
		int numViews;
		// Ceiling division: 20 items with pageCount 9 give 20/9 = 2 full pages plus one partial
		// page, so 3 pages; 18 items give exactly 2.
		if (0 == totalNum%pageCount) {
			numViews = totalNum/pageCount;
		} else {
			numViews = totalNum/pageCount +1;
		}
		for (int i=0; i<numViews; i++) {
			List<Object> pageList = new ArrayList<Object>();
			// Copies the slice from i*pageCount up to (i+1)*pageCount, clamped to totalNum; for
			// page 2 of 20 items at 9 per page, that is items 18 and 19.
			for (n=i*pageCount; n<(i+1)*pageCount && n<totalNum; n++) {
				pageList.add(list.get(n));
			}
			MyAdapter adapter = new MyAdapter(pageList, i);
			
			GridView gridView = getNewGridView();
			gridView.setAdapter(adapter);
			final int pageIndex = i;
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Turns the position within this page into an index in the whole list;
					// position 1 on page 2 at 9 per page gives 19.
					int pot = position+pageIndex*pageCount;
					listener.onItemClickListener(parent, view, pot, id);
					
				} 
			});
			pList.add(gridView);
			
			
			
			ImageView tickView = new ImageView(context);
			tickView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Only the first tick starts as selected, matching the pager's initial page 0.
			tickView.setImageResource(i==0 ? tickDrawable1 : tickDrawable2);
			// LayoutParams sizes and margins are raw pixels, so the tick is 10 by 10 px with a 5
			// px gap, not dp.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.leftMargin = 5;
			tickView.setLayoutParams(lp);
			ll_switch.addView(tickView);
		}
		// The tick row shows only for 2 to 10 pages: at most pageCount items means one page and
		// needs no indicator, and more than pageCount*10 items hides it as well.
		if (totalNum <= pageCount) {
			ll_switch.setVisibility(View.GONE);
		} else if (totalNum <= pageCount*10) {
			ll_switch.setVisibility(View.VISIBLE);
		} else {
			ll_switch.setVisibility(View.GONE);
		}
		view_pager.setAdapter(pagerAdapter);
		view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int arg0) {
				System.out.println("------------arg0=" + arg0);
				// Resets every tick to the unselected image, then marks the one at the selected
				// page index; this relies on exactly one tick per page.
				for (int i=0; i<ll_switch.getChildCount(); i++) {
					((ImageView)ll_switch.getChildAt(i)).setImageResource(tickDrawable2);
				}
				((ImageView)ll_switch.getChildAt(arg0)).setImageResource(tickDrawable1);
			}
		});
	}
	
	
	
	public void setOnPagingViewItemClickListener(OnPagingViewItemClickListener listener) {
		this.listener = listener;
	}
	
	
	public void findViews() {
		frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.pagingview, null);
		view_pager = (ViewPager) frameLayout.findViewById(R.id.view_pager);
		ll_switch = (LinearLayout) frameLayout.findViewById(R.id.ll_switch);

		this.addView(frameLayout);
	}
	
	/**
	 * ViewPager适配器
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return pList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this position, so the ViewPager can
			// add it again later.
			container.removeView((View) pList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView((View) pList.get(position));
			return pList.get(position);
		}

	};

	
	
	/**
	 * Per-page grid adapter: it counts only its page's slice, but asks the outer adapter for each
	 * view by whole-list index.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<Object> list;
		private int pageIndex = 0;// 第几个p
		
		public MyAdapter(List list, int pageIndex) {
			this.list = list;
			this.pageIndex = pageIndex;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Position 2 on page 1 at 9 per page asks setItem for item 11.
			int item = position+pageIndex*pageCount;
			return pvAdapter.setItem(context, item);
		}
	}

	private GridView getNewGridView() {
		// Each page gets a freshly inflated grid from gridview_business, so no grid is shared
		// between pages.
		GridView gv = (GridView) LayoutInflater.from(context).inflate(
				R.layout.gridview_business, null);
		return gv;
	}
	
	public interface OnPagingViewItemClickListener{
		public void onItemClickListener(AdapterView<?> parent, View view,
				int position, long id);
	}
}
