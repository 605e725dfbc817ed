package com.renrirex.commerceonline.webview.status;

import android.app.Activity;

import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

/**
 * Base for the navigation bar title states. Each subclass overrides title_Change or title_None;
 * the base versions do nothing.
 */
public abstract class BaseTitleStatus {
	public Activity context;
	public String title;
	public HtmlSettings htmlSettings;
	public OnChangeUrlListener changeListener;

	public BaseTitleStatus(Activity context, String title, HtmlSettings htmlSettings,
			OnChangeUrlListener changeUrlListener) {
		this.context = context;
		this.title = title;
		this.htmlSettings = htmlSettings;
		this.changeListener = changeUrlListener;
	}

	public void title_Change() {
	}

	public void title_None() {
	}
}
