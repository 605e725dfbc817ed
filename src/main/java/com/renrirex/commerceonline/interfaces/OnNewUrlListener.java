package com.renrirex.commerceonline.interfaces;

public interface OnNewUrlListener {

	/**
	 * 截取新的url后返回
	 * @param newURL
	 */
	void getNewUrl(String newURL);
	
}
