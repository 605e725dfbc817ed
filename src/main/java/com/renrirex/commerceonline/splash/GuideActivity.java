/*
 * Shows three swipeable pages, picking one of two layout sets by the comefrom extra, and leaves
 * either to the login screen or back to the caller. getParentParas must set comefrom before
 * findViews builds the pages, because initView and the later callbacks dereference it. Pages are
 * inflated once into pList, and the adapter hands those same views to the ViewPager. The screen is
 * left through a close button or by swiping past the last page; in GUIDE mode both exits go
 * through openLogin, which saves the current version name before opening login.
 */
package com.renrirex.commerceonline.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.renrirex.commerceonline.com.BaseTools;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseActivity;
import com.renrirex.commerceonline.login.activity.GTXLoginActivity;
import com.renrirex.commerceonline.utils.PreferencesUtil;
import com.velnevik.email.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	public static final String COMEFROM = "comefrom";
	public static final String GUIDE = "guide";
	public static final String NEWFUNCTION = "newfunction";
	private ViewPager viewpager;
	private List<View> pList;
	private String comefrom;

	@Override
	protected int getLayoutId() {
		return com.renrirex.baoxiaodi.R.layout.guide_page;
	}

	@Override
	protected void findViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		initView();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void getParentParas() {
		comefrom = getIntent().getStringExtra(COMEFROM);
	}

	private void initView() {
		// The openIndexNum preference is reset to 1 every time the pages are built, in every mode.
		PreferencesUtil.setPreferences(context, "openIndexNum", 1);
		pList = new ArrayList<View>();
		View view1, view2, view3;
		if (comefrom.equals(GUIDE)) {
			view1 = LayoutInflater.from(context).inflate(com.renrirex.baoxiaodi.R.layout.guide_first,
					null);
			view2 = LayoutInflater.from(context).inflate(com.renrirex.baoxiaodi.R.layout.guide_second,
					null);
			view3 = LayoutInflater.from(context).inflate(com.renrirex.baoxiaodi.R.layout.guide_third,
					null);
			Button guide_close2 = (Button) view2
					.findViewById(com.renrirex.baoxiaodi.R.id.guide_close);
			guide_close2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLogin();
				}
			});
		} else {
			view1 = LayoutInflater.from(context).inflate(com.renrirex.baoxiaodi.R.layout.guide_first_,
					null);
			view2 = LayoutInflater.from(context).inflate(com.renrirex.baoxiaodi.R.layout.guide_second_,
					null);
			view3 = LayoutInflater.from(context).inflate(com.renrirex.baoxiaodi.R.layout.guide_third_,
					null);
			// The alternate layouts use the same close button id, so page two opens login here
			// too, unless the loop below replaces its listener.
			Button guide_close2 = (Button) view2
					.findViewById(com.renrirex.baoxiaodi.R.id.guide_close);
			guide_close2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openLogin();
				}
			});
		}

		pList.add(view1);
		pList.add(view2);
		pList.add(view3);

		// In NEWFUNCTION mode every page's close button just finishes, and this overrides the
		// login action set on page two. Each of the three layouts must then contain a view with
		// that id, or findViewById returns null.
		for (View view : pList) {
			if (comefrom.equals(NEWFUNCTION)) {
				View guide_close = view
						.findViewById(com.renrirex.baoxiaodi.R.id.guide_close);
				guide_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}

		viewpager.setAdapter(new MainInfoAdapter());
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == pList.size() - 1) {
					comefrom.equals(GUIDE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				System.out.println(position + "," + positionOffset + ","
						+ positionOffsetPixels);
				// Zero offsets on the last page are reported each time the pager rests there,
				// including drags against the end. The check runs before the count rises. The
				// first two such callbacks raise scrollCount to 1 and 2; the third sees 2 > 1 and
				// leaves the screen, resets the count to 0, and the next if raises it to 1.
				if (position == pList.size() - 1 && positionOffset == 0
						&& positionOffsetPixels == 0 && scrollCount > 1) {
					if (comefrom.equals(GUIDE)) {
						openLogin();
					} else {
						finish();
					}
					scrollCount = 0;
				}
				if (position == pList.size() - 1 && positionOffset == 0
						&& positionOffsetPixels == 0) {
					scrollCount++;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Returning false leaves every touch to the pager's own swipe handling.
		viewpager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent e) {
				return false;
			}
		});
	}

	/**
	 * Counts the rest callbacks on the last page; only the page change listener reads and resets
	 * it.
	 */
	int scrollCount = 0;

	public class MainInfoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Views are only detached here, so instantiateItem can add the same pList view back.
			// Returning that view makes the identity check in isViewFromObject hold.
			container.removeView(pList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pList.get(position));
			return pList.get(position);
		}
	}

	public void openLogin() {
		Utils.saveCurrentVersion(this, BaseTools.getVersionName(this));
		Intent intent = new Intent(this, GTXLoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back works only in NEWFUNCTION mode; in other modes the press is ignored, so the pages
		// can only be left by the exits above.
		if (comefrom.equals(NEWFUNCTION)) {
			super.onBackPressed();
		}

	}

	@Override
	protected void getShowData() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void setViews() {

	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {

	}

	@Override
	protected void saveLog() {
		// GUIDE mode records an operation, sets isCheck in the loginInfo preferences to false, and
		// empties the stored indexList. Other modes only record an operation.
		if (comefrom.equals(GUIDE)) {
			dbHelper.insertOperation("引导页", "", "");
			SharedPreferences mPerferences = context.getSharedPreferences(
					"loginInfo", Context.MODE_PRIVATE);
			mPerferences.edit().putBoolean("isCheck", false).commit();
			PreferencesUtil.setPreferences(context, "indexList", "");
		} else {
			dbHelper.insertOperation("首页", "新功能", "");
		}

	}

}
