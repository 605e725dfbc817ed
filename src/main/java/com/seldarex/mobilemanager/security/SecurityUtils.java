package com.seldarex.mobilemanager.security;

import android.content.Context;

public class SecurityUtils {

    /**
     * @param context
     * @return
     */
    public static boolean disableHTTP(Context context, String packagename) {
        return AccessControl.setHttpDisabled(context, true, packagename);
    }

    /**
     * @param context
     * @return
     */
    public static boolean enableHTTP(Context context, String packagename) {
        return AccessControl.setHttpDisabled(context, false, packagename);
    }

    /**
     * 擦除所有数据
     *
     * @param context
     * @return
     */
    public static boolean eraseData(Context context, String packageString) {
        return AccessControl.eraseData(context, packageString);
    }

    /**
     * @param serverip
     * @param serverport
     * @param svc
     * @param context
     * @param username
     * @param password
     * @return
     * 登录流程
     * 1、上传设备信息
     * 2、检查设备是否被启用
     * 3、检查用户是否超过限额
     * 4、鉴权
     * 5、绑定设备
     * 6、保存登录信息，重新计算加密密钥
     */
@SuppressWarnings("unused")
	public static boolean iniConnection(String serverip, String serverport,
			IClientService svc, IClientLoginStateService lsvc, Context context,
			String username, String password) {
		return AccessControl.iniConnection(serverip, serverport, svc,
				lsvc, context, username, password);
	}

    /**
     * 注销当前设备
     *
     * @param context
     * @return
     * 设备注销界面
     */
    public static boolean logoutDevice(Context context, String packageString) {
        return AccessControl.logoutDevice(context, packageString);
    }

    /**
     * 注销当前用户
     *
     * @param context
     * @return
     * 登陆界面注销用户
     */
    public static boolean logoutUser(Context context) {
        return AccessControl.logoutUser(context);
    }

    /**
     * @param usename
     * @param context
     * @return
     * 从登陆界面隐藏退出程序
     */
    public static boolean quiteSession(Context context, String usename) {

        return AccessControl.removeSession(context, usename);
    }

    /**
     * @param serverip
     * @param serverport
     * @param svc
     * @param context
     * @param username
     * @param password
     * @return
     * 断开连接重新登录
     */
@SuppressWarnings("unused")
	public static boolean reConnection(String serverip, String serverport,
			IClientService svc, IClientLoginStateService lsvc, Context context,
			String username, String password) {
		return AccessControl.reConnection(serverip, serverport, svc,
				lsvc, context, username, password);
	}

    /**
     * 设置MDM服务器地址
     *
     * @param context
     * @param serverip
     * @param serverport
     */
    public static void setMDMServer(Context context, String serverip,
                                    int serverport) {
        ConfigUtils.saveMdmServer(context, serverip, serverport);
    }

    /**
     * 设置网关服务器地址
     *
     * @param context
     * @param serverip
     * @param serverport
     */
    public static void setNetServer(Context context, String serverip,
                                    int serverport) {
        ConfigUtils.saveNetServer(context, serverip, serverport);

    }
    

}
