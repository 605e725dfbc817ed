/*
 * Plugin that, when started, runs the empty base start and opens CaptureActivity from the given
 * context. The token and extra JSON go only to the base method.
 */
package com.welbefen.kit.plugin.android.scan;

import android.content.Context;
import android.content.Intent;

import com.welbefen.kit.internal.qr.CaptureActivity;
import com.welbefen.kit.plugin.android.MXPlugin;

public class Scan extends MXPlugin{

	@Override
	public void start(Context context, String accessToken, String extJson) {
		super.start(context, accessToken, extJson);
		Intent intent = new Intent(context, CaptureActivity.class);
		context.startActivity(intent);
	}

}
