package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A section of the pack's material (warranty) data: item names and values.
 */
public class ComplainMaterialFirstAdapter extends ComplainKeyValueAdapter {

    public ComplainMaterialFirstAdapter(Context context) {
        super(context);
    }
}
