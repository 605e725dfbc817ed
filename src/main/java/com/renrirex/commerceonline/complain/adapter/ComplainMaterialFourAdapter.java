package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A section of the pack's material (warranty) data: item names and values.
 */
public class ComplainMaterialFourAdapter extends ComplainKeyValueAdapter {

    public ComplainMaterialFourAdapter(Context context) {
        super(context);
    }
}
