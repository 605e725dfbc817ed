package com.renrirex.commerceonline.address.contacts.entity;

/**
 * One row of the customer detail form: a title and its content, with an optional group name
 * above it, an optional picture on the right and a long or short separator line.
 */
public class CustomerItem {

	private String title;
	private String content;
	private String typeName;
	private boolean showTypeName;
	private int rightPic;
	private boolean showRightPic;
	private boolean showLongLine;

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isShowTypeName() {
		return showTypeName;
	}

	public void setShowTypeName(boolean showTypeName) {
		this.showTypeName = showTypeName;
	}

	public int getRightPic() {
		return rightPic;
	}

	public void setRightPic(int rightPic) {
		this.rightPic = rightPic;
	}

	public boolean isShowRightPic() {
		return showRightPic;
	}

	public void setShowRightPic(boolean showRightPic) {
		this.showRightPic = showRightPic;
	}

	public boolean isShowLongLine() {
		return showLongLine;
	}

	public void setShowLongLine(boolean showLongLine) {
		this.showLongLine = showLongLine;
	}
}
