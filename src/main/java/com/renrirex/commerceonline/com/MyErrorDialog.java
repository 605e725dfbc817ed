/*
 * Shows an alert that cannot be cancelled and has one confirm button. When a method name was
 * given, pressing the button calls that public no-argument method on the context object by
 * reflection.
 */
package com.renrirex.commerceonline.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyErrorDialog {

	private Context parentAct;
	private String msg;
	/**
	 * Name of the method to run when the button is pressed. It stays null when the two-argument
	 * constructor is used, and then the button only closes the dialog.
	 */
	private String exeMothd;

	public MyErrorDialog(Context context, String exeMothd, String msg) {
		this.parentAct = context;
		this.exeMothd = exeMothd;
		this.msg = msg;
	}
	
	public MyErrorDialog(Context context, String msg) {
		this.parentAct = context;
		this.msg = msg;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentAct);

		builder.setMessage(msg);
		// The back key cannot dismiss the dialog, so the button is the only way out and the only
		// path to the reflective call.
		builder.setCancelable(false);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (exeMothd != null && exeMothd.length() > 0) {
							exeMothd();
						}

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void exeMothd() {
		try {
			// getMethod finds public methods only, including inherited ones. Failures are caught
			// and only printed, whether the method is missing or throws while running.
			java.lang.reflect.Method mothd = parentAct.getClass().getMethod(
					exeMothd);
			mothd.invoke(parentAct);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
