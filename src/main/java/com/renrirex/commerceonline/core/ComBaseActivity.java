/*
 * Extends BaseActivity with a loading dialog, a window title and a message-driven UI layer.
 * Callers post Message codes through getHandler(), and OnReceiveHandlerMsg turns each known code
 * into showing or dismissing the LoadingDialog, an error dialog or a toast. The dlg_progressDialog
 * field is the state these cases share, and onDestroy dismisses it again. onCreate keeps the
 * screen on and fills the title view from the subclass's getWinTitle.
 */
package com.renrirex.commerceonline.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.InflateException;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.MyAlertDialog;
import com.renrirex.commerceonline.com.MyErrorDialog;
import com.renrirex.commerceonline.widget.LoadingDialog;

public abstract class ComBaseActivity extends BaseActivity {
	/**
	 * 进度条对话框
	 */
	protected LoadingDialog dlg_progressDialog = null;

	/**
	 * 显示窗口标题
	 */
	public TextView winTitle;
	public LinearLayout ll_top_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The window flag is added before super.onCreate, so it is in place before the
			// parent's creation steps run.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onCreate(savedInstanceState);
			winTitle = (TextView) findViewById(R.id.text_topTitle);
			// BaseNaviBarBlackActivity declares its own ll_top_bar field, which hides this one
			// inside that subclass.
			ll_top_bar= (LinearLayout) findViewById(R.id.ll_top_bar);
			if (winTitle != null) {
				winTitle.setText(getWinTitle());
			}
		} catch (Exception e) {
			// If super.onCreate or the lookup throws, the error is logged and the title lookup is
			// retried, so creation continues; a layout that fails to inflate is rethrown.
			e.printStackTrace();
			winTitle = (TextView) findViewById(R.id.text_topTitle);
			if (winTitle != null) {
				winTitle.setText(getWinTitle());
			}
			if (e instanceof InflateException) {
				throw (InflateException) e;
			}
		}
	}

	@Override
	protected void onStart() {
		Log.i(LOG_TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i(LOG_TAG, "onResume");
		super.onResume();
		Log.v("tag", "combaseActivityResume");
	}

	@Override
	protected void onDestroy() {
		Log.i(LOG_TAG, "onDestroy");
		super.onDestroy();
		// Dismisses any dialog still showing when the activity is destroyed; the field itself is
		// not cleared here.
		if (dlg_progressDialog != null) {
			dlg_progressDialog.dismiss();
		}
	}

	/**
	 * 返回窗口标题
	 */
	public abstract String getWinTitle();

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
			// 事件消息
			case MSG_TYPE_SHOW_ERROR_DLG:
				// The error case dismisses the loading dialog but keeps the reference, while the
				// close and toast cases also set it to null.
				if (dlg_progressDialog != null) {
					Log.i(LOG_TAG, "关闭进度条对话框");
					dlg_progressDialog.dismiss();
				}
				new MyErrorDialog(context, null, (String) msg.obj).show();
				break;
			case MSG_TYPE_CLOSE_PROG_DLG:
				Log.i(LOG_TAG, "dlg_progressDialog准备关闭");
				if (dlg_progressDialog != null) {
					Log.i(LOG_TAG, "关闭进度条对话框");
					dlg_progressDialog.dismiss();
					dlg_progressDialog = null;
				}
				break;
			case MSG_TYPE_SHOW_PROG_DLG:
				Log.i(LOG_TAG, "显示进度条对话框");
				// Each show request replaces the field with what LoadingDialog.getInstance returns
				// for this activity; msg.obj is not read in this case.
				dlg_progressDialog = LoadingDialog.getInstance(this);
				break;
			case MSG_TYPE_SHOW_PROG_DLG_NORETURN:
				Log.i(LOG_TAG, "显示不可用return键终止的进度条对话框");
				dlg_progressDialog = LoadingDialog.getInstance(this);
				// Same dialog as the plain show case, but setCancelable(false) stops the back key
				// from dismissing it.
				dlg_progressDialog.setCancelable(false);
				break;
			case MSG_TYPE_HTTP_RESULT:
				if (dlg_progressDialog != null) {
					Log.i(LOG_TAG, "关闭进度条对话框");
					dlg_progressDialog.dismiss();
				}
				// Only an arg1 of MSG_ARG_HTTP_ERR shows msg.obj as an error; any other arg1, such
				// as MSG_ARG_HTTP_OK, only closes the dialog.
				if (msg.arg1 == MSG_ARG_HTTP_ERR) {
					String errMsg = (String) msg.obj;
					new MyErrorDialog(context, null, errMsg).show();
				}
				break;
			case MSG_TOAST:
				if (dlg_progressDialog != null) {
					Log.i(LOG_TAG, "关闭进度条对话框");
					dlg_progressDialog.dismiss();
					dlg_progressDialog = null;
				}
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
		}
	}

	/**
	 * 显示进度条对话框
	 */
	public void showProgressDlg(String message) {
		// The dialog is created later, when the handler delivers this message to
		// OnReceiveHandlerMsg, not during this call.
		Message msg = new Message();
		msg.what = ComBaseActivity.MSG_TYPE_SHOW_PROG_DLG;
		msg.obj = message;
		getHandler().sendMessage(msg);
	}

	/**
	 * 显示不可用return键终止的进度条对话框
	 */
	protected void showProgressDlgNoReturn(String message) {
		Message msg = new Message();
		msg.what = ComBaseActivity.MSG_TYPE_SHOW_PROG_DLG_NORETURN;
		msg.obj = message;
		getHandler().sendMessage(msg);
	}

	/**
	 * 关闭进度条对话框
	 */
	public void closeProgressDlg() {
		Message msg = new Message();
		msg.what = ComBaseActivity.MSG_TYPE_CLOSE_PROG_DLG;
		getHandler().sendMessage(msg);
	}

	/**
	 * 显示消息对话框
	 *
	 * @param strTitle
	 * @param strMsg
	 */
	protected void showAlertDialog(String strTitle, String strMsg) {
		MyAlertDialog dlg = new MyAlertDialog(context, strTitle, strMsg);
		dlg.show();
	}

	/**
	 * 回退到主菜单Activity
	 */
	protected void gobackMainAct() {
	}

	/**
	 * 显示错误对话框
	 */
	protected void showErrorDialog(String message) {
		new MyErrorDialog(context, null, message).show();
	}

	/**
	 * 创建进度条对话框实例
	 */
	public ProgressDialog makeProgressDialog(Context ctx, String message) {
		// Only builds a spinner dialog; the caller must show and dismiss it, and it is not tracked
		// in dlg_progressDialog.
		ProgressDialog progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return progressDialog;
	}
}
