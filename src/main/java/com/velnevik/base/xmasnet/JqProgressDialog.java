/*
 * Builds and shows an Android ProgressDialog from a small configuration object with public fields,
 * returning the dialog so the caller can update and dismiss it.
 */
package com.velnevik.base.xmasnet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class JqProgressDialog {
	public static class JqDefaultProgressCongfig{

		/**
		 * Default is an indeterminate spinner that is not cancelable, with no cancel listener and
		 * an empty message; resId stays 0.
		 */
		public JqDefaultProgressCongfig(){
			this(true, false, null);
		}
		public JqDefaultProgressCongfig(boolean indeterminate,boolean cancelable,DialogInterface.OnCancelListener onCancelListener){
			this(indeterminate,cancelable,onCancelListener, "");
		}
		public JqDefaultProgressCongfig(boolean indeterminate,boolean cancelable,DialogInterface.OnCancelListener onCancelListener,CharSequence message){
			this.indeterminate=indeterminate;
			this.message=message;
			this.cancelable=cancelable;
			this.onCancelListener=onCancelListener;
		}
		public int resId;
		public CharSequence message;
		public boolean cancelable;
		public boolean indeterminate;
		public DialogInterface.OnCancelListener onCancelListener;
	}
	
	public static ProgressDialog show(Context context, JqDefaultProgressCongfig config){
		ProgressDialog dialog=new ProgressDialog(context);
		dialog.setCancelable(config.cancelable);
		// Touching outside never dismisses it, so the dialog can only be cancelled with the back
		// key, and only when cancelable is set.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIcon(config.resId);
		dialog.setIndeterminate(config.indeterminate);
		// A determinate dialog switches to the horizontal bar so setMax and setProgress are
		// visible.
		if(!config.indeterminate){
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		dialog.setMessage(config.message);
		dialog.setOnCancelListener(config.onCancelListener);
		dialog.show();
		return dialog;
	}
}
