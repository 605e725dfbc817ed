/*
 * Serves a fixed list of ready-made views to a ViewPager. When the pager asks for a page, the view
 * at that position is added to the pager, and it is removed again when the pager discards the
 * page. The view object itself acts as the page key, so isViewFromObject compares by identity.
 */
package com.renrirex.commerceonline.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 普通ViewPager的适配器
 */
public class NormalViewPagerAdapter extends PagerAdapter {

    private List<View> viewList;


    public NormalViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can only have one parent, so each page needs its own instance. Adding one that is
        // already attached makes addView throw.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is enough to pair a page with its
        // key.
        return view == object;
    }
}
