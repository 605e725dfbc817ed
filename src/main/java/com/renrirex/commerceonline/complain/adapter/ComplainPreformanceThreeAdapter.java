package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A table of the defect report: item names with up to three values each.
 */
public class ComplainPreformanceThreeAdapter extends ComplainReportAdapter {

    public ComplainPreformanceThreeAdapter(Context context) {
        super(context);
    }
}
