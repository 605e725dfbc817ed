/*
 * Serves a fixed list of views: the page object is the view itself, which is why isViewFromObject
 * compares by identity.
 */
package com.welbefen.kit;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages made of the given views (the chat room's smiley and app panels). */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        // Skips adding a view that already has a parent, which would throw on addView.
        if (v.getParent() == null) {
            container.addView(v);
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page, so a later instantiateItem can attach it again.
        container.removeView((View) object);
    }
}
