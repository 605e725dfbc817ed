package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * Search history / suggestion texts of the complaint search.
 */
public class ComplainSearchAdapter extends ComplainTextAdapter<String> {

    public ComplainSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
