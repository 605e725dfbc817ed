package com.renrirex.commerceonline.webview;

import android.os.Bundle;

/**
 * Platform web page base of the generic web screens: the BasePlatformWebViewActivity (its WebView,
 * JS bridge and navigation bar) with the page options the screens set from their Intent before
 * onCreate: isUseLocalTitle keeps localTitle (the screen's own title) instead of the page's title,
 * and isZoom lets the user zoom the page. The subclass's webViewSettings() is applied on top of
 * the base settings.
 */
public abstract class BasePlatformWebViewX5Activity extends BasePlatformWebViewActivity {

	public boolean isUseLocalTitle = false;
	public boolean isZoom = false;
	public String localTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isUseWebViewTitle = !isUseLocalTitle;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		super.findViews();
		webViewSettings();
		webView.getSettings().setSupportZoom(isZoom);
		webView.getSettings().setBuiltInZoomControls(isZoom);
		webView.getSettings().setDisplayZoomControls(false);
	}
}
