package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A section of the defect report: item names and their values.
 */
public class ComplainPreformanceInfoFourAdapter extends ComplainKeyValueAdapter {

    public ComplainPreformanceInfoFourAdapter(Context context) {
        super(context);
    }
}
