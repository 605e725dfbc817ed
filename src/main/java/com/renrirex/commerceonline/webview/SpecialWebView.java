/*
 * Shows the special_webview layout and loads one fixed address into its web view, with no other
 * state or interaction.
 */
package com.renrirex.commerceonline.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.renrirex.baoxiaodi.R;

public class SpecialWebView extends Activity {
	
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_webview);
		webView =(WebView) this.findViewById(com.velnevik.email.R.id.webview);
		
		webView.loadUrl("www.baidu.com");
	}

}
