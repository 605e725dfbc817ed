/*
 * Serializable bean for one search-history row, with a string field per column and a getter and
 * setter for each.
 */
package com.renrirex.commerceonline.customerInfo.entity;

import java.io.Serializable;

/**
 * A search-history entry, kept in tbl_searchcache (one text column per field).
 */
public class SearchCache implements Serializable {

	private String content;
	/**
	 * type and time are stored as given text; ordering entries by time needs parsing or a sortable
	 * format.
	 */
	private String type;
	private String time;
	private String workNumber;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWorkNumber() {
		return workNumber;
	}

	public void setWorkNumber(String workNumber) {
		this.workNumber = workNumber;
	}

}
