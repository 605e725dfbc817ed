/*
 * Key names for bundle or intent extras that describe an app entry, plus SELECT_PIC, a request
 * code for picking a picture.
 */
package com.velnevik.icolleague2.browserplugin.util;

public class BundleConstant {
    public static final String OA_NAME = "OA_NAME";
    public static final String OA_URL = "OA_URL";
    public static final String OA_INSTALL_URL = "OA_INSTALL_URL";
    public static final String OA_APPID = "OA_APPID";

    public static final String OA_IMG_URL = "OA_IMG_URL";
    public static final String OA_CONTENT_DES = "OA_CONTENT_DES";
    public static final String OA_FROM = "OA_FROM";
    public static final int SELECT_PIC = 0x000003F2;

    public static final String OA_FORCE_SHOW_TITLE = "OA_FORCE_SHOW_TITLE";
}
