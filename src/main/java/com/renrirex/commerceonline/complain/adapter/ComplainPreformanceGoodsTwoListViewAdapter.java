package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A section of the defect report: item names and their values.
 */
public class ComplainPreformanceGoodsTwoListViewAdapter extends ComplainKeyValueAdapter {

    public ComplainPreformanceGoodsTwoListViewAdapter(Context context) {
        super(context);
    }
}
