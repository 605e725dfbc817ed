/*
 * Click handler that flips the contract-follow status and submits it. It shows a progress dialog
 * and reads the current ContractAttention from PushSettingManager. It then sets "1" when the
 * status is "0" and "0" for anything else, including null, and passes the object to
 * setContractFollow with an AttentionToggleCallback that closes the dialog.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.com.PushSettingManager;
import com.renrirex.commerceonline.webview.ContractAttention;

/**
 * 切换合同关注状态并提交。
 */
class AttentionToggleListener implements View.OnClickListener {
    /**
     * Package-visible so the callback can close the dialog and restyle this button.
     */
    final BusinessDynamicAct act;
    final TextView rightBtn;

    AttentionToggleListener(BusinessDynamicAct act, TextView rightBtn) {
        this.act = act;
        this.rightBtn = rightBtn;
    }

    @Override
    public void onClick(View v) {
        act.showProgressDlg("加载中...");
        ContractAttention attention = PushSettingManager.getInstance(act.context).getContractAttention();

        if ("0".equals(attention.getStatus())) {
            attention.setStatus("1");
        } else {
            attention.setStatus("0");
        }
        PushSettingManager.getInstance(act.context).setContractFollow(attention, new AttentionToggleCallback(this, attention));
    }
}
