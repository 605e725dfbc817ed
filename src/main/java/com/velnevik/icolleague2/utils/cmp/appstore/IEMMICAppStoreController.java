/*
 * Declares app-store actions for the EMM built-in browser and the local app-store list: open the
 * browser or build its Intent from a URL and token, refresh data, and check whether local list
 * data is empty.
 */
package com.velnevik.icolleague2.utils.cmp.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: 应用商店提供的功能
 **/

public interface IEMMICAppStoreController {

    /**
     * 初始化应用商店展示信息
     */
    public void initAppStoreDisplay();

    /**
     * 打开EMM中内置浏览器
     */
    public void openEMMBrowserActivity(Context context, String url, String needHD, String tokenID);

    /**
     * Returns the Intent instead of starting it, unlike openEMMBrowserActivity with the same
     * arguments.
     */
    public Intent getEMMBrowserIntent(Context context, String url, String needHD, String tokenID);

    public void updateICDB(Context context);

    public void requestAppstoreList(Context context);

    public boolean isAppstoreListLocalDataEmpty(Context context);

    /**
     * 打开应用消息列表Activity
     */
    public Intent openAppMsgListActivity(Activity activity, int flags);
}
