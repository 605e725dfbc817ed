/*
 * Holds one user's login name, stored password values, identity and last login time;
 * ApplicationUtils.initCryptContext fills the name, password, identity and file password of
 * ClientShareXMLUtils.userinfo from the values AccessControl reads.
 */
package com.seldarex.common.bean;

public class UserBaseInfo {
	private String strusername;
	private String strpassword;// 用户加密密码
	private String strpwdcert;
	/**
	 * initCryptContext fills this from the strenfilepwd entry of AccessControl.getClientInfo,
	 * which is read from the stored filepwd key.
	 */
	private String strfilepwd;// 用户文件加密密码
	private String stridentity;// 用户身份标识
	/**
	 * Plain long with no unit fixed by this class; zero until set.
	 */
	private long lastlogintime;


	/**
	 * @return the lastlogintime
	 */
	public long getLastlogintime() {
		return lastlogintime;
	}

	public String getStrfilepwd() {
		return strfilepwd;
	}

	public String getStridentity() {
		return stridentity;
	}

	public String getStrpassword() {
		return strpassword;
	}

	public String getStrpwdcert() {
		return strpwdcert;
	}

	public String getStrusername() {
		return strusername;
	}

	/**
	 * @param lastlogintime the lastlogintime to set
	 */
	public void setLastlogintime(long lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public void setStrfilepwd(String strfilepwd) {
		this.strfilepwd = strfilepwd;
	}

	public void setStridentity(String stridentity) {
		this.stridentity = stridentity;
	}

	public void setStrpassword(String strpassword) {
		this.strpassword = strpassword;
	}

	public void setStrpwdcert(String strpwdcert) {
		this.strpwdcert = strpwdcert;
	}

	public void setStrusername(String strusername) {
		this.strusername = strusername;
	}
}
