/*
 * Builds Server objects from addresses stored by the package named by
 * ApplicationUtils.MDMPACKNAME: the mdmserverip and mdmserverport entries of its configinfo
 * preferences, and the gateway address through TunnelGatewayControl.getValueByKey.
 */
package com.seldarex.common.thirdpart;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;

import com.seldarex.common.bean.Server;
import com.seldarex.common.log.LogUtils;
import com.seldarex.gateway.TunnelGatewayControl;

import org.apache.commons.lang.StringUtils;

public class ConfigInfoUtils {

	public final static String ConfigFileName = "configinfo";



	/**
	 * Missing keys give an empty IP and port 0; if the package is missing, the returned Server
	 * keeps a null IP and port 0, so callers should test both.
	 */
	protected static Server getMDMServer(Context context) {

		Server server = new Server();

		try {
			Context appcontext = context.createPackageContext(ApplicationUtils.MDMPACKNAME,
					Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences sharedpreferences = appcontext.getSharedPreferences(
					ConfigFileName,
					Context.MODE_WORLD_READABLE + Context.MODE_WORLD_WRITEABLE);
			String strmdmserverip = sharedpreferences.getString("mdmserverip", "");
			int mdmport = sharedpreferences.getInt("mdmserverport", 0);
			server.setIp(strmdmserverip);
			server.setPort(mdmport);

		} catch (NameNotFoundException e) {
			LogUtils.writeLogStr("ConfigInfoUtils",
					"getMDMServer NameNotFoundException:" + e.getMessage());
		}
		return server;

	}

	/**
	 * A blank port value becomes 0, and a value that is not an integer throws
	 * NumberFormatException to the caller, because only NameNotFoundException is caught. A missing
	 * package leaves a null IP and port 0.
	 */
	protected static Server getNetServer(Context context) {

		Server server = new Server();
		try {
			Context appcontext = context.createPackageContext(ApplicationUtils.MDMPACKNAME,
					Context.CONTEXT_IGNORE_SECURITY);
			String strgatewayip = TunnelGatewayControl.getValueByKey("strgatewayip",
					appcontext);
			String strgatewayport = TunnelGatewayControl.getValueByKey("strgatewayport",
					appcontext);
			server.setIp(strgatewayip);
			if (StringUtils.isNotBlank(strgatewayport)) {
				server.setPort(Integer.parseInt(strgatewayport));
			} else {
				server.setPort(0);
			}

		} catch (NameNotFoundException e) {
			LogUtils.writeLogStr("ConfigInfoUtils",
					"getMDMServer NameNotFoundException:" + e.getMessage());
		}
		return server;

	}

}
