package com.renrirex.commerceonline.navigation.adapter;

import android.content.Context;

/**
 * Tiles of the home page's second grid (query tools); same tile as the first grid.
 */
public class HomeSecondGridAdapter extends HomeNewGridAdapter {

    public HomeSecondGridAdapter(Context context) {
        super(context);
    }
}
