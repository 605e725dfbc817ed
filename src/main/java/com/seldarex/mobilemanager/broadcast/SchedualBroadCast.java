package com.seldarex.mobilemanager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldarex.mobilemanager.gps.BaiduLocatior;

/**
 * The location timer: after a fix the location client is stopped and an alarm sends
 * ACTION_CHANGE_STATUS_TYPE_STOP two minutes later; that ends the pause and the client is started
 * again for the next fix.
 */
public class SchedualBroadCast extends BroadcastReceiver {

	public static final String ACTION_CHANGE_STATUS_TYPE_STOP = "ACTION_CHANGE_STATUS_TYPE_STOP";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_CHANGE_STATUS_TYPE_STOP.equals(intent.getAction())) {
			BaiduLocatior.getInstance(context.getApplicationContext()).startGPSListenner();
		}
	}
}
