/*
 * Gathers device and app details into a sysOsInfoModel: screen resolution, device id and network
 * from ObjectStores, fixed app codes and an OS label, the Android release, and the first
 * non-loopback IPv4 address.
 */
package com.renrirex.commerceonline.com;

import android.os.Build;

import com.fendaria.common.ObjectStores;
import com.renrirex.commerceonline.model.sysOsInfoModel;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class SysOsInfo {
	/**
	 * One model is reused, so each sysOsInfo call overwrites and returns the same object, and a
	 * reference returned earlier changes too.
	 */
	sysOsInfoModel sysOsInfo=new sysOsInfoModel();

	public sysOsInfoModel sysOsInfo(){
		// Both resolution entries must exist because toString is called on them; deviceid and
		// network are cast and may be null.
		String resolution1=ObjectStores.getInst().getObject("resolution1").toString();
		String resolution2=ObjectStores.getInst().getObject("resolution2").toString();
		sysOsInfo.setKsappcode("com.renrirex.mobileSale");
		sysOsInfo.setAppcode("com.renrirex.ets");
		sysOsInfo.setDeviceid((String)ObjectStores.getInst().getObject("deviceid"));
		sysOsInfo.setNetwork((String)ObjectStores.getInst().getObject("network"));
		sysOsInfo.setOs("AnroidPhone");
		sysOsInfo.setOsVersion("Android"+Build.VERSION.RELEASE);
		
		sysOsInfo.setResolution1(resolution1);
		sysOsInfo.setResolution2(resolution2);
		System.out.println(resolution1+"*"+resolution2);
		sysOsInfo.setIp(GetHostIp());
		// Enumerates the interfaces a second time only to print the address.
		System.out.println("ip---->"+GetHostIp());
		return sysOsInfo;
	}
	  public String GetHostIp() {  
	        try {  
	            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
	                NetworkInterface intf = en.nextElement();  
	                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
	                    InetAddress inetAddress = enumIpAddr.nextElement();  
	                    if (!inetAddress.isLoopbackAddress()) {  
	                    	String addrStr =inetAddress.getHostAddress();
	                    	if(InetAddressUtils.isIPv4Address(addrStr))
	                    		return addrStr;
	                    }  
	                }  
	            }  
	        } catch (Exception ex) {  
	        }  
	        return null;  
	    }
}
