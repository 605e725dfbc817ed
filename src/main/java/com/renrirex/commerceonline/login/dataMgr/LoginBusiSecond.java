/*
 * Prepares a form request to the AgentService path under ConstantData.DOMAIN. The request carries
 * the given text as parameter_postdata along with the app code and the OS, screen and device
 * details. Compression and encryption flags are both sent as "false", and network is always
 * "WiFi".
 */
package com.renrirex.commerceonline.login.dataMgr;

import android.content.Context;
import android.util.Log;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.SysOsInfo;
import com.renrirex.commerceonline.model.sysOsInfoModel;
import com.renrirex.commerceonline.utils.NoticeParse;
import com.renrirex.commerceonline.com.TeleUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginBusiSecond extends MyBaseBusi {
	/**
	 * Static, so every instance shares it; only the four-argument constructor sets it. An instance
	 * made with the one-argument constructor uses whatever context an earlier instance stored, or
	 * null if none did.
	 */
	private static Context context;
	private String str;
	private String tail = "iPlatMBS/AgentService";

	/**
	 * Leaves str null, so parameter_postdata is null and the log prints "null".
	 */
	public LoginBusiSecond(MyUiCallBack bCallBack) {
		super(bCallBack, NoticeParse.class);
		domain = ConstantData.DOMAIN;
	}

	/**
	 * Only this constructor sets str.
	 */
	public LoginBusiSecond(MyUiCallBack bCallBack, Context context, Class<?> cs, String str) {
		super(bCallBack, cs);
		LoginBusiSecond.context = context.getApplicationContext();
		this.str = str;

		domain = ConstantData.DOMAIN;
	}

	@Override
	protected void prepare() {

		reqParam = tail;
		String parameter_postdata = str;
		Log.v("访问字符串", String.valueOf(str));
		String appcode = "com.baosteel.online";
		String parameter_compressdata = "false";
		String parameter_encryptdata = "false";
		String datatype = "json/eiinfo";

		Map<String, String> mapnormal = new HashMap<String, String>();
		SysOsInfo sysOsInfos = new SysOsInfo();
		sysOsInfoModel soim = sysOsInfos.sysOsInfo();
		mapnormal.put("appcode", appcode);
		mapnormal.put("parameter_encryptdata", parameter_encryptdata);
		mapnormal.put("parameter_compressdata", parameter_compressdata);
		mapnormal.put("datatype", datatype);
		mapnormal.put("parameter_postdata", parameter_postdata);
		mapnormal.put("network", "WiFi");
		mapnormal.put("os", soim.getOs());
		mapnormal.put("osVersion", soim.getOsVersion());
		mapnormal.put("resolution1", soim.getResolution1());
		mapnormal.put("resolution2", soim.getResolution2());
		mapnormal.put("deviceid", TeleUtils.getDeviceId(context));
		String s = mapnormal.get("parameter_postdata");

		setFormData(mapnormal);
	}
}
