/*
 * Builds its layout in code: a rounded translucent dark panel with a spinner and a message line,
 * on a transparent window with no title. The getInstance overloads construct a dialog, show it
 * unless the context is an Activity that is finishing, and return it either way. dismiss ignores
 * calls made while the dialog is not showing.
 */
package com.renrirex.commerceonline.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress dialog: a spinner with a short message. The getInstance factories create a new
 * dialog and show it; callers keep the returned dialog and dismiss it when their work ends.
 */
public class LoadingDialog extends Dialog {

	private static final String DEFAULT_MESSAGE = "加载中...";

	private TextView tv_message;

	public LoadingDialog(Context context, String message, boolean cancelable) {
		super(context);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad * 2, pad, pad * 2, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#CC333333"));
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar);

		tv_message = new TextView(context);
		tv_message.setTextColor(Color.WHITE);
		tv_message.setPadding(0, pad / 2, 0, 0);
		// A null or empty message falls back to the default text.
		tv_message.setText(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message);
		layout.addView(tv_message);

		setContentView(layout);
		if (getWindow() != null) {
			// The transparent window background lets the panel's rounded corners show instead of
			// the default dialog frame.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
	}

	public static LoadingDialog getInstance(Context context) {
		return getInstance(context, DEFAULT_MESSAGE, true);
	}

	public static LoadingDialog getInstance(Context context, boolean cancelable) {
		return getInstance(context, DEFAULT_MESSAGE, cancelable);
	}

	public static LoadingDialog getInstance(Context context, String message, boolean cancelable) {
		LoadingDialog dialog = new LoadingDialog(context, message, cancelable);
		// Showing a dialog on a finishing Activity would fail, so in that case the dialog is
		// returned unshown; a later dismiss on it then does nothing.
		if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}
}
