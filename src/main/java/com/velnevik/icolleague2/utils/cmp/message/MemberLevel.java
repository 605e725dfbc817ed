/*
 * Chat member roles coded OWNER 1, ADMIN 2, LEAGUER 3; getValue returns the code.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: MemberLevel
 * @Description: 本地
 * 
 */
public enum MemberLevel {
	LEAGUER(3), ADMIN(2), OWNER(1);
	private int value = 0;

	private MemberLevel(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

};
