/*
 * Shows each factory pack as one line of text made from its number, weight and delivery date.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

import com.renrirex.commerceonline.complain.bean.ComplainContractBean;

/**
 * The factory packs of a pack: number, weight and delivery date.
 */
public class ComplainFactoryAdapter extends ComplainTextAdapter<ComplainContractBean.DataBean.ListSameContractBean.FactoryListBean> {

    public ComplainFactoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(ComplainContractBean.DataBean.ListSameContractBean.FactoryListBean item) {
        // The three values are passed to the base adapter's line(), which builds the row text, in
        // this order: number, weight, date.
        return line(item.getFactoryPackNum(), item.getFactoryPackWeight(), item.getFactoryDeliveryDate());
    }
}
