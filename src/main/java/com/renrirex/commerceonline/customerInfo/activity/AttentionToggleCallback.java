/*
 * Handles the reply to a contract-follow submission made by AttentionToggleListener. On success it
 * closes the progress dialog and chooses the button icon from the status already set on the
 * submitted object. On failure it shows the error text as a toast and closes the dialog.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.webview.ContractAttention;

/**
 * 合同关注状态提交后的回调，按结果更新按钮图标。
 */
class AttentionToggleCallback extends IViewDataMgr {

    final AttentionToggleListener listener;
    final ContractAttention attention;

    AttentionToggleCallback(AttentionToggleListener listener, ContractAttention attention) {
        this.listener = listener;
        this.attention = attention;
    }

    @Override
    public void onDataOK() {
        listener.act.closeProgressDlg();
        // The status was flipped before submission, so "0" here is the new state. Null or any
        // other value takes the second icon.
        if ("0".equals(attention.getStatus())) {
            listener.rightBtn.setBackgroundDrawable(listener.act.getResources().getDrawable(
                    R.drawable.contacts_top_collection));
        } else {
            listener.rightBtn.setBackgroundDrawable(listener.act.getResources().getDrawable(
                    R.drawable.contacts_top_collection_));

        }
    }

    @Override
    public void onFail(AppErr appErr) {
        MyToast.showToast(listener.act.context, appErr.getErrMsg());
        listener.act.closeProgressDlg();
    }

}
