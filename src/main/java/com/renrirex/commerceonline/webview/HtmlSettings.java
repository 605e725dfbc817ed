/*
 * Holds the page-supplied top-bar settings as plain strings that the button-status classes read to
 * decide how a button looks and what its click does. btnType selects the behaviour; values such as
 * "shareBtn", "image", "string", "hc_submit", "none" and "hc_search" are tested by those classes.
 * btnName picks an icon or label, and other carries JSON text whose "jsMethod" key names the page
 * function a click calls.
 */
package com.renrirex.commerceonline.webview;

public class HtmlSettings {
	/**
	 * Every field starts non-null, with backgroundColor and backGroundImg at "0" and the rest
	 * empty; the setters accept null, which BtnNoneStatu tolerates but which makes string
	 * comparisons on btnType elsewhere throw.
	 */
	private String title = "";
	private String backgroundColor = "0";
	private String backGroundImg = "0";
	private String isShowRightBtn = "";
	private String btnType = "";
	private String anotherBtnType="";
	private String centerTitleOpt = "";
	private String other = "";
	private String navibarcolor="";
	private String btnName="";

	
	public String getBtnName() {
		return btnName;
	}

	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}

	public String getNavibarcolor() {
		return navibarcolor;
	}

	public void setNavibarcolor(String navibarcolor) {
		this.navibarcolor = navibarcolor;
	}

	public String getAnotherBtnType() {
		return anotherBtnType;
	}

	public void setAnotherBtnType(String anotherBtnType) {
		this.anotherBtnType = anotherBtnType;
	}

	public String getCenterTitleOpt() {
		return centerTitleOpt;
	}

	public void setCenterTitleOpt(String centerTitleOpt) {
		this.centerTitleOpt = centerTitleOpt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBtnType() {
		return btnType;
	}

	public void setBtnType(String btnType) {
		this.btnType = btnType;
	}

	public String getIsShowRightBtn() {
		return isShowRightBtn;
	}

	public void setIsShowRightBtn(String isShowRightBtn) {
		this.isShowRightBtn = isShowRightBtn;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getBackGroundImg() {
		return backGroundImg;
	}

	public void setBackGroundImg(String backGroundImg) {
		this.backGroundImg = backGroundImg;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

}
