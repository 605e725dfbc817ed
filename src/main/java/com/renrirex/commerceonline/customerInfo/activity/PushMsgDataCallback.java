/*
 * Fills the activity's push-message list when the data manager finishes loading. onDataOK and
 * onFail do the same thing: close the dialog, take the manager's current list, add one blank
 * message if it is empty, enable pull-to-load with the activity as listener, and install a new
 * adapter. A failure therefore still shows whatever list the manager holds.
 */
package com.renrirex.commerceonline.customerInfo.activity;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.IViewDataMgr;
import com.renrirex.commerceonline.customerInfo.adapter.PushMsgsAdapter;
import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.PushMsg;

class PushMsgDataCallback extends IViewDataMgr {

	final CustomerProgramaAct activity;

	PushMsgDataCallback(CustomerProgramaAct act) {
		this.activity = act;
	}

	@Override
	public void onDataOK() {
		activity.closeProgressDlg();

		activity.pushMsgsList = ((CustomerProgramaDataMgr) activity.viewDataMgr)
				.getPushMsgList();

		// keep one empty entry so the list is never empty
		if (activity.pushMsgsList.size() == 0) {
			PushMsg pushMsg = new PushMsg();
			activity.pushMsgsList.add(pushMsg);
		}
		// Load-more is enabled on both paths, so onLoadMore can still run after a failure.
		activity.lv_pushMsgs.setPullLoadEnable(true);
		activity.lv_pushMsgs.setXListViewListener(activity);
		activity.adapter = new PushMsgsAdapter(activity.context,
				activity.pushMsgsList);
		activity.lv_pushMsgs.setAdapter(activity.adapter);
	}

	@Override
	public void onFail(AppErr err) {
		activity.closeProgressDlg();
		activity.pushMsgsList = ((CustomerProgramaDataMgr) activity.viewDataMgr)
				.getPushMsgList();

		// Same placeholder rule as onDataOK. PushMsgItemClickListener relies on it and ignores a
		// single entry that has no userNum.
		if (activity.pushMsgsList.size() == 0) {
			PushMsg pushMsg = new PushMsg();
			activity.pushMsgsList.add(pushMsg);
		}
		activity.lv_pushMsgs.setPullLoadEnable(true);
		activity.lv_pushMsgs.setXListViewListener(activity);
		activity.adapter = new PushMsgsAdapter(activity.context,
				activity.pushMsgsList);
		activity.lv_pushMsgs.setAdapter(activity.adapter);
	}
}
