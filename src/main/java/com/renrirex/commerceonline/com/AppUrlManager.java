/*
 * Builds endpoint URLs by appending fixed paths to base addresses in ConstantData. The values are
 * fixed when the class initializes, so later changes to those bases are not reflected.
 */
package com.renrirex.commerceonline.com;

public class AppUrlManager {
    /**
     * 分享
     */
    public static final String SHARECONTENT = ConstantData.PLATFORM_URL + "/idr/activity/getActivityShareInfo.action";
    /**
     * 版本更新内容接口
     */
    public static String VERSION_UPDATE_CONTENT = ConstantData.APP_UPDATE_URL
            + "/idr/appManage/queryAppData.action";
    /**
     * 版本更新接口
     */
    public static String APP_UPDATE_URL = ConstantData.APP_UPDATE_URL
            + "/idr/services/Services?wsdl";

    public static String  MODEL_PERMISION=ConstantData.APP_UPDATE_URL+"/OperatingPlatform/httpMenu/getPermissionsList.action";
}
