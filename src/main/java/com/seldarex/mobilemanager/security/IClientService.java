package com.seldarex.mobilemanager.security;

import android.content.Context;

import com.seldarex.smartice.SIMsg1;

public interface IClientService {

	/**
	 * 接收SmartICE各方信息
	 * 
	 * @param msg
	 * @param context
	 * @return
	 * 接收服务器信息接口，包括报警信息，用户签退注销，设备注销，HTTP管道控制等
	 */
	SIMsg1 receiveMsmInfo(SIMsg1 msg, Context context);

}
