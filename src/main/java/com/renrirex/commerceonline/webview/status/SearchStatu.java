/*
 * Status variant whose search() first makes the button visible through the base method, then
 * labels it for search.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.widget.Button;

import com.renrirex.commerceonline.webview.HtmlSettings;

public class SearchStatu extends Status {

	public SearchStatu(Context context, Button btn, HtmlSettings htmlSettings) {
		super(context, btn, htmlSettings);
	}

	@Override
	public void search() {
		super.search();
		btn.setText("搜索");
	}
}
