package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

import com.renrirex.commerceonline.complain.bean.ComplainReadyBean;

/**
 * The factory replies of a complaint shown in the ready list's dialog: file name and time.
 */
public class ComplainDialogListAdapter extends ComplainTextAdapter<ComplainReadyBean.DataBean.ListFactoryRepliesBean> {

    public ComplainDialogListAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(ComplainReadyBean.DataBean.ListFactoryRepliesBean item) {
        return line(item.getFileName(), item.getCreateTime());
    }
}
