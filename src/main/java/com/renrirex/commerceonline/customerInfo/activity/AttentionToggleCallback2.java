/*
 * Receives the result of a contract-follow submission started by AttentionToggleListener2 and
 * reads the dialog and button through that listener. Success closes the progress dialog and sets
 * the icon that matches the submitted status. Failure shows the error message as a toast, then
 * closes the dialog.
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
class AttentionToggleCallback2 extends IViewDataMgr {

    final AttentionToggleListener2 listener;
    final ContractAttention attention;

    AttentionToggleCallback2(AttentionToggleListener2 listener, ContractAttention attention) {
        this.listener = listener;
        this.attention = attention;
    }

    @Override
    public void onDataOK() {
        listener.act.closeProgressDlg();
        // This checks the status set before the request was sent. "0" gives the first icon, and
        // anything else, including null, gives the underscored one.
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
