package com.velnevik.icolleague2.utils.cmp.appstore;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * The open* methods return an Intent instead of void, so the caller decides how to start it.
 */
public interface IAppStoreController {

    /**
     * 获取单个应用信息
     *
     * @param appId 应用id
     */
    public AppInfoVo getApp(String appId);

    /**
     * 查询全部关注的应用
     *
     * @return List<AppInfoVo>
     */
    public List<AppInfoVo> getAllConcernedApps();


    /**
     * 获取全部关注的二级应用模块
     */
    public List<ModuleVo> getAllConcernedModules();

    /**
     * Returns nothing, so the fetched list can only reach callers through other methods.
     */
    public void requestAttentionAppList();

    /**
     * 获取单个应用消息
     */
    public AppMsgVo getAppMsg(String appId);

    /**
     * 获取非免打扰应用的最新消息
     *
     * @return List<AppInfoVo>
     */
    public List<AppInfoVo> getPushEnableAndGotMsgApps();


    /**
     * 用于初始化应用商城的展示信息
     */
    public void initAppStoreDisplay();

    /**
     * 打开应用消息列表Activity
     */
    public Intent openAppMsgListActivity(Activity activity, int flags);

    /**
     * 打开应用消息推送设置Activity
     */
    public Intent openAppMsgPushSetActivity(Activity activity);

    /**
     * 打开OpenPlatform中WebActivity
     *
     * @param context 上下文对象
     * @param url     网页链接
     * @param title   网页标题
     */
    public Intent openWebActivity(Activity context, String url, String title);

    /**
     * 打开气站号设置Activity
     */
    public Intent openAirStationSetActivity(Activity context);


    /**
     * App下载
     *
     * @param vo 下载的信息VO
     */
    public void startDownload(AppDownInfoVo vo);

    /**
     * 停止App下载
     *
     * @param vo 下载的信息VO
     */
    public void stopDownload(AppDownInfoVo vo);

    public void closeDB();
}
