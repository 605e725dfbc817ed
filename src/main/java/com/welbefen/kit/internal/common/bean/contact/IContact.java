/*
 * Common contract for contact entries: each reports its ContactType and an int parent department
 * ID, next to two type string constants.
 */
package com.welbefen.kit.internal.common.bean.contact;

public interface IContact {

	public static String CONTACT_TYPE_STRING_PEOPLE = "user";
	public static String CONTACT_TYPE_STRING_DEPARTMENT = "department";

	public static enum ContactType {
		PEOPLE, DEPARTMENT, OPTION_SERVICE, OPTION_COMPANY, OPTION_RECENT, OPTION_MULTICHAT, OPTION_AT
	}

	public ContactType getContactType();

	public int getParentDeptID();
}
