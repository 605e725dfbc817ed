package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * A section of the pack's material (warranty) data: item names and values.
 */
public class ComplainMaterialSecondAdapter extends ComplainKeyValueAdapter {

    public ComplainMaterialSecondAdapter(Context context) {
        super(context);
    }
}
