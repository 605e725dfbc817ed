/*
 * Serializable record of one tbl_customcontent row, with one string field per text column, read
 * and written through getter and setter pairs.
 */
package com.renrirex.commerceonline.customerInfo.entity;

import java.io.Serializable;

/**
 * A record of customised content of a customer, kept in tbl_customcontent.
 */
public class CustomContent implements Serializable {

	/**
	 * These four fields map in order to the CUSTOMID, CUSTOMERID, TIME and USERID columns declared
	 * in CustomContentConstants.
	 */
	private String customId;
	private String customerId;
	private String time;
	private String userId;

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
