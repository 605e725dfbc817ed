/*
 * Hosts the contacts screen: a search field that opens a separate search screen, an optional
 * header with an add-colleague button, and a ViewPager of contact pages with custom tab views.
 * Page changes, after a delay, and show/hide events are forwarded to the page fragments through
 * setIsCurrentFragment, which tells those pages when to load. After layout, the tabs switch to
 * fixed mode when all of them fit across the screen at the widest tab's width, and stay scrollable
 * otherwise.
 */
package com.velnevik.icolleague2.cmp.mycontacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.activity.AddColleagueActivity;
import com.velnevik.icolleague2.cmp.mycontacts.activity.SearchContactsActivity;
import com.velnevik.icolleague2.cmp.mycontacts.adapter.ContactPagerAdapter;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.utils.context.ICContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人
 */
public class ContactFragment extends BaseContactFragment {

	private ImageButton imageButton;
	private EditText searchEt;// 搜索框视图
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private ContactPagerAdapter contactPagerAdapter;
	/**
	 * Set from the IS_CHOOSE argument. In picking mode the header bar is hidden and the flag is
	 * passed to the pager adapter.
	 */
	private boolean isChoose;
	/**
	 * Custom tab views, kept so their widths can be measured once laid out.
	 */
	private List<View> tabLayoutViews = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		if(bundle!=null){
			isChoose = bundle.getBoolean("IS_CHOOSE",false);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		findViews(view);
		initListener();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Called from both lifecycle callbacks; each call posts a delayed check, so the tab mode
		// is set after the tab views have widths.
		getTabLayoutWidth();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTabLayoutWidth();
	}

	private void initListener() {
		searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange (View view, boolean hasFocus){
				// Focus opens the search screen and is then cleared, so the next tap focuses the
				// field again and opens the search screen once more.
				if (hasFocus) {
					Intent intent = new Intent(getActivity(), SearchContactsActivity.class);
					getActivity().startActivity(intent);
					searchEt.clearFocus();
				}
			}
		});
	}

	private void findViews(View view) {
		if(isChoose) {
			closeHeadView(view);
		}else {
			intHeadView(view);
		}
		searchEt=(EditText) view.findViewById(R.id.search_et);
		FragmentManager fragmentManager=getChildFragmentManager();

		contactPagerAdapter=new ContactPagerAdapter(fragmentManager, ICContext.getInstance().getAndroidContext(), isChoose,0);
		viewPager=(ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setAdapter(contactPagerAdapter);
		// Keeping every page alive means each page fragment keeps its loaded data while other
		// pages are shown.
		viewPager.setOffscreenPageLimit(contactPagerAdapter.getCount());
		if (contactPagerAdapter.getCount() > 0) {
			viewPager.setCurrentItem(1);
			tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
			tabLayout.setupWithViewPager(viewPager);
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			// onDestroy sets the list to null, so a recreated view builds a new one.
			if(tabLayoutViews==null){
				tabLayoutViews = new ArrayList<>();
			}else {
				tabLayoutViews.clear();
			}
			for(int i = 0; i < tabLayout.getTabCount(); i++) {
				TabLayout.Tab tab = tabLayout.getTabAt(i);
				if (tab != null) {
					View tabLayoutView = contactPagerAdapter.getTabView(i);
					tabLayoutViews.add(tabLayoutView);
					tab.setCustomView(tabLayoutView);
				}
			}
            // The pager ends on the first page once the custom tabs are in place.
            viewPager.setCurrentItem(0);
		}
		// Only page selection is handled; it marks which page is current.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setFragmentState(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void getTabLayoutWidth() {
		// Waits 300 ms so the tabs have been measured. For example, on a 1080-pixel screen with 3
		// tabs whose widest is 300 pixels, 900 < 1080 gives fixed mode.
		tabLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Null after onDestroy, so a check posted just before teardown does nothing.
				if (tabLayoutViews != null) {
					int totalWidth = DisplayUtil.getWidthPixel(getActivity());
					int tabWidth = 0;
					for(int i=0;i<tabLayoutViews.size();i++){
						if(tabLayoutViews.get(i).getWidth() > tabWidth){
							tabWidth = tabLayoutViews.get(i).getWidth();
						}
					}

					if(totalWidth > tabWidth * tabLayoutViews.size()){
						tabLayout.setTabMode(TabLayout.MODE_FIXED);
					}else {
						tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
					}
					tabLayout.invalidate();
				}

			}
		},300);

	}

	/**
	 * 延迟通知各页签是否为当前显示的页面
	 */
	private void setFragmentState(final int position) {
		// The delay lets the pager finish switching. Fragments are looked up by position as a
		// string key; the selected one is told it is current and every other one that it is not.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Failures, such as no fragment stored under the position, are caught and only
				// printed.
				try {
					Map fragmentMap = contactPagerAdapter.getFragments();
					((BaseContactFragment)fragmentMap.get(""+position)).setIsCurrentFragment(true);
					Set<String> strings = fragmentMap.keySet();
					Iterator iterator = strings.iterator();
					while (iterator.hasNext()) {
						String mPosition = (String)iterator.next();
						if(!TextUtils.equals(mPosition,""+position)) {
							((BaseContactFragment)fragmentMap.get(mPosition)).setIsCurrentFragment(false);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		},300);
	}

	/**
	 * 不显示顶部标题栏
	 */
	private void closeHeadView(View parent) {
		View view = parent.findViewById(R.id.contact_head_bar);
		view.setVisibility(View.GONE);
	}

	/**
	 * 显示添加联系人按钮
	 */
	private void intHeadView(View parent) {
		TextView titleText = (TextView) parent
				.findViewById(R.id.header_bar_tv_title);
		titleText.setText(getString(R.string.contacts_main_title));

		imageButton=(ImageButton) parent.findViewById(R.id.header_bar_btn_more);
		imageButton.setVisibility(View.VISIBLE);

		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(activity, AddColleagueActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding or showing this fragment is passed on to the currently selected page, so only a
		// visible page counts as current.
		if(contactPagerAdapter!=null&&viewPager!=null) {
			Map fragmentMap = contactPagerAdapter.getFragments();
			if (fragmentMap != null) {
				BaseContactFragment fragment = ((BaseContactFragment) fragmentMap.get("" + viewPager.getCurrentItem()));

				if (fragment != null) {
					if (!hidden) {
						fragment.setIsCurrentFragment(true);
					} else {
						fragment.setIsCurrentFragment(false);
					}
				}

			}
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The delayed tab-width check tests tabLayoutViews for null, so clearing it here stops
		// that check from running after destruction.
		tabLayoutViews = null;
		imageButton = null;
		searchEt = null;//搜索框视图
		tabLayout = null;
		viewPager = null;
		contactPagerAdapter = null;
	}
}
