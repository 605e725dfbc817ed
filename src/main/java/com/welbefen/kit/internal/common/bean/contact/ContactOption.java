/*
 * Contact entry holding a name, an avatar URL and a contact type fixed at construction. It reports
 * a constant parent department ID instead of a stored one.
 */
package com.welbefen.kit.internal.common.bean.contact;

import java.io.Serializable;

public class ContactOption implements IContact, Serializable {

	private static final long serialVersionUID = 8458959431570463184L;
	private String name;
	private String avatarUrl;
	private ContactType mContactType;

	public ContactOption(ContactType contactType) {
		this.mContactType = contactType;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	@Override
	public ContactType getContactType() {
		return mContactType;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getParentDeptID() {
		// Constant for every instance; no field or setter changes it.
		return -999;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

}
