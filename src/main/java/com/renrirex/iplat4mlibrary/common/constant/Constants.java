package com.renrirex.iplat4mlibrary.common.constant;

/**
 * iPlat4M client settings filled at start-up (Iplat4mHelper.install*, setHostAddress).
 */
public class Constants {

    /** Package of the iPlat4M base app (its user session lives there). */
    public static String IPLAT4M = "com.renrirex.iplat4mandroid";
    /** Download address of the base app. */
    public static String IPLAT4M_APKURL = "";
    public static String DEVICE_ID = "";
    public static String AGENT_APP_CODE = "";
    public static String NETWORK_TYPE = "";
    public static String PARAMETER_MAC = "";
    public static String WIDTH = "";
    public static String HEIGHT = "";
    public static int WIDTH_PIXEL;
    public static int HEIGHT_PIXEL;
}
