package com.renrirex.commerceonline.core;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * The list adapter base under the name many adapters import; same as
 * widget.BaseListAdapter.
 */
public abstract class BaseListAdapter extends com.renrirex.commerceonline.widget.BaseListAdapter {

    public BaseListAdapter(Activity context, List<?> datas) {
        super(context, datas);
    }

    public BaseListAdapter(Context context, List<?> datas) {
        super(context, datas);
    }
}
