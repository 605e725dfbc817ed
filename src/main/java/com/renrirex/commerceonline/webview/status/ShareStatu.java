/*
 * Status variant whose share() makes the button visible through the base method, then labels it
 * for sharing and paints it blue.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.renrirex.commerceonline.webview.HtmlSettings;

public class ShareStatu extends Status {

	public ShareStatu(Context context, Button btn, HtmlSettings htmlSettings) {
		super(context, btn, htmlSettings);
	}

	@Override
	public void share() {
		super.share();
		btn.setText("分享");
		btn.setBackgroundColor(Color.parseColor("#0000ff"));
	}
}
