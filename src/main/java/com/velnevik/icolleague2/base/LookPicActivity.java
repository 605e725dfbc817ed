/*
 * Opens a black full-screen ViewPager over the BasePhotoBean pictures passed in the intent,
 * starting at the requested page; if the list is absent, the pager is empty.
 */
package com.velnevik.icolleague2.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.adapter.MyPhotoViewPagerAdapter;

import java.util.ArrayList;

/**
 * Shows pictures full screen, one page each (extra "images": ArrayList of BasePhotoBean; extra
 * "position": the page to start on).
 */
public class LookPicActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // The pager is created in code, so it has no id from a layout and is given a generated
        // one.
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        ArrayList<BasePhotoBean> images = (ArrayList<BasePhotoBean>) getIntent().getSerializableExtra("images");
        if (images == null) {
            images = new ArrayList<BasePhotoBean>();
        }
        MyPhotoViewPagerAdapter adapter = new MyPhotoViewPagerAdapter(getSupportFragmentManager(), images, 0);
        viewPager.setAdapter(adapter);
        int position = getIntent().getIntExtra("position", 0);
        // Page 0 is the default; a position outside the list, e.g. 5 with three pictures, is
        // ignored and the pager stays on page 0.
        if (position > 0 && position < images.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
