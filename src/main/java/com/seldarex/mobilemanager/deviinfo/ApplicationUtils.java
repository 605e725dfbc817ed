package com.seldarex.mobilemanager.deviinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Apps on the device, as the management side acts on them.
 */
public class ApplicationUtils {

	/**
	 * Asks the user (system uninstall screen) to remove the app packageName.
	 */
	public static void uninstall(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
