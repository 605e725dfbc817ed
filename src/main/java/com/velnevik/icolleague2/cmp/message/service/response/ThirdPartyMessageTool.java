package com.velnevik.icolleague2.cmp.message.service.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velnevik.icolleague2.cmp.message.service.bean.ThirdPartyMessageBean;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatDBUtil;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.ChatFactory;
import com.velnevik.icolleague2.utils.cmp.appstore.AppMsgVo;
import com.velnevik.icolleague2.utils.cmp.workingcircle.WCNoticeMsgVo;
import com.velnevik.icolleague2.utils.context.ICContext;

/**
 * Record type 399: a message of another module carried by the IM. Its JSON content names the
 * module in "type" and holds the module's message in "data": app messages go to the app store's
 * message store and the app-message room of the conversation list, working-circle notices to the
 * working circle and its notice room of the conversation list.
 */
public class ThirdPartyMessageTool {

    public static void processThirdPartyMessage(String content, String msgId) {
        ThirdPartyMessageBean bean = ThirdPartyMessageBean.analysisJsonContent(content);
        if (bean == null || TextUtils.isEmpty(bean.type) || TextUtils.isEmpty(bean.data)) {
            return;
        }
        bean.messageId = msgId;
        try {
            if (ThirdPartyMessageBean.TYPE_APP_MESSAGE.equals(bean.type)) {
                AppMsgVo appMsgVo = new Gson().fromJson(bean.data, AppMsgVo.class);
                if (appMsgVo == null) {
                    return;
                }
                if (ICContext.getInstance().getAppMsgController() != null) {
                    ICContext.getInstance().getAppMsgController().processAppMsg(appMsgVo);
                }
                if (ICContext.getInstance().getMessageController() != null) {
                    ICContext.getInstance().getMessageController().updateChatRoomByAppMsgVo(appMsgVo);
                }
            } else if (ThirdPartyMessageBean.TYPE_WC_MESSAGE.equals(bean.type)) {
                WCNoticeMsgVo wcNoticeMsgVo = new Gson().fromJson(bean.data, WCNoticeMsgVo.class);
                if (wcNoticeMsgVo != null && ICContext.getInstance().getWCController() != null) {
                    wcNoticeMsgVo.noticeCount = ICContext.getInstance().getWCController().processWCNoticeMsg(wcNoticeMsgVo);
                    ChatDBUtil.getInstance().addOrUpdateChatRoom(ChatFactory.getInstance().buildChatRoomEntityByWc(wcNoticeMsgVo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
