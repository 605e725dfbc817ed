/*
 * Draws one dot per page into a LinearLayout and moves the highlighted dot as pages are selected.
 * The constructor clears the container, creates the dots and highlights the first one.
 * onPageSelected then repaints every dot on each page change. The object must be added to the
 * ViewPager as a page change listener; it does not register itself. Only selection is handled; the
 * scroll callbacks do nothing.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrirex.baoxiaodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的页码指示器(点)
 */
public class PageIndicator implements ViewPager.OnPageChangeListener{
    private List<ImageView> mImgList; //指示点集合
    private int mPageCount; //总页数
    private int img_select; //选中时的drawable
    private int img_unSelect; //未选中时的drawable


    /**
     * The container is emptied first, so building a new indicator for the same container replaces
     * the old dots instead of adding to them.
     */
    public PageIndicator(Context context ,LinearLayout pointContainer, int PAGE_COUNT) {

        mPageCount = PAGE_COUNT;
        pointContainer.removeAllViews();
        mImgList = new ArrayList<ImageView>();
        img_select = R.drawable.shape_dot_select;
        img_unSelect = R.drawable.shape_dot_unselect;

        for (int i = 0; i < mPageCount; i++) {
            ImageView imgView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // LayoutParams sizes and margins are raw pixels, so these 18×18 dots with 8-pixel side
            // margins look smaller on denser screens.
            params.leftMargin=8;
            params.rightMargin=8;
            params.height=18; //设置高
            params.width=18; //设置宽
            // Only dot 0 starts highlighted, which matches a pager that opens on its first page.
            if (i == 0) {
                imgView.setBackgroundResource(img_select);
            } else {
                imgView.setBackgroundResource(img_unSelect);
            }
            pointContainer.addView(imgView, params);
            mImgList.add(imgView);
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // With a page count of 0 the loop never runs, so the modulo below is never evaluated with
        // a zero divisor.
        for (int i = 0; i < mPageCount; i++) {
            // The modulo maps positions past the last page back onto the dots. With 3 pages,
            // position 7 gives 7 % 3 = 1, so dot 1 is highlighted and dots 0 and 2 are not.
            if (arg0 % mPageCount == i) {
                mImgList.get(i).setBackgroundResource(img_select);
            } else {
                mImgList.get(i).setBackgroundResource(img_unSelect);
            }
        }
    }
}
