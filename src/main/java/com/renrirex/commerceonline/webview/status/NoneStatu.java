/*
 * Status variant whose none() hides the button with INVISIBLE, so the button keeps its layout
 * space.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.renrirex.commerceonline.webview.HtmlSettings;

public class NoneStatu extends Status {

	public NoneStatu(Context context, Button btn, HtmlSettings htmlSettings) {
		super(context, btn, htmlSettings);
	}

	@Override
	public void none(){
		btn.setVisibility(View.INVISIBLE);
	}
}
