/*
 * Plugin base type whose start does nothing unless a subclass overrides it.
 */
package com.welbefen.kit.plugin.android;

import android.content.Context;

public class MXPlugin {
	public void start(Context context, String accessToken, String extJson) {
		
	}
}
