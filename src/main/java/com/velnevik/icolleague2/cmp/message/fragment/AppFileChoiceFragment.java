/*
 * Builds a tabbed file picker from a pager and a tab strip. onCreate reads "fromType" from the
 * fragment arguments. onCreateView then inflates the layout, finds both views and calls initData.
 * initData hands fromType to a FilePagerAdapter built on the child fragment manager, binds the
 * strip to the pager and styles the strip. onCreate must run before initData, because the adapter
 * is built with whatever fromType holds at that moment.
 */
package com.velnevik.icolleague2.cmp.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevik.icolleague2.cmp.message.adapter.FilePagerAdapter;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.utils.DisplayUtil;
import com.velnevik.icolleague2.view.CustomViewPager;
import com.velnevik.icolleague2.view.PagerSlidingTabStrip;

/**
 * 选择文件Fragment
 */
public class AppFileChoiceFragment extends Fragment {
    private PagerSlidingTabStrip tabs;
    private CustomViewPager viewPager;
    private FilePagerAdapter mFilePagerAdapter;
    private String fromType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, fromType stays null and the adapter receives null.
        if(getArguments()!=null){
            fromType = getArguments().getString("fromType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_file_choice, container, false);
        findViews(layout);
        initData();
        return layout;
    }

    private void findViews(View layout) {
        viewPager = (CustomViewPager) layout.findViewById(R.id.viewpager);
        tabs = (PagerSlidingTabStrip) layout.findViewById(R.id.sliding_tabs);
    }


    private void initData() {
        // The child fragment manager nests the pager's page fragments under this fragment rather
        // than under the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        mFilePagerAdapter = new FilePagerAdapter(fragmentManager, fromType);
        viewPager.setAdapter(mFilePagerAdapter);
        // The strip is bound only after the pager has its adapter.
        tabs.setViewPager(viewPager);
        {
            tabs.setTabBackground(R.drawable.trip_background_tab);
            tabs.setShouldExpand(true);
            // The 15 dp text size is converted to pixels for the current screen density.
            tabs.setTextSize(DisplayUtil.dip2px(getActivity(), 15));
            tabs.setUnderlineHeight(0);
            tabs.setIndicatorHeight(0);
            tabs.setTextColor(getResources().getColor(R.color.light_black_Color));
            tabs.setTabBackground(R.color.transparent);
            tabs.setSelectedTextColorResource(R.color.blue_Color);
            tabs.setScanScroll(true);
        }
    }
}
