/*
 * Shared constants for the browser: user-facing messages about file downloads and opening files in
 * an external office app, download status codes from 1 to 6, and the key name for the browser
 * settings.
 */
package com.velnevik.icolleague2.browserplugin.util;

public class EMMBrowserContants {

    public static final String file_exit_download_list = "文件已经存在下载列表中";

    public static final String file_download_begin = "文件已开始下载";

    public static final String redownload = "重新下载";
    public static final String directly_open = "直接打开";
    public static final String wps_uninstalled = "此设备未安装WPS Office企业版，请前往应用商店下载安装。";

    public static final String wps_unsupported = "打开文件失败，WPS(企业版)不支持该文件格式";

    public static final int DOWNLOAD_FINISH = 1;

    public static final int DOWNLOAD_START = 2;
    public static final int DOWNLOAD_ING = 3;
    public static final int DOWNLOAD_STOP = 4;
    public static final int DOWNLOAD_ERROR = 5;

    public static final int DOWNLOAD_NOT_FOUND = 6;

    public static final String EMM_BROWSER_SETTINGS = "ic_browser_settings";
}
