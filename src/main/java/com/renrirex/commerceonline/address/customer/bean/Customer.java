/*
 * Holds one address-book customer as plain String properties with getters and setters, so it can
 * be serialized or filled field by field from parsed data. The no-argument constructor stamps the
 * entry with the current user id when the application context is available. Every other field
 * stays null until a setter runs. Only name, englishname, companyname, job, mobile, phone and
 * email take part in CustomerVagueInquiryUtil's keyword search.
 */
package com.renrirex.commerceonline.address.customer.bean;

import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.io.Serializable;

/**
 * A customer (business-card) entry of the address book. Every field is a String column of the local caches.
 */
public class Customer extends com.renrirex.commerceonline.address.contacts.entity.BasePinyinComparatorEntity implements Serializable {

	/**
	 * Values are stored exactly as given. Nothing here parses, trims or checks them, so numbers,
	 * dates and flags all stay text, and null passes through the getters unchanged.
	 */
	private String customerid;
	private String name;
	private String englishname;
	private String job;
	private String mobile;
	private String phone;
	private String email;
	private String companyname;
	private String companyaddr;
	private String fax;
	private String website;
	private String qq;
	private String weixin;
	private String msn;
	private String remark;
	private String hobby;
	private String gender;
	/**
	 * brithday is kept as text in whatever form the source supplies, and this class does no date
	 * parsing.
	 */
	private String brithday;
	private String introducer;
	private String intimateinfo;
	private String roleinfo;
	private String relationcompanyname;
	private String relationFlag;
	private String picinfo;
	private String showflag;
	private String updateTime;
	/**
	 * The constructor fills this, but a later setUserId call replaces the stamped value.
	 */
	private String userId;
	/**
	 * companyid and companyname share their names with the fields of CustomerOrgan, the company
	 * type of the same package.
	 */
	private String companyid;
	private String worknumber;
	private String parentID;
	/** Selection mark of the multi-select mode: "" not selecting, "0" unselected, "1" selected. */
	private String xuan_yes_f;

	/**
	 * A new entry belongs to the logged-in user: the local caches keep the entries of each user apart
	 * by userId.
	 */
	public Customer() {
		// Without a context, userId stays null and the caller has to set it.
		if (ExitApplication.context != null) {
			userId = Utils.getUserId(ExitApplication.context);
		}
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnglishname() {
		return englishname;
	}

	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanyaddr() {
		return companyaddr;
	}

	public void setCompanyaddr(String companyaddr) {
		this.companyaddr = companyaddr;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public String getIntroducer() {
		return introducer;
	}

	public void setIntroducer(String introducer) {
		this.introducer = introducer;
	}

	public String getIntimateinfo() {
		return intimateinfo;
	}

	public void setIntimateinfo(String intimateinfo) {
		this.intimateinfo = intimateinfo;
	}

	public String getRoleinfo() {
		return roleinfo;
	}

	public void setRoleinfo(String roleinfo) {
		this.roleinfo = roleinfo;
	}

	public String getRelationcompanyname() {
		return relationcompanyname;
	}

	public void setRelationcompanyname(String relationcompanyname) {
		this.relationcompanyname = relationcompanyname;
	}

	public String getRelationFlag() {
		return relationFlag;
	}

	public void setRelationFlag(String relationFlag) {
		this.relationFlag = relationFlag;
	}

	public String getPicinfo() {
		return picinfo;
	}

	public void setPicinfo(String picinfo) {
		this.picinfo = picinfo;
	}

	public String getShowflag() {
		return showflag;
	}

	public void setShowflag(String showflag) {
		this.showflag = showflag;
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
		// Overwrites the user id stamped by the constructor, whatever it was.
		this.userId = userId;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getWorknumber() {
		return worknumber;
	}

	public void setWorknumber(String worknumber) {
		this.worknumber = worknumber;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getXuan_yes_f() {
		return xuan_yes_f;
	}

	/**
	 * No check against the three documented marks: any string is stored, null included.
	 */
	public void setXuan_yes_f(String xuan_yes_f) {
		this.xuan_yes_f = xuan_yes_f;
	}

}
