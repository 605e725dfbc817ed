package com.renrirex.commerceonline.complain.widget;

import android.content.Context;

import com.renrirex.commerceonline.complain.adapter.ComplainTextAdapter;

/**
 * Complaint types matching the typed text, shown under the type field.
 */
public class SearchPopwindowAddapter extends ComplainTextAdapter<String> {

    public SearchPopwindowAddapter(Context context) {
        super(context);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
