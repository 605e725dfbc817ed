package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A section of the defect report: item names and their values.
 */
public class ComplainPreformanceSecondAdapter extends ComplainKeyValueAdapter {

    public ComplainPreformanceSecondAdapter(Context context) {
        super(context);
    }
}
