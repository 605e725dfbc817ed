/*
 * Holds server and login settings in one lazily created, process-wide instance. The public string
 * fields are plain, unsynchronized fields that are set and read directly, while the password and
 * its save flag go through accessors.
 */
package com.velnevik.icolleague2.utils.initdata;

public class ServerConfig {

	/**
	 * 单例
	 */
	private static ServerConfig instance;

	/**
	 * 获取实例
	 */
	public static synchronized ServerConfig getInstance() {
		// Because the method is synchronized, two threads calling it for the first time at once
		// still get the same instance.
		if(instance == null)
			instance = new ServerConfig();
		return instance;
	}

	public String netType;
	public String httpPort;
	public String imServer;
	public String imPort;
	public String xiaoyuNetType;
	public String xiaoyuHost;
	public String xiaoyuPort;
	public String cloudDiskNetType;
	public String cloudDiskHost;
	public String cloudDiskPort;
	public String xmasKey;
	public String xmasNetType;
	public String xmasPort;
	public String xmasHost;
	public String httpsSSLName;
	public String loginMethod;
	public String logOutSdcard;
	public String emmServer;
	public String emmApiPort ;
	public String emmTunnelHost;
	public String emmTunnelPort;
	public String emmPorxySocketPort;
	public String emmMDMPort ;
	public String emmGatewayPort;
	public String encryptdata;
	
	/**
	 * 保存用户输入的登陆密码
	 */
	private String userPassword;
	/**
	 * False until parseXml sets it from ic-pwd-unsave-to-file.
	 */
	private boolean savePwd;

	public String getUserPassword() {
		return userPassword;
	}
	
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	
	public boolean isSavePwd() {
		return savePwd;
	}
	
	public void setSavePwd(boolean savePwd) {
		this.savePwd = savePwd;
	}
	
	
}
