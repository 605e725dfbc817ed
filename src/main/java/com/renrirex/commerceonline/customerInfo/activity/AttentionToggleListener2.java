/*
 * Toggles the contract-follow status on click in the same way as AttentionToggleListener, but
 * pairs the request with AttentionToggleCallback2. The progress dialog opens before the status is
 * read and flipped ("0" to "1", anything else to "0"). The callback closes the dialog.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import android.view.View;
import android.widget.TextView;

import com.renrirex.commerceonline.com.PushSettingManager;
import com.renrirex.commerceonline.webview.ContractAttention;

/**
 * 切换合同关注状态并提交。
 */
class AttentionToggleListener2 implements View.OnClickListener {
    /**
     * Package-visible so AttentionToggleCallback2 can close the dialog and restyle this button.
     */
    final BusinessDynamicAct act;
    final TextView rightBtn;

    AttentionToggleListener2(BusinessDynamicAct act, TextView rightBtn) {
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
        PushSettingManager.getInstance(act.context).setContractFollow(attention, new AttentionToggleCallback2(this, attention));
    }
}
