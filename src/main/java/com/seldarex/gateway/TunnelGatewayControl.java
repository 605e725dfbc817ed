package com.seldarex.gateway;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.sdk.HttpRequestUtil;

/**
 * The tunnel gateway settings that the management app keeps for the apps using the SDK: the
 * gateway address (keys "strgatewayip", "strgatewayport") and, per app package name, whether the
 * app may exchange files with the others ("true" / "false"). It also applies the management
 * app's http on/off switch ("httpcontrol" broadcast) to this app's tunnel.
 */
public class TunnelGatewayControl {

	public final static String GATEWAYFILENAME = "tunnelgateway";

	/**
	 * The value saved under key in the settings of the app of context; "" when none.
	 */
	public static String getValueByKey(String key, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(GATEWAYFILENAME,
				Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}

	public static void saveKeyValue(String key, String value, Context context) {
		SharedPreferences preferences = context.getSharedPreferences(GATEWAYFILENAME,
				Context.MODE_PRIVATE);
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * Extra "disablehttp": true closes this app's tunnel (every request then throws
	 * TunnelDisableException), false opens it again; the state is kept as "disablehttp".
	 */
	public static void httpcontrol(Context context, Intent intent) {
		boolean disable = intent.getBooleanExtra("disablehttp", false);
		if (disable) {
			HttpRequestUtil.disable();
		} else {
			HttpRequestUtil.enable();
		}
		ClientShareXMLUtils.saveKeyValue(context, "disablehttp", String.valueOf(disable));
	}
}
