/*
 * Reacts to the server's reply to a chat modification by broadcasting the chat-list update action
 * when the result flag is true; a false flag does nothing.
 */
package com.velnevik.icolleague2.cmp.message.service.response;

import android.content.Intent;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.Constants;
import com.velnevik.icolleague2.utils.context.ICContext;

public class ModifyChatResponseTool {

    /**
     * 处理聊天会话的响应
     */
    public static void processModifyChatResponse(
            IcolleagueProtocol.Message message) {
        if (message.getResponse().getResultFlag()) {
            Intent intent = new Intent(Constants.getUpdateChatlistReceiverAction(ICContext.getInstance().getAndroidContext()));
            ICContext.getInstance().getAndroidContext().sendBroadcast(intent);
        }
    }
}
