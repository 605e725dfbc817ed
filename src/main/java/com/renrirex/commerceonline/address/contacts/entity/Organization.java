/*
 * Plain Serializable holder for one unit record; it does no parsing or checking and returns each
 * value exactly as it was set. Being Serializable with only String fields, an instance can be put
 * whole into an Intent or Bundle extra.
 */
package com.renrirex.commerceonline.address.contacts.entity;

import java.io.Serializable;

/**
 * A unit of the organisation tree (company or department).
 */
public class Organization implements Serializable {

	private String mId;
	private String parentID;
	private String shortName;
	private String fullName;
	private String levelPath;
	private String orgType;
	/**
	 * Held as text, so ordering by seq compares strings: "10" sorts before "9" unless the caller
	 * parses it first.
	 */
	private String seq;
	private String fLevel;
	/**
	 * Also text, not a number; a caller must parse it before any arithmetic.
	 */
	private String personCount;
	private String page;

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getLevelPath() {
		return levelPath;
	}

	public void setLevelPath(String levelPath) {
		this.levelPath = levelPath;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getfLevel() {
		return fLevel;
	}

	public void setfLevel(String fLevel) {
		this.fLevel = fLevel;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

}
