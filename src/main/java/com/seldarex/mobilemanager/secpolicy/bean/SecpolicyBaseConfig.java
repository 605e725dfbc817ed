/*
 * Plain data holder for a security policy's common fields (id, name, description, state and type)
 * with getters and setters and no validation.
 */
package com.seldarex.mobilemanager.secpolicy.bean;

public class SecpolicyBaseConfig {
	private int isecpolicystate;
	private String strsecpolicydesc;
	private String strsecpolicyid;
	private int isecpolicytype;
	public int getIsecpolicystate() {
		return isecpolicystate;
	}
	public int getIsecpolicytype() {
		return isecpolicytype;
	}
	public String getStrsecpolicydesc() {
		return strsecpolicydesc;
	}
	public String getStrsecpolicyid() {
		return strsecpolicyid;
	}
	public String getStrsecpolicyname() {
		return strsecpolicyname;
	}
	public void setIsecpolicystate(int isecpolicystate) {
		this.isecpolicystate = isecpolicystate;
	}
	public void setIsecpolicytype(int isecpolicytype) {
		this.isecpolicytype = isecpolicytype;
	}
	public void setStrsecpolicydesc(String strsecpolicydesc) {
		this.strsecpolicydesc = strsecpolicydesc;
	}
	public void setStrsecpolicyid(String strsecpolicyid) {
		this.strsecpolicyid = strsecpolicyid;
	}
	public void setStrsecpolicyname(String strsecpolicyname) {
		this.strsecpolicyname = strsecpolicyname;
	}
	/**
	 * Declared after the accessors. Field order has no effect on behaviour.
	 */
	private String strsecpolicyname;
	
	

}
