/*
 * Opens the base app named by Constants.IPLAT4M when the package manager has a launch intent for
 * it. Otherwise it shows a dialog asking the user to install the base app and log in to it. The
 * dialog has a download button only when Constants.IPLAT4M_APKURL is non-empty.
 */
package com.renrirex.iplat4mlibrary.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renrirex.iplat4mlibrary.common.constant.Constants;

/**
 * Sends the user to the iPlat4M base app to log in (there is no platform session yet); offers its
 * download when it is not installed.
 */
public class Iplat4mLaunchManager {

    private final Activity mActivity;
    private final HelperConfig mHelperConfig;

    public Iplat4mLaunchManager(Activity activity, HelperConfig helperConfig) {
        mActivity = activity;
        mHelperConfig = helperConfig;
    }

    public void launch() {
        // A null intent means the package is not installed or has no launcher activity.
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(Constants.IPLAT4M);
        if (intent != null) {
            mActivity.startActivity(intent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setMessage("请先安装并登录基座应用")
                .setNegativeButton("取消", null);
        // Without a download address the dialog offers only the cancel button.
        if (!TextUtils.isEmpty(Constants.IPLAT4M_APKURL)) {
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_VIEW hands the download address to whatever app handles it on the
                    // device.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.IPLAT4M_APKURL)));
                }
            });
        }
        builder.show();
    }
}
