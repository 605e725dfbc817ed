package com.velnevik.icolleague2.cmp.message.service.response;

import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.bean.SetMessageReadBean;
import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;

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
            // An empty value is skipped and a non-numeric one is caught and printed. A positive
            // number marks the whole chat read, not individual messages.
            if (!TextUtils.isEmpty(messageIds)) {
                int ids = Integer.valueOf(messageIds);
                if (ids > 0) {
                    MessageDBUtil.getInstance().updateMessageReadState(chatId);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
