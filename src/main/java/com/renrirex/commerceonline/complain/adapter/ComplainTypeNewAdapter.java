/*
 * Lists complaint types, one type name per row; a null name shows as an empty row through the base
 * adapter.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

import com.renrirex.commerceonline.complain.bean.ComplainTypeBean;

/**
 * All complaint types by name.
 */
public class ComplainTypeNewAdapter extends ComplainTextAdapter<ComplainTypeBean.DataBean> {

    public ComplainTypeNewAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(ComplainTypeBean.DataBean item) {
        return item.getComplaintTypeName();
    }
}
