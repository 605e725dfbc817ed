package com.renrirex.commerceonline.complain.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renrirex.commerceonline.complain.ComplainDrawAc;

/**
 * The drawing view of the older draw screen: as MyViewGrid, but a save request goes to
 * ComplainDrawAc.
 */
public class MyView extends MyViewGrid {

    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void notifySave() {
        if (ComplainDrawAc.handler != null) {
            ComplainDrawAc.handler.sendEmptyMessage(3);
        }
    }
}
