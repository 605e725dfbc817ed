/*
 * Builds the tabbed picker for local files. onCreateView inflates the shared file-choice layout
 * and finds the pager and tab strip. initData hands the fixed source "local" to a FilePagerAdapter
 * on the child fragment manager, binds the strip to the pager and styles it. No fragment arguments
 * are read, so every page sees "local" as its source.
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
 * 选择本地文件Fragment
 */
public class LocalFileChoiceFragment extends Fragment {
    private PagerSlidingTabStrip tabs;
    private CustomViewPager viewPager;
    private FilePagerAdapter mFilePagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The child fragment manager keeps the page fragments nested under this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        mFilePagerAdapter = new FilePagerAdapter(fragmentManager, "local");
        viewPager.setAdapter(mFilePagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so their data loads are
        // not repeated on every swipe.
        viewPager.setOffscreenPageLimit(3);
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
