package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * Fault levels to choose from on the defect entry.
 */
public class ComplainLevelAdapter extends ComplainTextAdapter<String> {

    public ComplainLevelAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
