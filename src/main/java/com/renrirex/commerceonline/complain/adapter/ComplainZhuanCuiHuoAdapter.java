/*
 * Shows contract items as checkable rows. Each row's check mark mirrors the select flag kept on
 * the bean, so the choices survive row recycling.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.renrirex.commerceonline.complain.bean.ComplainCuiHuo;

/**
 * Contract items offered for expediting; a tap on a row flips its select flag, which the screen
 * reads when the choice is sent.
 */
public class ComplainZhuanCuiHuoAdapter extends ComplainTextAdapter<ComplainCuiHuo.DataBean> {

    public ComplainZhuanCuiHuoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int layout() {
        return android.R.layout.simple_list_item_multiple_choice;
    }

    @Override
    protected String text(ComplainCuiHuo.DataBean item) {
        // With no contract number, the first line is the order number alone. Otherwise it is the
        // contract and order joined by a space, so "C1" and "O2" give "C1 O2".
        return line(item.getContractNum() == null ? item.getOrderNum() : item.getContractNum() + " " + item.getOrderNum(),
                item.getProdName(), item.getOrderWeight(), item.getDeliveryDate());
    }

    @Override
    protected void bind(final View view, final int position) {
        final ComplainCuiHuo.DataBean item = list.get(position);
        ((CheckedTextView) view.findViewById(android.R.id.text1)).setChecked(item.isSelect());
        // The listener is set again on each bind and replaces the one from the row's previous
        // position, so a tap always toggles the item now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                ((CheckedTextView) view.findViewById(android.R.id.text1)).setChecked(item.isSelect());
            }
        });
    }
}
