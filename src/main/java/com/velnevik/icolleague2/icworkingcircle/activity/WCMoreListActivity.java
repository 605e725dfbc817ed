/*
 * Hosts a two-tab pager of working circle lists, titled from the all-circles and my-circles
 * strings, with a back button that finishes. initView styles the tab strip. initData then binds it
 * to a CustomViewPager fed by WCMoreListAdapter. Selecting a page calls changeRefreshData on that
 * position's fragment.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WCMoreListAdapter;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.view.CustomViewPager;
import com.velnevik.icolleague2.view.PagerSlidingTabStrip;

/**
 *  工作圈查看更多列表模块
 */
public class WCMoreListActivity extends BaseActivity {
    private TextView mBackTv;
    private TextView mTitleTv;
    private CustomViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Built from the fragment manager and the tab titles. onPageSelected asks it for the fragment
     * at the selected position.
     */
    private WCMoreListAdapter mWCMoreListAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_morelist);
        // initView must come first because initData binds the pager and the strip it looks up.
        initView();
        initData();

    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView)findViewById(R.id.header_bar_tv_title);
        viewPager = (CustomViewPager)findViewById(R.id.viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.wc_morelist_tabs);
        tabs.setShouldExpand(true);
        // The tab text size is 16 dp converted to pixels, and the underline and indicator heights
        // are set the same way.
        tabs.setTextSize(DisplayUtil.dip2px(this,16));
        tabs.setTextColor(getResources().getColor(R.color.wc_morelist_title_normal_color));
        tabs.setTabBackground(R.color.transparent);
        tabs.setSelectedTextColorResource(R.color.wc_morelist_title_selected_color);
        tabs.setUnderlineHeight(DisplayUtil.dip2px(this,1));
        tabs.setIndicatorHeight(DisplayUtil.dip2px(this,4));

    }

    private void initData() {

        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleTv.setText(getResources().getString(R.string.wc_more_list_title));
        // Tab titles in display order: all circles first, my circles second.
        String[] mTitles = new String[]{getString(R.string.wc_more_list_allwc),getString(R.string.wc_more_list_minewc)};
        mWCMoreListAdapter = new WCMoreListAdapter(getSupportFragmentManager(),mTitles);
        viewPager.setAdapter(mWCMoreListAdapter);
        tabs.setViewPager(viewPager);
        // Registered on the strip after setViewPager. Each selection passes its position to
        // getItem and calls changeRefreshData on the result.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mWCMoreListAdapter.getItem(position).changeRefreshData();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabs.setScanScroll(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view and adapter references once the activity is destroyed.
        mBackTv = null;
        mTitleTv = null;
        tabs = null;
        viewPager = null;
        mWCMoreListAdapter = null;
    }
}
