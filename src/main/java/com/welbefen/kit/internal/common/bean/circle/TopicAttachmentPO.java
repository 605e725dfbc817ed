/*
 * Persistent record of a topic attached to a thread, whose identity is its name. equals compares
 * only names and hashCode hashes only the name, so two attachments with different ids, types or
 * URLs but the same name count as one in sets and lookups.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;

public class TopicAttachmentPO extends AbstractPO {

	private static final long serialVersionUID = 5546215926648907346L;
	private int id;
	private String name;
	private String type;
	private String web_url;
	private String api_url;
	private boolean is_followed_by;

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so a null argument returns false before any name is read.
		if (o instanceof TopicAttachmentPO) {
			TopicAttachmentPO topicAttachmentPO = (TopicAttachmentPO) o;
			return getName().equals(topicAttachmentPO.getName());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing only name; a null name hashes to 0.
		return name == null ? 0 : name.hashCode();
	}

	public String getApi_url() {
		return api_url;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getWeb_url() {
		return web_url;
	}

	public boolean isIs_followed_by() {
		return is_followed_by;
	}

	public void setApi_url(String api_url) {
		this.api_url = api_url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_followed_by(boolean is_followed_by) {
		this.is_followed_by = is_followed_by;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}
}
