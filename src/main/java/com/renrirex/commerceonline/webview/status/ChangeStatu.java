/*
 * Status variant whose change() relabels the button and paints it red; it skips super.change(), so
 * the button is not made visible.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.renrirex.commerceonline.webview.HtmlSettings;

public class ChangeStatu extends Status {

	public ChangeStatu(Context context, Button btn, HtmlSettings htmlSettings) {
		super(context, btn, htmlSettings);
	}
	@Override
	public void change() {
		btn.setText("切换");
		btn.setBackgroundColor(Color.parseColor("#ff0000"));
	}
}
