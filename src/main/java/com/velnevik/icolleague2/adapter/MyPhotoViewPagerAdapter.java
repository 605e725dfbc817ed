/*
 * Supplies one LookPicFragment per BasePhotoBean to a ViewPager, passing each fragment the bean, a
 * top-height value and an optional item-operation callback. Fragments are built lazily in getItem.
 * Exceptions during destroyItem are caught and printed.
 */
package com.velnevik.icolleague2.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.AdapterOnItemOperate;
import com.velnevik.icolleague2.fragment.LookPicFragment;

import java.util.List;

public class MyPhotoViewPagerAdapter extends FragmentPagerAdapter {
    private List<BasePhotoBean> mDataList;
    /**
     * Passed unchanged to each LookPicFragment.newInstance call; the adapter does not read it
     * itself.
     */
    private int topHeight = 0;
    private AdapterOnItemOperate adapterOnItemOperate;

    /**
     * Only fragments created by later getItem calls receive this callback. FragmentPagerAdapter
     * calls getItem only for pages whose fragment is not already in the FragmentManager, so this
     * must be set before pages are first shown.
     */
    public void setAdapterOnItemOperate(AdapterOnItemOperate adapterOnItemOperate) {
        this.adapterOnItemOperate = adapterOnItemOperate;
    }

    public MyPhotoViewPagerAdapter(FragmentManager fm, List<BasePhotoBean> mDataList, int topHeight) {
        super(fm);
        this.mDataList = mDataList;
        this.topHeight = topHeight;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For a null or empty list the title is empty; otherwise it is the bean's url field at
        // that position.
        if (mDataList == null || mDataList.size() <= 0) {
            return "";
        }
        return mDataList.get(position).url;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment and hands it the callback that is current at that
        // moment, which may be null.
        LookPicFragment lookPicFragment = LookPicFragment.newInstance(mDataList.get(position), topHeight);
        lookPicFragment.setAdapterOnItemOperate(adapterOnItemOperate);

        return lookPicFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Any exception thrown while the parent removes the page is printed and swallowed, so the
        // pager keeps running.
        try {
            super.destroyItem(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
