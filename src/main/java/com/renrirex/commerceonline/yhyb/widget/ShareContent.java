/*
 * Carries the four values of one share (title, text, link and picture address), set and read
 * through plain accessors. All four are Strings that stay null until set, and Serializable lets
 * the whole object pass as one value.
 */
package com.renrirex.commerceonline.yhyb.widget;

import java.io.Serializable;

/**
 * What a share sends: title, text, link and picture.
 */
public class ShareContent implements Serializable {

	private String title;
	private String content;
	private String url;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
