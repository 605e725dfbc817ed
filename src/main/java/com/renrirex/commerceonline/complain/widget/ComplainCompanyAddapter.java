package com.renrirex.commerceonline.complain.widget;

import android.content.Context;

import com.renrirex.commerceonline.complain.adapter.ComplainTextAdapter;

/**
 * Company names matching the typed text, shown under the company field.
 */
public class ComplainCompanyAddapter extends ComplainTextAdapter<String> {

    public ComplainCompanyAddapter(Context context) {
        super(context);
    }

    @Override
    protected String text(String item) {
        return item;
    }
}
