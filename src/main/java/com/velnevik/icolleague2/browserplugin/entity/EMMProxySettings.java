/*
 * Serializable proxy settings: a class name and a parameter map, both held in plain fields with
 * getters and setters and no validation.
 */
package com.velnevik.icolleague2.browserplugin.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 代理浏览器的基本设置
 * <p>
 * 此类用于设置ICBrowser代理类的属性参数
 * </p>
 * 
 */
public class EMMProxySettings implements Serializable {

	/**
	 * A fixed serial version lets stored instances still deserialize after rebuilds, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 3370819844012849509L;

	private Map<String, Object> proxyParamsMap;

	public void setProxyParamsMap(Map<String, Object> proxyParamsMap) {
		this.proxyParamsMap = proxyParamsMap;
	}

	public Map<String, Object> getProxyParamsMap() {
		return this.proxyParamsMap;
	}

	private String className;

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}
}
