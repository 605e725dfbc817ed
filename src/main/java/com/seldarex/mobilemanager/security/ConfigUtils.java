/*
 * Saves server addresses: the MDM server goes into the "configinfo" shared preferences, and the
 * gateway address goes through TunnelGatewayControl.
 */
package com.seldarex.mobilemanager.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldarex.gateway.TunnelGatewayControl;

public class ConfigUtils {

	protected static void saveMdmServer(Context context, String ip, int port) {
		// Adding the two mode flags gives the same value as OR-ing them, because they are distinct
		// bits.
		SharedPreferences pref = context.getSharedPreferences("configinfo", 
				Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("mdmserverip", ip);
		editor.putInt("mdmserverport", port);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}
	
	protected static void saveNetServer(Context context, String ip, int port){
		TunnelGatewayControl.saveKeyValue("strgatewayip", ip, context);
        // The gateway port is stored as a string, unlike the int used for the MDM port.
        TunnelGatewayControl.saveKeyValue("strgatewayport",String.valueOf(port), context);
	}
	
	
	
}
