/*
 * Applies a read-receipt record: it may mark a chat's messages as read, and it may update one
 * message's unread count and broadcast that count.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import android.content.Intent;
import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.bean.SetMessageReadBean;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.context.ICContext;

public class SetMessageReadTool {

    /**
     * 该方法描述作用 一对一聊天 群聊的读取消息后的
     */
    public static void setMessageRead(SetMessageReadBean bean) {
        String chatId;
        String messageIds;
        try {
            chatId = bean.id;
            messageIds = bean.value;
            if (!TextUtils.isEmpty(messageIds)) {
                // The value is read as a count: "3" marks the chat's messages read, while "0" or a
                // negative number skips that step. A non-numeric value throws here, the catch
                // below only prints it, and the msgId step after it is skipped as well.
                int ids = Integer.valueOf(messageIds);
                if (ids > 0) {
                    MessageDBUtil.getInstance().updateMessageReadState(chatId);
                }
            }
            // 更新发送者消息的未读数，打开的聊天界面随之刷新
            if (!TextUtils.isEmpty(bean.msgId)) {
                // The stored count is updated before the broadcast that carries type "unread",
                // msgId and the new unread value.
                MessageDBUtil.getInstance().updateMessageUnRead(bean.msgId, bean.unread);
                Intent intent = new Intent(Constants.getMessageUnReadNumAction(ICContext.getInstance().getAndroidContext()));
                intent.putExtra("type", "unread");
                intent.putExtra("msgId", bean.msgId);
                intent.putExtra("unread", bean.unread);
                ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
