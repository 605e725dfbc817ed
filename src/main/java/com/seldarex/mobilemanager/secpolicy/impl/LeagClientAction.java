/*
 * Carries out the client-side actions a security policy can trigger: quitting the app, logging out
 * the device and erasing data. It does this as a lazily created singleton. Each action logs to
 * stdout and the app log and then delegates to SecurityUtils. None of the three reads its args
 * map.
 */
package com.seldarex.mobilemanager.secpolicy.impl;

import android.content.Context;

import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.log.LogUtils;
import com.seldarex.mobilemanager.secpolicy.inter.IClientAction;
import com.seldarex.mobilemanager.security.SecurityUtils;

import java.util.Map;

public class LeagClientAction implements IClientAction {


    private LeagClientAction() {
    }

    private static LeagClientAction instance = null;

    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists,
     * and the inner test stops two racing threads from each building one.
     */
    public static LeagClientAction getInstance() {

        if (instance == null) {
            synchronized (LeagClientAction.class) {
                if (instance == null) {
                    instance = new LeagClientAction();
                }
            }
        }
        return instance;
    }

    @Override
    public void quiteApp(Context context, Map<String, String> args) {

        System.out.println("LeagClientAction quiteApp...");
        LogUtils.writeLogStr("LeagClientAction","quiteApp : ");

        // Removes the server session for the user name currently held in
        // ClientShareXMLUtils.strusername, not for any name passed in args.
        SecurityUtils.quiteSession(context, ClientShareXMLUtils.strusername);
    }

    @Override
    public void logoutDevice(Context context, Map<String, String> args) {
        System.out.println("LeagClientAction logoutDevice...");
        LogUtils.writeLogStr("LeagClientAction","logoutDevice ");

        // The device logout also clears every stored user through
        // ClientShareXMLUtils.logoutAllUser, which eraseData below does not do.
        SecurityUtils.logoutDevice(context, "");
    }

    
  @Override
  public void eraseData(Context context,Map<String,String> args)
  {
      System.out.println("LeagClientAction eraseData...");
      LogUtils.writeLogStr("LeagClientAction","eraseData : ");

      SecurityUtils.eraseData(context,"");

  }
}
