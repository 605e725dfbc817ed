/*
 * Enumerates file categories, each paired with a fixed integer code from 0 to 13 returned by
 * getVal.
 */
package com.velnevik.icolleague2.cmp.message.service.vo;

public enum FileType {
	WORD(0), EXCEL(1), PPT(2), PDF(3), PROJECT(4), VISIO(5), IMAGE(6), MUSIC(7), VIDEO(
			8), OTHER(9), APK(10), TEXT(11), XML(12), ZIP(13);

	int val;

	FileType(int val) {
		this.val = val;
	}

	public int getVal() {
		return val;
	}
}
