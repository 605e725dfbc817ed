/*
 * Plain data holder for one scope record of a security policy: a policy id, a record id, a
 * device-address type, address strings and descriptions. Every field is a String, with no parsing
 * or validation.
 */
package com.seldarex.mobilemanager.secpolicy.bean;

public class SecpolicyScopeConfig {
	/**
	 * The address type is kept as a String, not an int, so comparisons must use string values.
	 */
	private String idevaddrtype;
	private String strvaluedesc;
	private String strdevip1;
	private String uidrecordid;
	private String strdevgip;
	private String strdesc;
	/**
	 * Has the same name as the id field in SecpolicyBaseConfig. Nothing here enforces a link
	 * between the two.
	 */
	private String strsecpolicyid;
	
	public String getIdevaddrtype() {
		return idevaddrtype;
	}
	public String getStrdesc() {
		return strdesc;
	}
	public String getStrdevgip() {
		return strdevgip;
	}
	public String getStrdevip1() {
		return strdevip1;
	}
	public String getStrsecpolicyid() {
		return strsecpolicyid;
	}
	public String getStrvaluedesc() {
		return strvaluedesc;
	}
	public String getUidrecordid() {
		return uidrecordid;
	}
	public void setIdevaddrtype(String idevaddrtype) {
		this.idevaddrtype = idevaddrtype;
	}
	public void setStrdesc(String strdesc) {
		this.strdesc = strdesc;
	}
	public void setStrdevgip(String strdevgip) {
		this.strdevgip = strdevgip;
	}
	public void setStrdevip1(String strdevip1) {
		this.strdevip1 = strdevip1;
	}
	public void setStrsecpolicyid(String strsecpolicyid) {
		this.strsecpolicyid = strsecpolicyid;
	}
	public void setStrvaluedesc(String strvaluedesc) {
		this.strvaluedesc = strvaluedesc;
	}
	public void setUidrecordid(String uidrecordid) {
		this.uidrecordid = uidrecordid;
	}
	
}
