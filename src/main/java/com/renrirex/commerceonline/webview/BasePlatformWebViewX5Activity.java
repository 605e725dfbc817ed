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

	/**
	 * The screens set the page address (with its login parameters) in their onCreate after the
	 * base has built the page, so the page is loaded again once onCreate is done when the address
	 * changed.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		String url = getUrl();
		if (url != null && webView != null && !isFinishing() && !url.equals(loadedUrl)) {
			loadPageUrl();
		}
	}

	private String loadedUrl;

	@Override
	protected boolean loadPageUrl() {
		loadedUrl = getUrl();
		return super.loadPageUrl();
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
