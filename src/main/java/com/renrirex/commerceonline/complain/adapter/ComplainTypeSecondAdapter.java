/*
 * Shows each complaint type name as a row. This adapter shows every item it is given, so any
 * choice of which types appear happens before setList.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

import com.renrirex.commerceonline.complain.bean.ComplainTypeBean;

/**
 * The complaint types of type "1" by name.
 */
public class ComplainTypeSecondAdapter extends ComplainTextAdapter<ComplainTypeBean.DataBean> {

    public ComplainTypeSecondAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(ComplainTypeBean.DataBean item) {
        return item.getComplaintTypeName();
    }
}
