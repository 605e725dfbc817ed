/*
 * Supplies five file-category tabs to a ViewPager, each a FileListFragment told which media type
 * to list and where the files come from. The tab order depends on fromType. "local" gives video,
 * file, image, apk and other; any other value gives all, file, image, video and other. Each
 * fragment is cached by position, so getItem returns the same instance when asked again.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velnevik.icolleague2.cmp.message.fragment.FileListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilePagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitles = new ArrayList<>();
    /**
     * Keyed by the position as a string, such as "0". Entries are never removed.
     */
    private Map<String, FileListFragment> fragments = new HashMap<>();
    private String fromType;

    public FilePagerAdapter(FragmentManager fm, String fromType) {
        super(fm);
        if (TextUtils.equals(fromType, "local")) {
            mTitles.add("影音");
            mTitles.add("文档");
            mTitles.add("图片");
            mTitles.add("应用");
            mTitles.add("其他");

        } else {
            mTitles.add("全部");
            mTitles.add("文档");
            mTitles.add("图片");
            mTitles.add("影音");
            mTitles.add("其他");
        }
        this.fromType = fromType;
    }

    @Override
    public Fragment getItem(int position) {
        // A cached fragment is returned before any Bundle work, so arguments are built only once
        // per position.
        if (fragments.get("" + position) != null) {
            return fragments.get("" + position);
        }
        String title = mTitles.get(position);
        // Stays "all" for any title the switch does not list. With "local", position 3 is 应用,
        // which maps to "apk".
        String mediaType = "all";
        switch (title) {
            case "全部":
                mediaType = "all";
                break;
            case "文档":
                mediaType = "file";
                break;
            case "图片":
                mediaType = "image";
                break;
            case "影音":
                mediaType = "video";
                break;
            case "应用":
                mediaType = "apk";
                break;
            case "其他":
                mediaType = "other";
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fileType", mediaType);
        // fromType is passed on unchanged, including null.
        bundle.putString("fromType", fromType);
        FileListFragment fileListFragment = new FileListFragment();
        fileListFragment.setArguments(bundle);
        fragments.put("" + position, fileListFragment);
        return fileListFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass already returns a Fragment, so the cast adds no conversion.
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTitles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
        // getItem then hands back the cached fragments.
        return POSITION_NONE;
    }
}
