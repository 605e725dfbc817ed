/*
 * Renders each push message as one row through the base text adapter.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

import com.renrirex.commerceonline.complain.bean.ComplainPushMessageBean;

/**
 * Push messages: title, content and time.
 */
public class ComplainPushMessageAdapter extends ComplainTextAdapter<ComplainPushMessageBean.DataBean> {

    public ComplainPushMessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected String text(ComplainPushMessageBean.DataBean item) {
        // Null or empty parts are dropped, so a message with no content shows its title and time
        // on two lines.
        return line(item.getTitle(), item.getContent(), item.getCreateTime());
    }
}
