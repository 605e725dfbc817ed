/*
 * Adds a title view, a loading dialog and message handling to ICBaseActivity. Work is requested by
 * posting Message codes through getHandler(). mHandler passes each one to OnReceiveHandlerMsg
 * here, which shows or dismisses the LoadingDialog held in dlg_progressDialog, or shows an error
 * dialog or a toast. The title is set from getWinTitle once the parent's creation sequence has set
 * the layout, and any dialog left open is dismissed in onDestroy.
 */
package com.renrirex.commerceonline.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.MyAlertDialog;
import com.renrirex.commerceonline.com.MyErrorDialog;
import com.renrirex.commerceonline.widget.LoadingDialog;

public abstract class ICComBaseActivity extends ICBaseActivity {
    /**
     * 进度条对话框
     */
    protected LoadingDialog dlg_progressDialog = null;

    /**
     * 显示窗口标题
     */
    public TextView winTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // super.onCreate runs the subclass hooks. An exception from any of them is logged and
            // rethrown after the title is set. winTitle is null while those hooks run.
            super.onCreate(savedInstanceState);
            winTitle = (TextView) findViewById(R.id.text_topTitle);
            if (winTitle != null) {
                winTitle.setText(getWinTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
            winTitle = (TextView) findViewById(R.id.text_topTitle);
            if (winTitle != null) {
                winTitle.setText(getWinTitle());
            }
            throw new RuntimeException(e);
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
        // This runs after super.onDestroy, which has already unregistered the exit receiver.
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
        // Codes without a case, including MSG_TYPE_SHOW_MSG_TOAST, do nothing; MSG_TOAST is the
        // code that shows a toast.
        switch (msg.what) {
            // 事件消息
            case MSG_TYPE_SHOW_ERROR_DLG:
                // The error and HTTP-result cases dismiss the dialog but keep the reference, while
                // the close and toast cases also set it to null.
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
                // Replaces any earlier reference without dismissing it; msg.obj is not read in
                // this case.
                dlg_progressDialog = LoadingDialog.getInstance(this);
                break;
            case MSG_TYPE_SHOW_PROG_DLG_NORETURN:
                Log.i(LOG_TAG, "显示不可用return键终止的进度条对话框");
                dlg_progressDialog = LoadingDialog.getInstance(this);
                // setCancelable(false) stops the back key from dismissing it, so it stays until
                // another case here or onDestroy dismisses it.
                dlg_progressDialog.setCancelable(false);
                break;
            case MSG_TYPE_HTTP_RESULT:
                if (dlg_progressDialog != null) {
                    Log.i(LOG_TAG, "关闭进度条对话框");
                    dlg_progressDialog.dismiss();
                }
                // An arg1 of 10006 (MSG_ARG_HTTP_ERR) shows msg.obj in an error dialog; 10005
                // (MSG_ARG_HTTP_OK) or any other value only dismisses.
                if (msg.arg1 == MSG_ARG_HTTP_ERR) {
                    String errMsg = (String) msg.obj;
                    new MyErrorDialog(context, null, errMsg).show();
                }
                break;
            case MSG_TOAST: {
                if (dlg_progressDialog != null) {
                    Log.i(LOG_TAG, "关闭进度条对话框");
                    dlg_progressDialog.dismiss();
                    dlg_progressDialog = null;
                }
                // A non-String msg.obj throws ClassCastException at this cast.
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG)
                        .show();
            }
            break;
        }
    }

    /**
     * 显示进度条对话框
     */
    protected void showProgressDlg(String message) {
        Message msg = new Message();
        msg.what = ICComBaseActivity.MSG_TYPE_SHOW_PROG_DLG;
        msg.obj = message;
        // Posting hands the dialog work to the thread that owns mHandler, so these helpers can be
        // called from background threads.
        getHandler().sendMessage(msg);
    }

    /**
     * 显示不可用return键终止的进度条对话框
     */
    protected void showProgressDlgNoReturn(String message) {
        Message msg = new Message();
        msg.what = ICComBaseActivity.MSG_TYPE_SHOW_PROG_DLG_NORETURN;
        msg.obj = message;
        getHandler().sendMessage(msg);
    }

    /**
     * 关闭进度条对话框
     */
    protected void closeProgressDlg() {
        Message msg = new Message();
        msg.what = ICComBaseActivity.MSG_TYPE_CLOSE_PROG_DLG;
        // This goes through the same queue, so a close posted after a show is handled after it, in
        // order.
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
        // Unlike the error-message case, this shows the dialog at once and leaves any loading
        // dialog open, so it must be called on the UI thread.
        new MyErrorDialog(context, null, message).show();
    }

    /**
     * 创建进度条对话框实例
     */
    public ProgressDialog makeProgressDialog(Context ctx, String message) {
        // Only builds the dialog; the caller shows and dismisses it, and it is not tracked in
        // dlg_progressDialog.
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return progressDialog;
    }
}
