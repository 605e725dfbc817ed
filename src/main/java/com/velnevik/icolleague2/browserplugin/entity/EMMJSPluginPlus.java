package com.velnevik.icolleague2.browserplugin.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds a map of JS plugins for the web browser.
 */
public class EMMJSPluginPlus implements Serializable {

	/**
	 * Arrays compare by identity, so a lookup must use the same String[] instance that was stored.
	 */
	private Map<String[], Object> jsPluginMap;

	public Map<String[], Object> getJsPluginMap() {
		return jsPluginMap;
	}

	public void setJsPluginMap(Map<String[], Object> jsPluginMap) {
		this.jsPluginMap = jsPluginMap;
	}

}
