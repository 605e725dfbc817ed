package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

/**
 * Physical properties of the pack's material: item names and values.
 */
public class ComplainMaterialPhysicsAdapter extends ComplainKeyValueAdapter {

    public ComplainMaterialPhysicsAdapter(Context context) {
        super(context);
    }
}
