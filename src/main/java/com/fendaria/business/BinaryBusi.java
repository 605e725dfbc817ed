/*
 * Sends a request to a URL supplied by the caller through setReqUrl and parses the reply with
 * BinaryParse.
 */
package com.fendaria.business;

import com.fendaria.myinterface.UiCallBack;
import com.fendaria.parse.BinaryParse;

public class BinaryBusi extends BaseBusi {
	
	public BinaryBusi(UiCallBack backListener) {
		super(backListener, BinaryParse.class);
	}

	@Override
	protected void prepare() {
	}
	
	/**
     * 外置url请求
     * @param reqUrl
     */
	public void setReqUrl(String reqUrl){
		domain=reqUrl;
	}
}
