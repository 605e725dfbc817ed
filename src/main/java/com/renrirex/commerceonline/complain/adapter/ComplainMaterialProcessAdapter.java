package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * Production process data of the pack: item names and values.
 */
public class ComplainMaterialProcessAdapter extends ComplainKeyValueAdapter {

    public ComplainMaterialProcessAdapter(Context context) {
        super(context);
    }
}
