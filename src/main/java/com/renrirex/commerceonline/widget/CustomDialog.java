/*
 * A lazily created shared helper that shows progress, alert, confirm and app-update dialogs. Only
 * the progress dialog is kept between calls: each show dismisses the previous one before building
 * a new one, and cancelProgressDialog dismisses the current one. The other methods build and show
 * a fresh AlertDialog on each call without keeping it, handing button clicks to the caller's
 * listeners.
 */
package com.renrirex.commerceonline.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fendaria.common.ObjectStores;

/**
 * 系统全局弹出窗口管理器
 *
 *
 */
public class CustomDialog {

	public static CustomDialog customDialog;

	private ProgressDialog progressDialog;

	/**
	 * Creates the instance on the first call with no locking and returns that same instance
	 * afterwards; the field is public, so it can also be read or replaced directly.
	 */
	public static CustomDialog getInst(){
		if(customDialog == null){
			customDialog = new CustomDialog();
		}
		return customDialog;
	}
	
	/**
	 * 显示等待(持久)对话框（默认显示)
	 * @param context
	 */
	public void showProgressDialog(Context context){
		// Dismissing first keeps at most one progress dialog open from this helper; the field then
		// points at the new dialog.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载中···");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * 显示等待(持久)对话框
	 * @param context
	 * @param msg
	 */
	public void showProgressDialog(Context context, String msg){
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * 取消等待(持久)对话框
	 */
	public void cancelProgressDialog(){
		// The reference is kept after dismissing, and with no dialog ever shown the call does
		// nothing.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示警告对话框（模态）
	 * @param context
	 * @param title
	 * @param msg
	 * @param okLabel
	 * @param iconResId
	 * @param listener
	 */
	public void showAlertDialog(Context context, String title, String msg, String okLabel, int iconResId,
								android.content.DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The title falls back to 信息 unless title is non-null, and an icon is set only for a
		// positive id, so 0 means no icon.
		builder.setTitle("信息");
		if(iconResId > 0){
			builder.setIcon(iconResId);
		}
		if(title != null){
			builder.setTitle(title);
		}
		if(msg != null){
			builder.setMessage(msg);
		}
		// Only null falls back to 确定 here; an empty label is used as given.
		if(okLabel == null){
			okLabel = "确定";
		}
		builder.setPositiveButton(okLabel, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 显示确认对话框（模态）
	 * @param context
	 * @param title
	 * @param msg
	 * @param okLabel
	 * @param cancelLabel
	 * @param iconResId
	 * @param listener
	 */
	public void showConfirmDialog(Context context, String title, String msg, String okLabel, String cancelLabel,
								  int iconResId, android.content.DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示信息");
		if(iconResId > 0){
			builder.setIcon(iconResId);
		}
		if(title != null){
			builder.setTitle(title);
		}
		if(msg != null){
			builder.setMessage(msg);
		}
		// Here both null and empty labels fall back to the defaults.
		if(okLabel == null || okLabel.length() <= 0){
			okLabel = "确定";
		}
		if(cancelLabel == null || cancelLabel.length() <= 0){
			cancelLabel = "取消";
		}
		// okLabel goes on the negative button and cancelLabel on the positive one, both with the
		// same listener, so it must tell them apart by which: BUTTON_NEGATIVE for okLabel and
		// BUTTON_POSITIVE for cancelLabel.
		builder.setPositiveButton(cancelLabel, listener);
		builder.setNegativeButton(okLabel, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 显示自动升级确认对话框（模态）
	 * @param context
	 * @param listener1：立即升级
	 * @param listener2：下次提醒
	 */
	public void showUpdateConfirmDialog(Context context, android.content.DialogInterface.OnClickListener listener1,
										android.content.DialogInterface.OnClickListener listener2){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("更新提醒");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("发现新版本，是否升级？");
		// listener2 sits on the positive button and listener1 on the negative one; because the
		// dialog cannot be cancelled, the user must press one of them.
		builder.setPositiveButton("下次提醒", listener2);
		builder.setNegativeButton("现在升级", listener1);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 强制升级提示未确认对话框（模态）
	 * @param context
	 * @param listener
	 */
	public void showUpdateConfirmDialogMandatory(Context context, android.content.DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("更新提醒");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("发现新版本，请升级！");
		// With a single button and cancelling turned off on both the builder and the dialog, the
		// dialog can only be left through this listener.
		builder.setNegativeButton("现在升级", listener);
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		// Puts the value isShowing under the key downloadDialog in ObjectStores once the mandatory
		// update dialog is shown; the dismiss listener below leaves that entry as it is.
		ObjectStores.getInst().putObject("downloadDialog", "isShowing");
		dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}
}
