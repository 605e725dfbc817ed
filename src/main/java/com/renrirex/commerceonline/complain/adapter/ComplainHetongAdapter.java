/*
 * Shows contract complaints as text rows made from the end user, the proposer and time, and an
 * optional status. The status part is used only after setList has been called with a non-empty
 * type.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.content.Context;

import com.renrirex.commerceonline.complain.bean.ComplainHetongBean;

import java.util.List;

/**
 * Contract complaints: end user, proposer and time, and (in the ready list) the status.
 */
public class ComplainHetongAdapter extends ComplainTextAdapter<ComplainHetongBean.DataBean> {

    /**
     * An empty type makes text() pass null instead of the status.
     */
    private String type = "";

    public ComplainHetongAdapter(Context context) {
        super(context);
    }

    public void setList(List<ComplainHetongBean.DataBean> list, String type) {
        // A null type is stored as "", so text() can call length() on it without a null check.
        this.type = type == null ? "" : type;
        setList(list);
    }

    @Override
    protected String text(ComplainHetongBean.DataBean item) {
        // Missing parts become empty: with no proposer name the second value is just the time, and
        // "" when both are missing.
        return line(item.getFinUserName() + " " + (item.getFinUserNum() == null ? "" : item.getFinUserNum()),
                (item.getProposeName() == null ? "" : item.getProposeName() + " ")
                        + (item.getProposeTime() == null ? "" : item.getProposeTime()),
                type.length() > 0 ? item.getContractComplaintStatus() : null);
    }
}
