package com.seldarex.mobilemanager.security;

import android.content.Context;

import com.seldarex.smartice.SIMsgBasic;

public interface IClientLoginStateService {
    /**
     * pending:审核状态
     * @param basic
     * @param context
     *
     */
    void pendingStateHandler(SIMsgBasic basic, Context context);


    /**
     * refuse:拒绝状态
     * @param basic
     * @param context
     */
    void refuseStateHandler(SIMsgBasic basic, Context context);

    /**
     * blacklist: 黑名单状态
     * @param basic
     * @param context
     */
    void blacklistStateHandler(SIMsgBasic basic, Context context);

    /**
     * logout:注销状态
     * @param basic
     * @param context
     */
    void logoutStateHandler(SIMsgBasic basic, Context context);


    /**
     * waitting for check root
     * @param basic
     * @param context
     */
    void pendingRootStateHandler(SIMsgBasic basic, Context context);

    /**
     * upload failed.
     * @param bb
     * @param contexto
     */
    void uploadTimeoutHandler(SIMsgBasic bb, Context contexto);
    /**
     * usename no auth for this device
     * @param username
     * @param contexto
     *
     */
    void unLawfulUserHandler(String username, Context contexto);

    /**
     * @param context
     * 这里写上MDM管理功能关闭后的操作
     */

    void disableHttpTunnelHandler(Context context);


    /**
     *
     * @param username
     * @param context
     *
     */
    void checkUserTimeoutHandler(String username, Context context);
    /**
     * @param username
     * @param contexto
     */
    void bindFailedHandler(String username, Context contexto);

    /**
     * @param username
     * @param contexto
     */
    void bindTimeoutHandler(String username, Context contexto);
    /**
     * @param username
     * @param contexto
     */
    void overUserLimitDeviceNumHandler(String username, Context contexto);

    /**
     * @param username
     * @param contexto
     */
    void overDeviceLimitUserNumHandler(String username, Context contexto);
}
