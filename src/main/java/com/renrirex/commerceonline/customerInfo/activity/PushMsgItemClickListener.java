package com.renrirex.commerceonline.customerInfo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.renrirex.commerceonline.customerInfo.dataMgr.CustomerProgramaDataMgr;
import com.renrirex.commerceonline.customerInfo.entity.PushMsg;

/**
 * Opens a push message. A list holding exactly one message is opened only when its userNum is
 * filled in, so the blank entry of an empty result is not. The message is marked scanned and handed
 * to the data manager.
 * Contract-total URLs then go to BusinessDynamicAct. getUrl() must not be null.
 */
class PushMsgItemClickListener implements AdapterView.OnItemClickListener {

	final CustomerProgramaAct activity;

	PushMsgItemClickListener(CustomerProgramaAct act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			final long id) {
		PushMsg currentPushMsg = activity.pushMsgsList.get(position);
		if (activity.pushMsgsList.size() != 1
				|| !TextUtils.isEmpty(currentPushMsg.getUserNum())) {
			currentPushMsg.setScanState("1");
			((CustomerProgramaDataMgr) activity.viewDataMgr)
					.setCurrentPushMsg(currentPushMsg);
			if((currentPushMsg.getUrl().contains("queryContracttotal.do?")))
			{
				Intent intent=new Intent(activity, BusinessDynamicAct.class);
				activity.startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(activity, PushMsgScannerAct.class);
				activity.startActivity(intent);
			}
			// Redraws the list so the scan state of "1" shows on the clicked row.
			activity.adapter.notifyDataSetChanged();
		}
	}

}
