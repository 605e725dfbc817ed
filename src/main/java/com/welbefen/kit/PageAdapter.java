package com.welbefen.kit;

import android.view.View;

import java.util.List;

/** The pages of the reply screen's smiley panel. */
public class PageAdapter extends ViewPagerAdapter {

    public PageAdapter(List<View> views) {
        super(views);
    }
}
