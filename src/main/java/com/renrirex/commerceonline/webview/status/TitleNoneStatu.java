/*
 * Title state that WebClient picks when the center-title option does not contain "change"; its
 * title_None override is empty, so calling it does nothing.
 */
package com.renrirex.commerceonline.webview.status;

import android.app.Activity;

import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

public class TitleNoneStatu extends BaseTitleStatus {

	public TitleNoneStatu(Activity context, String title,
			HtmlSettings htmlSettings, OnChangeUrlListener changeUrlListener) {
		super(context, title, htmlSettings, changeUrlListener);
	}

	@Override
	public void title_None() {
	}

}
