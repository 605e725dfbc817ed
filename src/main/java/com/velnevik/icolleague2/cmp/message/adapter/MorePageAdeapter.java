/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Pages are added to and removed from
 * the container directly, and each page view is its own key object.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of the chat window's "+" panel.
 */
public class MorePageAdeapter extends PagerAdapter {

    private final List<View> pages;
    private final ViewPager viewPager;

    public MorePageAdeapter(List<View> pages, ViewPager viewPager) {
        this.pages = pages;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, so a page still attached elsewhere is detached before
        // being added.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
