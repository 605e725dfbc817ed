/*
 * Shows one topic across two swipeable tabs whose titles come from the wc_msg_topic_title and
 * wc_msg_topic_file strings. The TopicBean arrives as the Serializable extra "topic", supplies the
 * header title, and is passed with the titles to the pager adapter, which supplies the pages.
 * initView runs before initData because initData uses the views it looks up. The tab strip is
 * attached to the pager only after the adapter is set.
 */
package com.velnevik.icolleague2.icworkingcircle.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircle.adapter.WcMsgByTopicPagerAdapter;
import com.velnevik.icolleague2.icworkingcircleservice.bean.TopicBean;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.view.CustomViewPager;
import com.velnevik.icolleague2.view.PagerSlidingTabStrip;

public class WCMsgListByTopicActivity extends BaseActivity {

    private TextView mBackTv;
    private TextView mTitleTv;
    private PagerSlidingTabStrip tabs;
    private CustomViewPager mViewPager;
    private WcMsgByTopicPagerAdapter mAdapter;
    private TopicBean mTopicBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_topic_msg);
        initView();
        initData();
    }

    private void initView() {
        mBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
        mTitleTv = (TextView) findViewById(R.id.header_bar_tv_title);
        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Tabs expand to share the strip's width. Sizes are given in dp and converted to pixels:
        // 16 for text, 1 for the underline and 4 for the indicator.
        tabs.setShouldExpand(true);
        tabs.setTextSize(DisplayUtil.dip2px(this, 16));
        tabs.setTextColor(getResources().getColor(R.color.wc_title_normal_color));
        tabs.setTabBackground(R.color.transparent);
        tabs.setSelectedTextColorResource(R.color.wc_title_selected_color);
        tabs.setUnderlineHeight(DisplayUtil.dip2px(this, 1));
        tabs.setIndicatorHeight(DisplayUtil.dip2px(this, 4));
    }

    private void initData() {
        mBackTv.setVisibility(View.VISIBLE);
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra may be missing: the title then keeps its layout value and the adapter receives
        // null.
        mTopicBean = (TopicBean) getIntent().getSerializableExtra("topic");
        if (mTopicBean != null) {
            mTitleTv.setText(mTopicBean.topicName);
        }

        String[] titles = new String[]{getString(R.string.wc_msg_topic_title), getString(R.string.wc_msg_topic_file)};
        mAdapter = new WcMsgByTopicPagerAdapter(getSupportFragmentManager(), titles, mTopicBean);
        mViewPager.setAdapter(mAdapter);
        // Binds the strip to the pager once the pager has its adapter.
        tabs.setViewPager(mViewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setScanScroll(true);
    }

    @Override
    protected void onDestroy() {
        // Drops view and adapter references when the activity is destroyed; mTopicBean is kept.
        super.onDestroy();
        mBackTv = null;
        mTitleTv = null;
        tabs = null;
        mViewPager = null;
        mAdapter = null;
    }
}
