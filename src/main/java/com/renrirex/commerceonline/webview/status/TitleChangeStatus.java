/*
 * Title state that, when the center-title option is exactly "bgzx_changeChannel", makes
 * title_Change call handleBGZX; any other option makes title_Change do nothing.
 */
package com.renrirex.commerceonline.webview.status;

import android.app.Activity;

import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

public class TitleChangeStatus extends BaseTitleStatus {

	public TitleChangeStatus(Activity context, String title,
			HtmlSettings htmlSettings, OnChangeUrlListener changeUrlListener) {
		super(context, title, htmlSettings, changeUrlListener);
	}

	@Override
	public void title_Change() {
		// The literal is on the left so a null option compares false instead of throwing;
		// WebClient picks this class for any option containing "change", so an option like
		// "city_change" lands here and does nothing.
		if("bgzx_changeChannel".equals(htmlSettings.getCenterTitleOpt())){
			handleBGZX();
		}
	}
	
	public void handleBGZX() {
	}
	
}
