package com.velnevik.icolleague2.utils.cmp.appstore;

import android.content.Context;
import android.content.Intent;

/**
 * launchApp, launchLightApp and unInstallApp each have an Intent overload and an AppInfoVo
 * overload. Only the AppInfoVo form of launchLightApp takes the title and full-page flags and the
 * target Activity class.
 */
public interface IMyAppController {

    /**
     * 应用取消关注
     *
     * @param app AppInfoVo对象
     */
    void cancleAttentionApp(AppInfoVo app);

    /**
     * 应用卸载
     *
     * @param context 上下文对象
     * @param app     AppInfoVo对象
     */
    void unInstallApp(Context context, AppInfoVo app);

    /**
     * 启动application应用
     *
     * @param context 上下文对象
     * @param intent   目标意图
     */
    void launchApp(Context context, Intent intent);

    /**
     * 启动application应用
     *
     * @param context 上下文对象
     * @param app     AppInfoVo对象
     */
    void launchApp(Context context, AppInfoVo app);

    /**
     * 启动轻应用
     *
     * @param context 上下文对象
     * @param intent   目标意图
     */
    void launchLightApp(Context context, Intent intent);

    /**
     * 启动轻应用
     *
     * @param context    上下文对象
     * @param app        AppInfoVo对象
     * @param showtitle  是否显示标题
     * @param isFullPage 是否全屏
     * @param clazz      目标Activity class
     */
    void launchLightApp(Context context, AppInfoVo app, boolean showtitle, boolean isFullPage, Class<?> clazz);

    /**
     * 应用卸载
     *
     * @param context 上下文对象
     * @param intent  目标意图
     */
    void unInstallApp(Context context, Intent intent);


}
