/*
 * Defines the actions a security policy can run on the client; each takes a Context and a string
 * argument map.
 */
package com.seldarex.mobilemanager.secpolicy.inter;

import android.content.Context;

import java.util.Map;

public interface IClientAction {

    void quiteApp(Context context,Map<String,String> args);

    void logoutDevice(Context context,Map<String,String> args);
    
    void eraseData(Context context,Map<String,String> args);
}
