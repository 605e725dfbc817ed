/*
 * Declares cloud-disk entry points: an Intent for the disk screen, login from either a Context or
 * an Activity with a result Intent and code, logout, and download cleanup and database setup.
 */
package com.velnevik.icolleague2.utils.cmp.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: 云盘接口
 **/

public interface ICCloudDiskController {
    /**
     * 通过activity， 打开云盘activity
     */
    public Intent openCloudDiskActivity(Activity activity);


    /**
     * 登录云盘
     */
    public void loginCloudDisk(Context activity);


    /**
     * 登录云盘
     */
    public void loginCloudDisk(final Activity activity, final Intent intent, final int resultCode);

    /**
     * 退出云盘
     */
    public void logoutCloudDisk();

    public void clearDownload(Activity activity);

    public void initCloudDownloadDatabase();

}
