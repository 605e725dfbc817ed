/*
 * Defines callbacks for four policy-violation states: long time without login, too many wrong
 * passwords, a blacklisted app installed and a rooted device. Each receives a Context and a string
 * argument map.
 */
package com.seldarex.mobilemanager.secpolicy.inter;

import android.content.Context;

import java.util.Map;

public interface ISecpolicyState {

    /**
     * 长期未登陆
     * @param context
     * @param args
     */
      void callback_902_longTimeNoLogin(Context context,Map<String,String> args);

    /**
     * 错误密码超过最大次数
     * @param context
     * @param args
     */
    void callback_902_overLimitErrorTimes(Context context,Map<String,String> args);

    void callback_902_installBlackApp(Context context,Map<String,String> args);

    void callback_902_rootDeviceChecked(Context context,Map<String,String> args);
}
