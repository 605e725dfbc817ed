/*
 * Contract for the working-circle module, built around a notice box of WCNoticeMsgVo records. It
 * covers queries for the latest, unread, single and all notices and their counts, read-status
 * updates, processing of incoming notices, and list refreshes with an isLocalOnly flag. The
 * remaining methods build Intents for sharing, detail and notice screens, send an authorization
 * message for a circle, clear notice history, and set up or reset the module's database helper.
 */
package com.velnevik.icolleague2.utils.cmp.workingcircle;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface ICWCController {
    // -----------------------------------------------消息盒子	begin-----------------------------------------------
    WCNoticeMsgVo queryLatestWCNoticeMsgVo();

    List<WCNoticeMsgVo> queryAllUnreadWCNoticeMsgVo();

    List<WCNoticeMsgVo> queryAllWCNoticeMsgVo();

    int queryAllWCNoticeMsgVoTotal();

    void updateWCNoticeMsgVoReadStatus(String id, boolean read);

    void processWCNoticeMsgList(List<WCNoticeMsgVo> wcNoticeMsgList);

    int queryUnreadNum();

    void refreshMessageList(boolean isLocalOnly);

    void refreshMessageList();

    long queryLastMessageTime();

    Intent getWCNoticeMsgIntent(Context context);

    /**
     * 标记所有通知为已读
     */
    void setAllWCNoticeMsgVoRead();

    WCNoticeMsgVo queryWCNoticeMsgVo(String messageID);
    // -----------------------------------------------消息盒子	end-----------------------------------------------

    Intent getShareToWcIntent(Context context);

    void wcAuthorizationMsg(String wcId, String wcName, String content);

    void cleanHistoryWCNoticeMsgVo();

    int processWCNoticeMsg(WCNoticeMsgVo wcNoticeMsg);

    Intent getWCDetailIntent(Context context);

    void initDBUtil();

    void resetDBUtil();

    Intent getWCNoticeNewMsgIntent(Context context);
}
