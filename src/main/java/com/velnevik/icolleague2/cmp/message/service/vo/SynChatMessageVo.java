package com.velnevik.icolleague2.cmp.message.service.vo;

/**
 * Last known action time of one chat, sent with the online request.
 */
public class SynChatMessageVo {
    private String chatId;
    private long messageLastAction;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public long getMessageLastAction() {
        return messageLastAction;
    }

    public void setMessageLastAction(long messageLastAction) {
        this.messageLastAction = messageLastAction;
    }
}
