package com.seldarex.mobilemanager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldarex.mobilemanager.secpolicy.apply.SecurityCheckPolicy;

/**
 * Told when an app is installed; while the security policy's app blacklist is in force (pending),
 * the new package is checked against it.
 */
public class PackageBroadcast extends BroadcastReceiver {

	/** Set while the applied policy has the app blacklist switched on. */
	public static boolean pending = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
			return;
		}
		if (pending) {
			SecurityCheckPolicy.checkInstallApp(context, intent.getData().getSchemeSpecificPart());
		}
	}
}
