package com.velnevik.icolleague2.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * One progress dialog for the whole app, and toasts.
 */
public class DialogUtil {

    private static DialogUtil instance;

    private ProgressDialog progressDialog;
    private DialogInterface.OnCancelListener onCancelListener;

    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    public void showProgressDialog(Context context) {
        showProgressDialog(context, "正在加载中···");
    }

    /**
     * Shows the progress dialog with msg; an earlier one is closed first.
     */
    public void showProgressDialog(Context context, String msg) {
        cancelProgressDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(onCancelListener);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // the window of a finished activity is gone already
            }
            progressDialog = null;
        }
    }

    /**
     * Listener for a back press on the progress dialog (null: none); applies to the shown and later dialogs.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(listener);
        }
    }

    public static void showCustomToast(Context context, String text, int gravity) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
