package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A section of the defect report: item names and their values.
 */
public class ComplainPreformanceGoodsTwoAdapter extends ComplainKeyValueAdapter {

    public ComplainPreformanceGoodsTwoAdapter(Context context) {
        super(context);
    }
}
