/*
 * Shows a short toast with the message, and does nothing when the context is null.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
	public static void showToast(Context context, String message) {
		if (context != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
