/*
 * Declares storage and lookup of application messages: initDatabase takes the Context,
 * processAppMsg takes incoming AppMsgVo data, and the query methods return messages by app id,
 * newest, unread or all, beside counts and per-app read and red-dot flags.
 */
package com.velnevik.icolleague2.utils.cmp.appstore;

import android.content.Context;

import java.util.List;

/**
 * @Title: AppMsgController
 * @Description: 应用消息处理
 **/

public interface IAppMsgController {

    public void initDatabase(Context context);

    public void processAppMsg(AppMsgVo data);

    /**
     * 查询最新的一条消息
     *
     * @return AppMsgVo
     */
    public AppMsgVo queryLatestAppMsg();

    public AppMsgVo queryAppMsg(String appId);

    /**
     * 查询所有的应用消息
     *
     * @return List<AppMsgVo>
     */
    public List<AppMsgVo> queryAllAppMsg();

    public int queryAllAppMsgTotal();

    /**
     * 查询所有未读消息
     *
     * @return List<AppMsgVo>
     */
    public List<AppMsgVo> queryAllUnreadAppMsg();

    /**
     * 查询未读消息数目
     *
     * @return int
     */
    public int queryUnreadNum();

    /**
     * Read state is set per app id, not per message.
     */
    public void updateAppMsgReadStatus(String appId, boolean read);

    public void updateAppRedDotStatus(String appId, boolean showDot);

    /**
     * 清空图标
     */
    public void cleanAppHistoryMsg();

    /**
     * 设置所有消息为已读状态
     */
    public void setAllAppMsgRead();

    /**
     * Two separate flags: whether to play a sound and whether to show a notification.
     */
    public void setAppMsgNotify(boolean sound, boolean notify);

}
