package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * Image URLs found in the complaint e-mails.
 */
public class ComplainEmailAdapter extends ComplainTextAdapter<String> {

    public ComplainEmailAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
