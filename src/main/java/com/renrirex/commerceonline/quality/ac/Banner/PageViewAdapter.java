/*
 * Serves a fixed list of ImageViews to the pager, one page per view, with no wraparound. Each page
 * is registered with mJazzy under its position when created and looked up there again when
 * destroyed. Clicks report the page position to an optional listener.
 */
package com.renrirex.commerceonline.quality.ac.Banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class PageViewAdapter extends PagerAdapter {
    private List<ImageView> listImageViews = null;
    private JazzyViewPager mJazzy;
    private Banner.OnClickViewPageListener onClickViewPageListener = null;

    public PageViewAdapter(List<ImageView> listImageViews,JazzyViewPager mJazzy) {
        this.listImageViews = listImageViews;
        this.mJazzy = mJazzy;
    }

    public void setOnClickViewPageListener(Banner.OnClickViewPageListener l) {
        this.onClickViewPageListener = l;
    }

    @Override
    public int getCount() {
        return listImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        if (arg0 instanceof OutlineContainer) {
            return ((OutlineContainer) arg0).getChildAt(0) == arg1;
        } else {
            return arg0 == arg1;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that mJazzy recorded for this position in instantiateItem, not the
        // object passed in.
        container.removeView(mJazzy.findViewFromObject(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        mJazzy.setObjectForPosition(listImageViews.get(position), position);
        View view = listImageViews.get(position);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != onClickViewPageListener) {
                    onClickViewPageListener.onClick(position);
                }
            }
        });
        // The ImageView fills the container and is returned as the page key, which matches the
        // direct comparison in isViewFromObject.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return listImageViews.get(position);
    }
}
