/*
 * Dispatches broadcasts on their broadtype extra: httpcontrol goes to
 * TunnelGatewayControl.httpcontrol with the same context and intent, exitapp ends the process
 * through System.exit(0), and any other or missing value is ignored.
 */
package com.seldarex.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldarex.gateway.TunnelGatewayControl;

public class CommonBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String broadtype = intent.getStringExtra("broadtype");
		if ("httpcontrol".equals(broadtype)) {
			TunnelGatewayControl.httpcontrol(context, intent);
		} else if ("exitapp".equals(broadtype)) {
			System.exit(0);
		}

	}
}
