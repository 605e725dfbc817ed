/*
 * Requests the fixed version-detection action and parses the reply with VersionParse by setting
 * the inherited request parameter in prepare.
 */
package com.fendaria.business;

import com.fendaria.myinterface.UiCallBack;
import com.fendaria.parse.VersionParse;

public class VersionBusi extends BaseBusi {
	private String tail;
	public VersionBusi(UiCallBack backListener) {
		super(backListener, VersionParse.class);
		tail = "login/detectversion.action?";
	}

	@Override
	protected void prepare() {
		reqParam = tail;
	}

}
