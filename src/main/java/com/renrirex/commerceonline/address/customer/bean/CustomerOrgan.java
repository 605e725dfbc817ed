package com.renrirex.commerceonline.address.customer.bean;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.io.Serializable;

/**
 * A company that customers belong to. Every field is a String column of the local caches.
 */
public class CustomerOrgan implements Serializable {

	private String companyid;
	private String companyname;
	private String companysx;
	private String customernum;
	private String relflag;
	private String updateTime;
	private String userId;

	/**
	 * A new entry belongs to the logged-in user: the local caches keep the entries of each user apart
	 * by userId.
	 */
	public CustomerOrgan() {
		if (ExitApplication.context != null) {
			userId = Utils.getUserId(ExitApplication.context);
		}
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanysx() {
		return companysx;
	}

	public void setCompanysx(String companysx) {
		this.companysx = companysx;
	}

	public String getCustomernum() {
		return customernum;
	}

	public void setCustomernum(String customernum) {
		this.customernum = customernum;
	}

	public String getRelflag() {
		return relflag;
	}

	public void setRelflag(String relflag) {
		this.relflag = relflag;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
