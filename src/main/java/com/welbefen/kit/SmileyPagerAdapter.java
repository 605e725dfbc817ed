package com.welbefen.kit;

import android.view.View;

import java.util.List;

/** The pages of the circle compose screen's smiley panel. */
public class SmileyPagerAdapter extends ViewPagerAdapter {

    public SmileyPagerAdapter(List<View> views) {
        super(views);
    }
}
