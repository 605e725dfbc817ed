package com.welbefen.kit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.welbefen.kit.api.bean.MXError;

/**
 * Callback of a kit REST request, called on the main thread. With the 4-argument form a progress
 * dialog (title, message) shows while the request runs. The default failure() shows the error's
 * message as a toast.
 */
public class ApiCallback {

    protected Context context;
    protected Context mContext;
    private boolean showProgress;
    private String title;
    private String message;
    private ProgressDialog progressDialog;

    public ApiCallback(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public ApiCallback(Context context, boolean showProgress, String title, String message) {
        this(context);
        this.showProgress = showProgress;
        this.title = title;
        this.message = message;
    }

    /** Called by the request before it is sent. */
    public void onStart() {
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                progressDialog = ProgressDialog.show(context, title, message, true, false);
            } catch (Exception e) {
                progressDialog = null;
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // the window is gone already
            }
            progressDialog = null;
        }
    }

    public void success(Object obj) {
        dismissProgress();
    }

    public void failure(MXError error) {
        dismissProgress();
        if (context != null && error != null && error.getMessage() != null) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
