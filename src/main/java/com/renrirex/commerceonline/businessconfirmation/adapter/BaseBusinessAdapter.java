/*
 * Common base for the business-confirmation list adapters. It only forwards the context and data
 * list to BaseListAdapter.
 */
package com.renrirex.commerceonline.businessconfirmation.adapter;

import android.content.Context;

import com.renrirex.commerceonline.core.BaseListAdapter;

import java.util.List;

public abstract class BaseBusinessAdapter extends BaseListAdapter {

    public <T> BaseBusinessAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

}
