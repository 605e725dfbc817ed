/*
 * Holds one person's directory record as plain get/set pairs, typed by the ContactType passed to
 * the constructor. Most accessors pass the stored value through unchanged. The avatar getter is
 * the exception: it turns the stored path into a full URL on the configured server host, while
 * getAvatar_urlForDB returns the stored form. The department ID written by setDept_id is read back
 * only through getParentDeptID.
 */
package com.welbefen.kit.internal.common.bean.contact;

import com.welbefen.kit.MXKit;

import java.io.File;
import java.io.Serializable;

public class ContactPeople implements IContact, Serializable {

	private static final long serialVersionUID = -3518408159448919351L;
	private int id;
	/**
	 * Stored as given, usually a server-relative path. getAvatar_urlForDB reads it raw and
	 * getAvatar_url reads it resolved.
	 */
	private String avatar_url;
	private int person_id;
	private int role_code;
	private int network_id;
	private String dept_name;
	private String person_name;
	private String login_name;
	private boolean admin;
	private String emp_code;
	private String email;
	private int account_id;
	private String mobile_number;
	private String position;
	private String work_number;
	private String dept_code;
	private int display_order;
	private String created_at;
	private String updated_at;
	private int hidden;
	private boolean auto_subscribed;
	private String pinyin;
	private String short_pinyin;
	private int dept_id;

	private String preferred_mobile;

	/**
	 * Starts empty rather than null, so getCall_phones never returns null until null is explicitly
	 * set.
	 */
	private String call_phones = "";

	/**
	 * Set by the constructor; getContactType and getmContactType both return this same field.
	 */
	private ContactType mContactType;

	public ContactPeople(ContactType contactType) {
		mContactType = contactType;
	}

	public int getAccount_id() {
		return account_id;
	}

	/**
	 * A null or empty stored path yields null. Otherwise the server host from the kit
	 * configuration is prefixed, and File.separator is inserted only when the path does not
	 * already start with one. With separator '/', both 'img/a.png' and '/img/a.png' become host +
	 * '/img/a.png'. The configuration is read on each call, so a changed host takes effect at the
	 * next call.
	 */
	public String getAvatar_url() {
		if (avatar_url != null && !"".equals(avatar_url)) {
			if (!avatar_url.startsWith(File.separator)) {
				return MXKit.getInstance().getKitConfiguration().getServerHost() + File.separator + avatar_url;
			} else {
				return MXKit.getInstance().getKitConfiguration().getServerHost() + avatar_url;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Raw stored value without the host prefix.
	 */
	public String getAvatar_urlForDB(){
		return avatar_url;
	}

	public String getCall_phones() {
		return call_phones;
	}

	@Override
	public ContactType getContactType() {
		return mContactType;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getDept_code() {
		return dept_code;
	}

	public String getDept_name() {
		return dept_name;
	}

	public int getDisplay_order() {
		return display_order;
	}

	public String getEmail() {
		return email;
	}

	public String getEmp_code() {
		return emp_code;
	}

	public int getHidden() {
		return hidden;
	}

	public int getId() {
		return id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public int getNetwork_id() {
		return network_id;
	}

	@Override
	public int getParentDeptID() {
		// Department ID from setDept_id; there is no getDept_id, so this is the only way to read
		// it.
		return this.dept_id;
	}

	public int getPerson_id() {
		return person_id;
	}

	public String getPerson_name() {
		return person_name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getPosition() {
		return position;
	}

	public String getPreferred_mobile() {
		return preferred_mobile;
	}

	public int getRole_code() {
		return role_code;
	}

	public String getShort_pinyin() {
		return short_pinyin;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public String getWork_number() {
		return work_number;
	}

	/**
	 * Returns the same field as getContactType.
	 */
	public ContactType getmContactType() {
		return mContactType;
	}

	public boolean isAdmin() {
		return admin;
	}

	public boolean isAuto_subscribed() {
		return auto_subscribed;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setAuto_subscribed(boolean auto_subscribed) {
		this.auto_subscribed = auto_subscribed;
	}

	/**
	 * Store the raw path here. Passing in a value read from getAvatar_url would add the host
	 * prefix a second time on the next read.
	 */
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setCall_phones(String call_phones) {
		this.call_phones = call_phones;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setDept_code(String dept_code) {
		this.dept_code = dept_code;
	}

	/**
	 * Only write path for the value that getParentDeptID returns.
	 */
	public void setDept_id(int dept_id) {
		this.dept_id = dept_id;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmp_code(String emp_code) {
		this.emp_code = emp_code;
	}

	public void setHidden(int hidden) {
		this.hidden = hidden;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public void setNetwork_id(int network_id) {
		this.network_id = network_id;
	}

	public void setPerson_id(int person_id) {
		this.person_id = person_id;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setPreferred_mobile(String preferred_mobile) {
		this.preferred_mobile = preferred_mobile;
	}

	public void setRole_code(int role_code) {
		this.role_code = role_code;
	}

	public void setShort_pinyin(String short_pinyin) {
		this.short_pinyin = short_pinyin;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public void setWork_number(String work_number) {
		this.work_number = work_number;
	}

	/**
	 * Replaces the type given to the constructor; getContactType then reports the new value.
	 */
	public void setmContactType(ContactType mContactType) {
		this.mContactType = mContactType;
	}

}
