/*
 * Handles one server message according to its name field: it stores configuration locally and
 * returns whether the caller should keep processing the message. The max-user, PolicyConfig,
 * Control.NetGateway, Config.ForwardGateway and Config.ForwardAPP branches return false once
 * handled. notifyDevStatus and any unrecognized name return true.
 */
package com.seldarex.mobilemanager.secpolicy;

import android.content.Context;

import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.log.LogUtils;
import com.seldarex.gateway.TunnelGatewayControl;
import com.seldarex.mobilemanager.security.SecurityUtils;
import com.seldarex.sdk.HttpRequestUtil;
import com.seldarex.smartice.SIMsg1;
import com.seldarex.smartice.SIMsgBasic;

import org.apache.commons.lang.StringUtils;

public class DeviceConfigService {

	public static boolean innerConfig(SIMsg1 recvpacket, Context context){
		SIMsgBasic resobject = recvpacket.m.m1;
		
		// 在Secpolicy模块中,如果str_name为PolicyConfig,进入保存安全策略操作
		String policyName = resobject.str_name;


		// 保存最大用户数设置
		if ("Config.maxUserNum".equals(policyName)) {

			// Integer.parseInt throws NumberFormatException for a non-numeric value, and that
			// exception leaves this method.
			ClientShareXMLUtils.setMaxUserNum(
					Integer.parseInt(resobject.str1), context);
			
			return false;
		}

		//保存安全策略
		if ("PolicyConfig".equals(policyName)) {

			Secpolicy.receiveSecpolicyInfo(resobject,context);
			
			return false;
		}
		
		// 屏蔽网关的信息
		if ("Control.NetGateway".equals(policyName)) {
			String strpacknames = resobject.str1;
			// The value is a semicolon-separated package list; empty entries, as in "a;;b", are
			// skipped below.
			String packnames[] = strpacknames.split(";");
			LogUtils.writeLogStr("DeviceConfigService",
					"Control.NetGateway strpacknames：" + strpacknames+" enable:" + resobject.i1);
			for (String strpackname : packnames) {
				if (StringUtils.isBlank(strpackname))
					continue;
				LogUtils.writeLogStr("DeviceConfigService", "control strpacknames："
						+ strpackname);

				long type = resobject.i1;
				// The app's own package is switched through HttpRequestUtil, with its state saved
				// under disablehttp; other packages are handled through SecurityUtils.
				boolean isself = strpackname.equals(context.getPackageName());
				// Only 1 enables; any other value, including 0, disables.
				if (1 == type) {
					if (isself) {
						HttpRequestUtil.enable();
						ClientShareXMLUtils.saveKeyValue(context, "disablehttp",
								"false");
					} else {
						SecurityUtils.enableHTTP(context,strpackname);
					}
				} else {
					if (isself) {
						HttpRequestUtil.disable();
						ClientShareXMLUtils.saveKeyValue(context, "disablehttp",
								"true");
					} else {
						SecurityUtils.disableHTTP(context, strpackname);
					}
				}
			}

			return false;
		}
		
		
		//返回设备状态
		if("notifyDevStatus".equals(policyName)){
			long devStatus = recvpacket.m.m1.i1;
			
			//控制下线
			if(-2==devStatus){
				ClientShareXMLUtils.saveKeyValue(context, "blackdevice", "true");
			}else{
				ClientShareXMLUtils.saveKeyValue(context, "blackdevice", "false");
				
			}
			return true;
			
		}

		
		if("Config.ForwardGateway".equals(policyName)){
			String ip = resobject.str1;
			String port = resobject.str2;
			
			TunnelGatewayControl.saveKeyValue("strgatewayip", ip, context);
			TunnelGatewayControl.saveKeyValue("strgatewayport", port, context);
			
			//返回不在处理信息
			return false;
		}
		
		
		//控制转发应用信息
		if("Config.ForwardAPP".equals(policyName)){
			
			String packageName = resobject.str1;
			if(StringUtils.isNotBlank(packageName)){
				long forwardApp = resobject.i1;
				if(1==forwardApp){
					TunnelGatewayControl.saveKeyValue(packageName,"true", context);
				}else{
					TunnelGatewayControl.saveKeyValue(packageName,"false", context);
				}
			}
			
			return false;
			
		}
		return true;

	}
	
}
