/*
 * Reacts to four policy-violation callbacks: a long time without login, too many wrong passwords,
 * a blacklisted app installed and a rooted device. Each callback shows a floating window with a
 * notice for the user and writes an Android log line. It is a singleton whose construction also
 * stores two IClientAction objects in static fields.
 */
package com.seldarex.mobilemanager.secpolicy.impl;

import android.content.Context;
import android.util.Log;

import com.seldarex.mobilemanager.dialog.FloatWindowsUtil;
import com.seldarex.mobilemanager.secpolicy.inter.IClientAction;
import com.seldarex.mobilemanager.secpolicy.inter.ISecpolicyState;

import java.util.Map;

public class SecpolicyStateAction implements ISecpolicyState {

    /**
     * Static fields shared by every caller; the private constructor sets them when the instance is
     * first created.
     */
    public static  IClientAction primaryAction;
    public static  IClientAction secondaryAction;

    private SecpolicyStateAction(IClientAction primaryAction,IClientAction secondaryAction)
    {
        SecpolicyStateAction.primaryAction = primaryAction;
        SecpolicyStateAction.secondaryAction = secondaryAction;
    }

    private static  SecpolicyStateAction instance = null;

    /**
     * The arguments matter only on the first call. Once the instance exists, later calls return it
     * unchanged and their primaryAction and secondaryAction are not stored.
     */
    public static SecpolicyStateAction getInstance(IClientAction primaryAction,IClientAction secondaryAction) {

        if (instance == null) {
            synchronized (SecpolicyStateAction.class) {
                if (instance == null) {
                    instance = new SecpolicyStateAction(primaryAction,secondaryAction);
                }
            }
        }
        return instance;
    }
    
    
    @Override
    public void callback_902_longTimeNoLogin(Context context,Map<String, String> args) {

        // Passes the same two "quiteapp" strings as the other three callbacks, so the four cases
        // differ only in the message text shown and the log line.
        FloatWindowsUtil.showFloatWindows("quiteapp","quiteapp","检测到当前设备长期未登陆，请向管理员确认。",context);

        Log.i("SecpolicyStateService","callback_902_longTimeNoLoginEraseData");

    }

    @Override
    public void callback_902_overLimitErrorTimes(Context context,Map<String, String> args) {

        FloatWindowsUtil.showFloatWindows("quiteapp","quiteapp","设备输入错误密码次数超过最大次数，请向管理员确认。",context);
        Log.i("SecpolicyStateService","callback_902_overLimitErrorTimes");

    }

    @Override
    public void callback_902_installBlackApp(Context context,Map<String, String> args) {

        FloatWindowsUtil.showFloatWindows("quiteapp","quiteapp","检测到当前设备安装了黑名单应用，请向管理员确认。",context);
        Log.i("SecpolicyStateService","callback_902_installBlackApp");
        
    }

    @Override
    public void callback_902_rootDeviceChecked(Context context,Map<String, String> args) {
        FloatWindowsUtil.showFloatWindows("quiteapp","quiteapp","检测到当前设备为越狱设备，请向管理员确认。",context);
        Log.i("SecpolicyStateService","callback_902_rootDeviceChecked");
        
    }
}
