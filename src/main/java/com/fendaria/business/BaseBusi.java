package com.fendaria.business;

import com.fendaria.myinterface.UiCallBack;
import com.renrirex.commerceonline.login.dataMgr.MyBaseBusi;
import com.renrirex.commerceonline.login.dataMgr.MyUiCallBack;

/**
 * The framework's request task: prepare() sets reqParam (and form data or buffer), iExecute()
 * sends it to domain + reqParam, parses the reply with the parse class and hands the Busi to the
 * UiCallBack. The app's MyBaseBusi is the same task under the app's own name and carries all of
 * it; this class only passes its finished result on as a BaseBusi.
 */
public abstract class BaseBusi extends MyBaseBusi {

	public BaseBusi(final UiCallBack uiCallBack, Class<?> parseClass) {
		super(new MyUiCallBack() {
			@Override
			public void uiCallBack(MyBaseBusi busi) {
				uiCallBack.uiCallBack((BaseBusi) busi);
			}
		}, parseClass);
	}
}
