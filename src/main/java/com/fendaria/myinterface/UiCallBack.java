package com.fendaria.myinterface;

import com.fendaria.business.BaseBusi;

/**
 * Told on the UI thread when a Busi has finished its request; the Busi carries the parser with the
 * reply (getBaseStruct()).
 */
public interface UiCallBack {
	void uiCallBack(BaseBusi busi);
}
