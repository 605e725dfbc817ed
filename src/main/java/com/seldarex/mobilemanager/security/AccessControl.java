/*
 * Runs the client's login, reconnection, logout and wipe flows against the management server.
 * Every server exchange builds an SIMsgBasic named by str_name and sends it through
 * MsgSender.sendBasicInfo, and a null reply is treated as a timeout or failure. Outcomes are
 * reported to an IClientLoginStateService and kept in ClientShareXMLUtils' static user state.
 * iniConnection and reConnection both start the SmartICE client first, then upload device info and
 * check the HTTP-tunnel flag before authenticating. On success, saveLoginAndFetchSession stores
 * the credentials and fetches a session id. The logout and erase paths remove per-package user
 * data and crypt files.
 */
package com.seldarex.mobilemanager.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seldarex.common.ClientShareXMLUtils;
import com.seldarex.common.CommonUtils;
import com.seldarex.common.LeagFileControl;
import com.seldarex.common.log.LogUtils;
import com.seldarex.crypto.CryptUtils;
import com.seldarex.mobilemanager.deviinfo.ApplicationUtils;
import com.seldarex.mobilemanager.deviinfo.DeviceControlUtil;
import com.seldarex.smartice.SIMsgBasic;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class AccessControl {

    /**
     * Full first login, whose steps must run in this order: the client is started first because
     * every MsgSender call goes through SmartICEClient.getTc(). It returns true only if the
     * upload, tunnel check, user-count check, identity check and device binding all pass and a
     * non-blank identity came back. Each failure path returns false, and most first call one lsvc
     * handler.
     */
    protected static boolean iniConnection(String serverip, String serverport,
                                           IClientService svc, IClientLoginStateService lsvc, Context context,
                                           String username, String password) {
        SmartICEClient.initAndStart(serverip, serverport, svc, context,
                username, password);

        // upload device info
        boolean flag = uploadDeviceInfo(context, username, lsvc);
        LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"uploadDevBaseInfo flag："+flag);
        
        if (!flag) {
            return false;
        }
        // whether the HTTP tunnel is disabled
        if ("true".equals(ClientShareXMLUtils.getValue(context, "disablehttp"))) {
            lsvc.disableHttpTunnelHandler(context);
            return false;
        }

        // whether over the max user account
        boolean overmaxuser = ClientShareXMLUtils.overMaxUsers(username,
                context);

        LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"overmaxuser:"+overmaxuser);
        
        if (overmaxuser) {
            lsvc.overDeviceLimitUserNumHandler(username, context);
            LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"overDeviceLimitUserNumHandler");
            
            return false;
        }

        // Authentication
        boolean isLawful = true;
        SIMsgBasic sendbasic = new SIMsgBasic();
        sendbasic.str_name = "Get.Identity";
        sendbasic.str1 = username;
        sendbasic.str2 = password;
        // The device id here comes from SmartICEClient's context, while the bind step below uses
        // the caller's context.
        sendbasic.str5 = DeviceControlUtil
                .getDeviceID(SmartICEClient.getContext());
        SIMsgBasic basic = MsgSender.sendBasicInfo(sendbasic);
        String identity = "";
        if (basic == null) {
            lsvc.checkUserTimeoutHandler(username, context);
            isLawful = false;
        } else {
            // Reply code i1 works as follows: 1 accepts the user and carries the identity in str1,
            // 2 means an unlawful user, and 3 means the user has too many devices. Any other value
            // fails without a handler call.
            if (1 != basic.i1) {
                if (2 == basic.i1) {
                    lsvc.unLawfulUserHandler(username, context);
                } else if (3 == basic.i1) {
                    lsvc.overUserLimitDeviceNumHandler(username, context);
                }
                isLawful = false;
            } else {
                identity = basic.str1;
            }
        }
        LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"checkAuthResult lawful:"+isLawful);
        
        if (isLawful) {
            // bind device
            sendbasic = new SIMsgBasic();
            sendbasic.str_name = "BindUserDevice";
            sendbasic.str1 = username;
            sendbasic.str2 = DeviceControlUtil.getDeviceID(context);
            basic = MsgSender.sendBasicInfo(sendbasic);
            // Starts false, so an i1 other than 0, 1 or -1 also fails the login, with no handler
            // called.
            boolean bindflag = false;
            if (basic == null) {
                bindflag = false;
                lsvc.bindTimeoutHandler(username, context);
                LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"bindTimeoutHandler");
                
            } else {
                if (0 == basic.i1) {
                    // 绑定失败
                    lsvc.bindFailedHandler(username, context);
                    LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"bindFailedHandler");

                    bindflag = false;
                } else if (1 == basic.i1) {
                    bindflag = true;
                    LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"bindUserDevice success");
                    
                } else if (-1 == basic.i1) {
                    lsvc.overUserLimitDeviceNumHandler(username, context);
                    bindflag = false;
                    LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"overUserLimitDeviceNumHandler");
                    
                }
            }
            LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"bindUserDevice ： "+bindflag);
            
            if (!bindflag) {
                return false;
            }
            // The user is loaded before the identity check, so a blank identity must clear that
            // loaded state again, which the else branch does.
            ClientShareXMLUtils.loadUser(username, context);
            if (StringUtils.isNotBlank(identity)) {
                LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"ini success!");
                saveLoginAndFetchSession(username, password, identity);
                return true;
            } else {
                ClientShareXMLUtils.clear();
                lsvc.unLawfulUserHandler(username, context);
            }
        }
        return false;
    }

    /**
     * Reconnects a user who has logged in before. It skips the user-limit and identity steps and
     * instead sends back the identity stored for the user together with the given password. The
     * server accepts only when the reply's str5 is "ok". Any other result, including a null reply,
     * clears the stored client info and reports the user as unlawful. An upload or tunnel failure
     * returns false before anything is cleared.
     */
    protected static boolean reConnection(String serverip, String serverport,
                                          IClientService svc, IClientLoginStateService lsvc, Context context,
                                          String username, String password) {
        SmartICEClient.initAndStart(serverip, serverport, svc, context,
                username, password);

        boolean flag = uploadDeviceInfo(context, username, lsvc);
        
        LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"uploadDevBaseInfo flag："+flag);
        if (!flag) {
            return flag;
        }
        // whether the HTTP tunnel is disabled
        if ("true".equals(ClientShareXMLUtils.getValue(context, "disablehttp"))) {
            lsvc.disableHttpTunnelHandler(context);
            return false;
        }

        ClientShareXMLUtils.loadUser(username, context);
        // The identity and user name come from the stored user loaded just above, not from the
        // arguments; only the password is the caller's.
        String identity = ClientShareXMLUtils.userinfo.getStridentity();
        String strusername = ClientShareXMLUtils.strusername;

        SIMsgBasic basic = new SIMsgBasic();
        basic.str_name = "reConnection";
        basic.str1 = strusername;
        basic.str2 = identity;
        basic.str3 = password;
        basic.str5 = DeviceControlUtil
                .getDeviceID(SmartICEClient.getContext());

        SIMsgBasic basicres = MsgSender.sendBasicInfo(basic);
        boolean authflag = false;
        if (basicres != null && "ok".equals(basicres.str5)) {
            authflag = true;
        
        }

        LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"authresult:"+authflag);
        
        if (authflag) {
            saveLoginAndFetchSession(username, password, identity);
            LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"reConnection success!");
            
        } else {
            ClientShareXMLUtils.clear();
            lsvc.unLawfulUserHandler(username, context);
        }
        return authflag;
    }

    /**
     * Only broadcasts the new state to the given package on the common broadcast action, so it
     * returns true without knowing whether any receiver acted.
     */
    protected static boolean setHttpDisabled(Context context,
                                             boolean disable, String packagename) {
        Intent intent = new Intent("com.seldarex.commonbroadcast");
        intent.setPackage(packagename);
        intent.putExtra("broadtype", "httpcontrol");
        intent.putExtra("disablehttp", disable);
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Erasing uninstalls the listed apps and deletes crypt files but, unlike logoutDevice, leaves
     * the stored users in place.
     */
    protected static boolean eraseData(Context context, String packageString) {
        uninstallOtherApps(context, packageString);
        return true;
    }

    protected static boolean logoutDevice(Context context, String packageString) {
        uninstallOtherApps(context, packageString);
        ClientShareXMLUtils.logoutAllUser(context);
        return true;
    }

    /**
     * packageString is a ";"-separated list and must not be null, since split is called on it. For
     * example, "a.b;c.d" yields two packages. An entry equal to this app's own package is skipped,
     * so the app never uninstalls itself, but its own crypt files are still deleted after the
     * loop.
     */
    private static boolean uninstallOtherApps(Context context,
                                              String packageString) {
        String[] packages = packageString.split(";");
        for (String pkg : packages) {
            if (!pkg.equals(context.getPackageName())) {
                CommonUtils.deleteAllCryptFile(pkg, context);
                ApplicationUtils.uninstall(context, pkg);
                removeOtherAppUserInfo(context, pkg);
            }
        }
        CommonUtils.deleteAllCryptFile(context.getPackageName(), context);
        return true;
    }

    /**
     * Tells the server that the current user is logging out. The reply's str3 lists, separated by
     * ";", the packages whose stored data for that user must be removed. A null reply returns
     * false before any local data is touched. Otherwise all the local cleanup runs, and the result
     * is whether the server set i5 to 1.
     */
    protected static boolean logoutUser(Context context) {
        String strusername = ClientShareXMLUtils.strusername;
        String deviceId = DeviceControlUtil.getDeviceID(context);
        SIMsgBasic sendbasic = new SIMsgBasic();
        sendbasic.str_name = "LogoutUser";
        sendbasic.str1 = deviceId;
        sendbasic.str2 = strusername;
        SIMsgBasic resbasic = MsgSender.sendBasicInfo(sendbasic);

        if (resbasic == null) {
            return false;
        }

        String[] packages = resbasic.str3.split(";");

        for (String pkg : packages) {
            if (!pkg.equals(context.getPackageName())) {
                // The user file is /data/data/<pkg>/files/leagview/<username>. Both canonical-path
                // checks must pass, so a name such as "../x", which resolves to files/x outside
                // leagview, is skipped and only logged.
                File datadir = new File("/data/data");
                File leagviewdir = new File(datadir, pkg + "/files/leagview");
                File userinfofile = new File(leagviewdir, strusername);
                if (isWithinDir(datadir, userinfofile)
                        && isWithinDir(leagviewdir, userinfofile)) {
                    LeagFileControl.deleteFile(userinfofile);
                } else {
                    LogUtils.writeLogStr(AccessControl.class.getSimpleName(),
                            "logoutUser skip userinfo path for :" + pkg);
                }
                removeOtherAppUserInfo(context, pkg);
            }
        }

        // The session, the current user file and the stored user are cleared even when the server
        // reports failure in i5.
        SecurityUtils.quiteSession(context, strusername);
        CommonUtils.deleteCurrentUserFile(context.getPackageName(), false);
        ClientShareXMLUtils.logoutUser(context);
        return 1 == resbasic.i5;
    }

    /**
     * The stored sessionid key is removed only after the server confirms with i5 == 1. On a null
     * reply or any other code, the local value stays and false is returned.
     */
    protected static boolean removeSession(Context context, String usename) {

        SIMsgBasic sendbasic = new SIMsgBasic();
        sendbasic.str_name = "removeSessionID";
        sendbasic.str1 = usename;
        sendbasic.str2 = DeviceControlUtil.getDeviceID(context);
        SIMsgBasic basic = MsgSender.sendBasicInfo(sendbasic);
        if (basic == null || 1 != basic.i5) {
            return false;
        }

        return ClientShareXMLUtils.removeValue(context, "sessionid");
    }

    /**
     * Rebuilds the crypt context and saves the credentials, identity and login time before asking
     * for a session. These therefore persist even if the getSessionID request fails. The session
     * id is stored only when the reply's i5 is 1.
     */
    private static void saveLoginAndFetchSession(String username,
                                                 String password, String identity) {
        Context context = SmartICEClient.getContext();
        CryptUtils.initCryptContext(username, password, context);
        ClientShareXMLUtils.userinfo.setStrusername(username);
        ClientShareXMLUtils.userinfo.setStrpassword(password);
        ClientShareXMLUtils.userinfo.setStridentity(identity);
        ClientShareXMLUtils.userinfo.setLastlogintime(System
                .currentTimeMillis());
        ClientShareXMLUtils.saveClientInfo(context);

        SIMsgBasic basic = new SIMsgBasic();
        basic.str_name = "getSessionID";
        basic.str1 = username;
        basic.str2 = DeviceControlUtil.getDeviceID(context);
        basic = MsgSender.sendBasicInfo(basic);
        if (basic != null && 1 == basic.i5) {

            ClientShareXMLUtils.saveKeyValue(context, "sessionid",
                    basic.str1);
        }
    }

    /**
     * Compares canonical paths, which resolve "." and "..", and appends the separator. Because of
     * the separator, a sibling such as /data/datax does not count as inside /data/data, and the
     * directory itself is not inside itself. Any IOException counts as outside.
     */
    private static boolean isWithinDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the other app's context with the security check ignored, so that logoutUser can clear
     * that app's stored user. A package that is not installed only produces a log line.
     */
    private static void removeOtherAppUserInfo(Context context,
                                               String packagename) {
        try {
            Context othercontext = context.createPackageContext(packagename, Context.CONTEXT_IGNORE_SECURITY);
            ClientShareXMLUtils.logoutUser(othercontext);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"removeOtherAppUserInfo :"+e.getMessage());
            
        }
    }

    /**
     * Uploads the device JSON and reads the device status from the reply's str1, parsed as a JSON
     * map, under the key "idevstatus". A null reply or a blank str1 counts as a timeout.
     */
    private static boolean uploadDeviceInfo(Context context, String username,
                                            IClientLoginStateService lsvc) {
        // upload device info
        SIMsgBasic sendbasic = new SIMsgBasic();
        sendbasic.str_name = "Upload.DeviceInfo";
        sendbasic.str1 = DeviceControlUtil.getDeviceJsonInfo(context, username,1);
        sendbasic.str2 = context.getPackageName();
        SIMsgBasic basic = MsgSender.sendBasicInfo(sendbasic);

        String devstatus = null;
        if (basic == null || StringUtils.isBlank(basic.str1)) {
            lsvc.uploadTimeoutHandler(basic, context);
            LogUtils.writeLogStr(AccessControl.class.getSimpleName(),"uploadTimeoutHandler");
            
            return false;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = new Gson().fromJson(basic.str1,
                new TypeToken<Map<String, Object>>() {
                }.getType());

        // A missing status leaves devstatus null, which falls through to the final else and allows
        // login.
        if (map.get("idevstatus") != null) {
            devstatus = map.get("idevstatus").toString();
        }
        String log = null;
        boolean flag = true;
        // The status values map as follows: "2" is pending, "3" refused, "-1" logged out, "-2"
        // blacklisted and "1001" pending a root check. Each calls its lsvc handler and blocks
        // login. Any other value, for example "1", returns true without a log line.
        if ("2".equals(devstatus)) {
            flag = false;
            log = "pendingStateHandler";
            lsvc.pendingStateHandler(basic, context);
        } else if ("3".equals(devstatus)) {
            flag = false;
            log = "refuseStateHandler";
            lsvc.refuseStateHandler(basic, context);
        } else if ("-1".equals(devstatus)) {
            flag = false;
            log = "logoutStateHandler";
            lsvc.logoutStateHandler(basic, context);
        } else if ("-2".equals(devstatus)) {
            flag = false;
            log = "blacklistStateHandler";
            lsvc.blacklistStateHandler(basic, context);
        } else if ("1001".equals(devstatus)) {
            flag = false;
            log = "pendingRootStateHandler";
            lsvc.pendingRootStateHandler(basic, context);
        } else {
            // device state allows login, nothing to log
            return flag;
        }
        LogUtils.writeLogStr(AccessControl.class.getSimpleName(),log);
        return flag;
    }

}
