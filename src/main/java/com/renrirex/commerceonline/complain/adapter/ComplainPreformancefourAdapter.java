package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A section of the defect report: item names and their values.
 */
public class ComplainPreformancefourAdapter extends ComplainKeyValueAdapter {

    public ComplainPreformancefourAdapter(Context context) {
        super(context);
    }
}
