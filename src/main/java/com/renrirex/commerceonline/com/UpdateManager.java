/*
 * Checks a server for a newer app version and offers the user an update dialog. update starts a
 * worker thread that runs getServerVersion, which calls a web service and stores the returned URL
 * and version in ConstantData. It then compares that version with the installed one from
 * getCurrentVersion and posts dialogs and toasts back with runOnUiThread. A second path,
 * getServerVersionByService, asks an EiServiceAgent instead and answers through
 * getServerVersionCallback, which fills strURL for showUpdateDialog. Outcomes reach the optional
 * Handler as integer message codes, and some codes are sent only when isPrompt is set.
 */
package com.renrirex.commerceonline.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.renrirex.baoxiaodi.R;
import com.renrirex.iplat4mandroid.core.ei.agent.EiServiceAgent;
import com.renrirex.iplat4mandroid.core.ei.eiinfo.EiInfo;
import com.renrirex.iplat4mandroid.core.ei.service.EiService;
import com.renrirex.iplat4mandroid.core.uitls.ConfigUtil;
import com.renrirex.iplat4mandroid.core.uitls.StartUpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

    private static final String TAG = "AutoUpdate";
    private Activity activity = null;
    /**
     * getCurrentVersion fills this as a side effect, so it stays empty until that method has run.
     */
    private String versionName = "";
    /**
     * getServerVersionCallback sets this download address, and showUpdateDialog's update button
     * reads it and may rewrite it.
     */
    private String strURL = "";
    /**
     * This stays false unless the three-argument constructor sets it. When it is true,
     * getServerVersion also sends 10007 for an empty server version and 10008 when the comparison
     * returns neither 1 nor -1.
     */
    private boolean isPrompt = false;
    /**
     * This receives integer status codes and may be null, in which case the guarded sends are
     * skipped.
     */
    private Handler handler;

    public UpdateManager(Activity activity, Handler handler, boolean isPrompt) {
        this.activity = activity;
        this.handler = handler;
        this.isPrompt = isPrompt;
    }

    public UpdateManager(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Returns 0 at once. The check runs on a new thread because getServerVersion makes a blocking
     * network call, and Android does not allow network access on the main thread.
     */
    public int update() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getServerVersion();
            }
        }).start();
        return 0;
    }

    /**
     * Reads versionName from the installed package's PackageInfo, keeps it in the field and
     * returns it. If the package lookup fails it returns null, and that null is passed on to
     * ConfigUtil.versionCompare.
     */
    private String getCurrentVersion() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    0);
            versionName = info.versionName;
            System.out.println("versionName--------" + versionName);
            int code = info.versionCode;
            System.out.println("code----------" + code);
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Exception StackTrace:", e.getMessage());
        }
        return null;
    }

    /**
     * These are the namespace, endpoint and operation name that getServerVersion passes to
     * WebServiceRequest.CallWebService.
     */
    static private String namespace = "http://handSmart.com";
    static private String URL = "http://mobile.example/idr/services/Services?wsdl";
    static private String SOAP_ACTION = "http://idrMonitoringPlatform.com/queryBindCustomer";
    static private String method = "getPlistLastVersion";

    /**
     * Runs on the worker thread started by update. It sends one name/value parameter and parses
     * the reply as an object whose "data" member holds "url" and "version".
     */
    public void getServerVersion() {
        String[] parameter1 = new String[2];
        parameter1[0] = "data";
        parameter1[1] = "{'data':{'systemType':'BXD_android'}}";
        List<String[]> parameterList = new ArrayList<String[]>();
        parameterList.add(parameter1);

        WebServiceRequest webServiceRequest = new WebServiceRequest();
        Object obj_return = webServiceRequest.CallWebService(method, namespace, parameterList, URL);

        String str_json = (String) obj_return;

        JSONObject jsonresult;
        try {
            // If the reply is not valid JSON, or "data", "url" or "version" is missing, a
            // JSONException is thrown, which sends 10003.
            jsonresult = new JSONObject(str_json);

            JSONObject json = jsonresult.getJSONObject("data");
            // These values go into static ConstantData fields, so other code can read the download
            // URL and server version after this call.
            ConstantData.UPDATEURL = json.getString("url");
            ConstantData.SERVICEVERSION = json.getString("version");

            // An empty version skips the comparison and sends 10007, but only when isPrompt is
            // set.
            if ("".equals(ConstantData.SERVICEVERSION)) {
                if (handler != null && isPrompt) {
                    handler.sendEmptyMessage(10007);
                }
            } else {
                // A result of 1 shows showUpdateDialog2. A result of -1 sends 10003 and shows a
                // toast. Any other result sends 10003, followed by 10008 if isPrompt is set.
                int result = ConfigUtil.versionCompare(ConstantData.SERVICEVERSION,
                        getCurrentVersion());
                if (result == 1) {
                    // Dialogs must be built on the UI thread, so this call is posted from the
                    // worker thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog2();
                        }
                    });
                } else if (result == -1) {
                    if (handler != null) {
                        handler.sendEmptyMessage(10003);
                    }
                    Log.e(TAG, "Compare 服务器的版本为null\t");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "检测不到服务端版本信息!", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(10003);
                        if (isPrompt) {
                            handler.sendEmptyMessage(10008);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(10003);
            }
        }
    }

    /**
     * Builds an EiInfo request that names the project, service and method. It prefers the bound
     * EiService's agent and falls back to the StartUpHelper agent, and sends no request if neither
     * exists.
     */
    private void getServerVersionByService() {
        EiInfo eiinfo = new EiInfo();
        eiinfo.set("appCode", activity.getApplicationInfo().packageName);
        eiinfo.set("projectName", "platmbs");
        eiinfo.set("serviceName", "MA0000");
        eiinfo.set("methodName", "queryForLatestVersion");
        eiinfo.set("parameter_compressdata", "true");
        eiinfo.set("parameter_encryptdata", "true");

        EiService boundService = EiService.getBoundService();
        if (boundService != null) {
            EiServiceAgent serviceAgent = EiService.getBoundService().getAgent();
            // Only the bound-service path sets the encryption settings and clears the user token
            // before the call.
            serviceAgent.httpAgent.setAgentService(ConstantData.AGENTSERVICE);
            serviceAgent.httpAgent.setLoginService(ConstantData.LOGINSERVICE);
            serviceAgent.httpAgent.setEncryptKey("YOUR_ENCRYPT_KEY");
            serviceAgent.httpAgent.setEncryptVector("YOUR_ENCRYPT_IV_");
            serviceAgent.httpAgent.setUsertokenid(null);
            // The reply is routed by this method-name string, so it must stay in step with
            // getServerVersionCallback.
            serviceAgent.callService(eiinfo, this, "getServerVersionCallback");
        } else {
            // 初始化StartUpHelper对象
            StartUpHelper startUpHelper = StartUpHelper.getStartUpHelper(activity);

            if (startUpHelper != null) {
                // 获取服务代理对象
                EiServiceAgent serviceAgent = startUpHelper.getServiceAgent();
                if (serviceAgent != null) {
                    serviceAgent.httpAgent.setAgentService(ConstantData.AGENTSERVICE);
                    serviceAgent.httpAgent.setLoginService(ConstantData.LOGINSERVICE);
                    serviceAgent.callService(eiinfo, this, "getServerVersionCallback");
                }
            }
        }
    }

    /**
     * Sends 10003 first in every case. On status 1 it reads versionExternalNo, keeps
     * appVersionPack in strURL, and acts on the comparison the way getServerVersion does, except
     * that the not-newer case sends 10008 whether or not isPrompt is set.
     */
    public void getServerVersionCallback(EiInfo eiinfo) {
        if (handler != null) {
            handler.sendEmptyMessage(10003);
        }
        if (eiinfo.getStatus() == 1) {
            Log.i(TAG, "成功调用查询服务端应用版本服务\t");
            String returnVersion = eiinfo.getString("versionExternalNo");
            strURL = eiinfo.getString("appVersionPack");
            int result = ConfigUtil.versionCompare(returnVersion, getCurrentVersion());
            if (result == 1) {
                showUpdateDialog();
            } else if (result == -1) {
                Log.e(TAG, "Compare 服务器的版本为null\t");
                Toast.makeText(activity, "检测不到服务端版本信息!", Toast.LENGTH_LONG).show();
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(10008);
                }

            }
        } else {
            Log.e(TAG, "CallBack出错\t");
            Toast.makeText(activity, "检测不到服务端版本信息!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This dialog belongs to the getServerVersion path. Its update button only sends 10016 to the
     * handler and does not open any URL itself, while cancel sends 10003.
     */
    private void showUpdateDialog2() {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                .toString();
        Drawable drawable = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        if (drawable == null) {
            drawable = activity.getResources().getDrawable(R.drawable.bg_add);
        }

        AlertDialog.Builder builer = new AlertDialog.Builder(activity).setTitle(appName).setIcon(drawable)
                .setMessage("发现新版本，请更新应用!");
        // 点更新按钮时通知handler
        builer.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                Message message = new Message();
                message.what = 10016;
                handler.sendMessage(message);
            }
        });
        // 点取消按钮时通知handler并关闭对话框
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                if (handler != null) {
                    handler.sendEmptyMessage(10003);
                }
                dialog.cancel();
            }
        });
        builer.show();
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog() {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                .toString();
        Drawable drawable = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        if (drawable == null) {
            drawable = activity.getResources().getDrawable(R.drawable.bg_add);
        }

        AlertDialog.Builder builer = new AlertDialog.Builder(activity).setTitle(appName).setIcon(drawable)
                .setMessage("发现新版本，请更新应用!");
        // 点更新按钮时打开新版本的下载地址
        builer.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unless strURL contains the host substring tested here, the part from "iPlatMBS"
                // onward is appended to ConstantData.LOGINURL and written back to strURL. For
                // example, ".../x/iPlatMBS/a.apk" becomes LOGINURL + "iPlatMBS/a.apk".
                if (strURL != null) {
                    if (strURL.contains("mobile.example")) {

                    } else {
                        String url = strURL;
                        url = url.substring(url.indexOf("iPlatMBS"), url.length());
                        strURL = ConstantData.LOGINURL + url;
                    }
                }
                // Opens the address with an ACTION_VIEW intent, so whichever app handles the link
                // does the download.
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
                activity.startActivity(downloadIntent);
            }
        });
        // 点取消按钮时通知handler并关闭对话框
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This cancel sends 10008, whereas the cancel in showUpdateDialog2 sends 10003.
                if (handler != null) {
                    handler.sendEmptyMessage(10008);
                }
                dialog.cancel();
            }
        });
        builer.show();
    }
}
