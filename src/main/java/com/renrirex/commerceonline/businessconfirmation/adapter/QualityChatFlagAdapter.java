package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.content.Context;

/**
 * The complementary remarks (flag "0") of a quality dissent, shown as the other remarks are.
 */
public class QualityChatFlagAdapter extends QualityChatAdapter {

    public QualityChatFlagAdapter(Context context) {
        super(context);
    }
}
