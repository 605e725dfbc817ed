/*
 * Shows each tracking step as its time above its place text; a step missing either part shows only
 * one line, via line.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

import com.renrirex.commerceonline.complain.bean.LogisticsBean;

/**
 * Tracking steps of a sample shipment: time and place.
 */
public class LogisticsAdapter extends ComplainTextAdapter<LogisticsBean.DataBean.ItemBean> {

    public LogisticsAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(LogisticsBean.DataBean.ItemBean item) {
        return line(item.getTime(), item.getContext());
    }
}
