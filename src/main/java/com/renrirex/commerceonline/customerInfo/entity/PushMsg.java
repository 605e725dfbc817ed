/*
 * Serializable bean for one push message, with one string per column of tbl_pushmsg, moved in and
 * out through getter and setter pairs.
 */
package com.renrirex.commerceonline.customerInfo.entity;

import java.io.Serializable;

/**
 * A push message of a followed customer, kept in tbl_pushmsg (one text column per field).
 */
public class PushMsg implements Serializable {

	private String msgType;
	private String msgBody;
	/**
	 * sendTime and updateTime are text, so sorting by them is lexical unless the caller parses
	 * them.
	 */
	private String sendTime;
	/**
	 * scanState is a raw string code stored as given; no value is checked here.
	 */
	private String scanState;
	/**
	 * url is kept exactly as received; nothing in this class validates or opens it.
	 */
	private String url;
	private String workNumber;
	private String userNum;
	private String updateTime;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getScanState() {
		return scanState;
	}

	public void setScanState(String scanState) {
		this.scanState = scanState;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWorkNumber() {
		return workNumber;
	}

	public void setWorkNumber(String workNumber) {
		this.workNumber = workNumber;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
