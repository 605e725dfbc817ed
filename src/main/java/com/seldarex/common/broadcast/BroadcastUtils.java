/*
 * Registers a new CommonBroadCast receiver for the action com.seldarex.commonbroadcast; each call
 * adds another receiver instance, so one broadcast is then handled once per call.
 */
package com.seldarex.common.broadcast;

import android.content.Context;
import android.content.IntentFilter;

public class BroadcastUtils {

	/**
	 * 注册广播
	 * 
	 * @param context
	 */
	public static void registerBroadastReceiver(Context context) {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seldarex.commonbroadcast");
		context.registerReceiver(new CommonBroadCast(), filter);
	}
}
