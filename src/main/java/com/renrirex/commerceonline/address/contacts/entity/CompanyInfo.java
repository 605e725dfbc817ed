package com.renrirex.commerceonline.address.contacts.entity;

/**
 * A company a customer can be related to; selected marks it in the choice list.
 */
public class CompanyInfo {

	private String id;
	private String name;
	private String userId;
	private boolean selected;

	public CompanyInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public CompanyInfo(String id, String name, String userId) {
		this(id, name);
		this.userId = userId;
	}

	/** selectedFlag "1" starts the company selected. */
	public CompanyInfo(String id, String name, String userId, String selectedFlag) {
		this(id, name, userId);
		this.selected = "1".equals(selectedFlag);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
