/*
 * Base class for the button states. The constructor registers the object as the button's click
 * listener, and the four action methods are overridden by subclasses. By default share, search and
 * change only make the button visible, none does nothing, and a click toasts the HTML settings'
 * button type.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renrirex.commerceonline.webview.HtmlSettings;

public class Status implements android.view.View.OnClickListener{

	public Button btn;
	public HtmlSettings htmlSettings;
	public Context context;

	public Status(Context context, Button btn, HtmlSettings htmlSettings) {
		this.btn = btn;
		this.htmlSettings = htmlSettings;
		this.context = context;
		// Because this registers in the constructor, creating a second Status for the same button
		// replaces the earlier listener.
		btn.setOnClickListener(this);
	}

	public void share() {
		btn.setVisibility(View.VISIBLE);
	}

	public void search() {
		btn.setVisibility(View.VISIBLE);
	}

	public void change() {
		btn.setVisibility(View.VISIBLE);
	}

	public void none() {
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(context, htmlSettings.getBtnType(), Toast.LENGTH_LONG).show();
	}
}
