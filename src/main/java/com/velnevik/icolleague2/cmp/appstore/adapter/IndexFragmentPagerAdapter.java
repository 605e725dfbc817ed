/*
 * Splits an app list into pages of at most eight apps and serves one AppGridFragment per page for
 * horizontal paging. The split happens once, in the constructor, so later changes to the list are
 * not reflected, and the list passed in is left empty.
 */
package com.velnevik.icolleague2.cmp.appstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnevik.icolleague2.cmp.appstore.fragment.AppGridFragment;
import com.velnevik.icolleague2.cmp.appstore.service.bean.AppBean;

import java.util.ArrayList;

/**
 * @description 水平翻页控制适配器
 */
public class IndexFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<AppBean> list;

    ArrayList<ArrayList<AppBean>> AllList = new ArrayList<>();

    public IndexFragmentPagerAdapter(FragmentManager fm, ArrayList<AppBean> list) {
        super(fm);
        this.list = list;
        subData(this.list);
    }

    @Override
    public int getCount() {
        return AllList.size();

    }

    @Override
    public Fragment getItem(int position) {

        return AppGridFragment.newInstance(position, AllList.get(position));
    }

    /**
     * 分页处理
     */
    private void subData(ArrayList<AppBean> list) {
        // 每页 2 行 4 列
        float appsPerPage = 8.0F;
        // Example: 19 apps give 19 / 8 = 2.375, rounded up to 3 pages of 8, 8 and 3; an empty list
        // gives no pages, and getCount then returns 0.
        float exactPageCount = list.size() / appsPerPage;
        double pageCount = Math.ceil(exactPageCount);
        int n = 1;
        while (true) {
            if (n > pageCount)
                break;
            int s = (int) appsPerPage;
            ArrayList<AppBean> item = new ArrayList<>();
            if (list.size() >= s)
                item.addAll(list.subList(0, s));

            else
                item.addAll(list.subList(0, list.size()));

            // Removing the items just taken consumes the list from the front, so each pass starts
            // again at index 0.
            list.removeAll(item);
            n++;
            AllList.add(item);
        }

    }

}
