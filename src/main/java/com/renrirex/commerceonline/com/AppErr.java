/*
 * Carries an error message and a numeric type, set through chained setters on a fresh instance,
 * next to two fixed user-facing error messages.
 */
package com.renrirex.commerceonline.com;

/**
 * 常量统一
 */
public class AppErr {

	/**
	 * 错误的描述常量
	 */
	public final static String ERR_NET_UNAVAILABLE = "网络无法连接，请检查您的网络设置";
	public final static String ERR_OBTAIN_DATA = "获取数据异常，请稍后再试";

	private String errMsg;
	private int errType;

	/**
	 * Each call returns a new object, so errors built by different callers never overwrite each
	 * other.
	 */
	public static AppErr getInstance() {
		return new AppErr();
	}

	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * Returns this so calls chain, e.g. getInstance().setErrMsg(ERR_OBTAIN_DATA).setErrType(1).
	 */
	public AppErr setErrMsg(String errMsg) {
		this.errMsg = errMsg;
		return this;
	}

	public int getErrType() {
		return errType;
	}

	public AppErr setErrType(int errType) {
		this.errType = errType;
		return this;
	}
}
