/*
 * Asks the server for the app's latest published version and, when that version is newer, shows a
 * dialog offering a download. The check is tied to an Activity, which supplies package data and
 * resources and shows the dialog. update sends an EiInfo query through an EiServiceAgent and names
 * getServerVersionCallback as the reply handler. The callback stores the download address in
 * strURL, compares versions, and may call showUpdateDialog, whose update button opens that
 * address.
 */
package com.renrirex.iplat4mlibrary.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.renrirex.iplat4mlibrary.R;
import com.renrirex.iplat4mlibrary.core.ei.agent.EiServiceAgent;
import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;
import com.renrirex.iplat4mlibrary.core.ei.service.EiService;
import com.renrirex.iplat4mlibrary.core.uitls.ConfigUtil;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;
import com.renrirex.iplat4mlibrary.core.uitls.StartUpHelper;

/**
 * 升级管理器
 *
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";

    /** 上下文 */
    private Activity activity = null;
    /** 版本名 */
    private String versionName = "";
    /**
     * Filled by the callback from appVersionPack and read by the update button's click handler, so
     * a dialog always points at the latest reply's address.
     */
    private String strURL = "";

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only sends the query; the fixed 0 says nothing about whether an update exists, because the
     * answer arrives later in the callback.
     */
    public int update() {
        getServerVersionByService();
        return 0;
    }

    /**
     * Returns the installed versionName and stores it in versionName; a failed package lookup is
     * logged and yields null, which is then passed to the version comparison.
     */
    private String getCurrentVersion() { //获取当前的版本号
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Exception StackTrace:", e.getMessage());
            return null;
        }
    }

    /**
     * 使用EiServiceAgent,集成的用户获取version版本信息<br>
     * service:MA0000<br>
     * method:queryForLatestVersion<br>
     */
    private void getServerVersionByService() {
        // 设置agent接口的ei信息
        EiInfo ei = new EiInfo();
        // Request fields pick the platmbs project, service MA0000 and method
        // queryForLatestVersion, with the app identified by its package name.
        ei.set("appCode", activity.getApplicationInfo().packageName);
        ei.set("projectName", "platmbs");
        ei.set("serviceName", "MA0000");
        ei.set("methodName", "queryForLatestVersion");
        ei.set("parameter_compressdata", "true");
        ei.set("parameter_encryptdata", "false");
        // Prefers the bound EiService's agent, resetting its service addresses, key, vector and
        // user token first; otherwise StartUpHelper supplies the agent unchanged.
        if (EiService.getBoundService() != null) {
            EiServiceAgent agent = EiService.getBoundService().getAgent();
            if (agent != null) {
                agent.httpAgent.setAgentService(ConfigUtil.getCurrentAgentService(activity,
                        Iplat4mHelper.getAgentServiceDef()));
                agent.httpAgent.setLoginService(ConfigUtil.getCurrentLoginService(activity,
                        Iplat4mHelper.getLoginServiceDef()));
                agent.httpAgent.setEncryptKey("0123456789abcdef");
                agent.httpAgent.setEncryptVector("0123456789abcdef");
                agent.httpAgent.setUsertokenid(null);
                // The reply handler is named as a string, so getServerVersionCallback must stay
                // public under this exact name.
                agent.callService(ei, this, "getServerVersionCallback");
            } else {
                Log.e(TAG, "agent为空");
            }
        } else {
            // StartUpHelper is built from the Activity here, unlike the HelperConfig route used by
            // Iplat4mUpdateManager.
            EiServiceAgent agent = StartUpHelper.getStartUpHelper(activity).getServiceAgent();
            if (agent != null) {
                agent.callService(ei, this, "getServerVersionCallback");
            } else {
                Log.e(TAG, "agent为空");
            }

        }
    }

    /**
     * 方法getServerVersionCallback.
     * 回调函数  对应于上一步函数中的回调事件
     */
    public void getServerVersionCallback(EiInfo ret) { //判定服务端版本是否更新
        // A status other than 1 counts as a failed query: it is logged and the user sees nothing.
        if (ret.getStatus() == 1) {
            Log.i(TAG, "成功调用查询服务端应用版本服务\t");
            String serverVersionName = ret.getString("versionExternalNo");
            strURL = ret.getString("appVersionPack");
            Log.v(TAG, "serverVersionName: " + serverVersionName);
            Log.v(TAG, "strURL: " + strURL);
            Log.v(TAG, "CurrentVersion: " + getCurrentVersion());
            // A code of 1 means the server is ahead and leads to the dialog; -1 is logged as no
            // server version; other codes are only logged.
            int code = ConfigUtil.versionCompare(serverVersionName, getCurrentVersion());
            Log.v(TAG, "code: " + code);
            if (code == 1) {
                String versionNote = ret.getString("versionNote");
                showUpdateDialog(versionNote);
            } else if (code == -1) {
                Log.e(TAG, "Compare 服务器的版本为null\t");
                Log.v(TAG, "检测不到服务端版本信息!");
            } else {
                Log.v(TAG, "Compare 服务器与移动端版本结果：code:" + String.valueOf(code));
            }
        } else {
            Log.e(TAG, "CallBack出错\t");
            Log.v(TAG, "检测不到服务端版本信息!");
        }
    }

    private void showUpdateDialog(String updateMessage) {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        // Blank notes (null, empty or one space) become a single space, while any other note gets
        // the "新特性：" prefix, as in "新特性：bug fixes".
        if (updateMessage == null || "".equals(updateMessage) || " ".equals(updateMessage)) {
            updateMessage = " ";
        } else {
            updateMessage = "新特性：" + updateMessage;
        }
        // The library mipmap stands in when the application icon loads as null.
        if (icon == null) {
            icon = activity.getResources().getDrawable(R.mipmap.baowu_icon);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setIcon(icon).setTitle(appName)
                .setIcon(icon).setMessage("发现新版本，请更新应用!         " + updateMessage)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens strURL with ACTION_VIEW at click time, so whichever app handles
                        // that address takes over the download.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
                        activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

}
