package com.velnevik.icolleague2.cmp.message.service.vo;

import com.velnevik.icolleague2.cmp.message.service.entity.ChatEntityType;

import java.io.Serializable;

/**
 * A group of the local search results (group chats, discussions, private chats, public
 * accounts): its heading and the chat type its hits belong to.
 */
public class SearchListGroupUiVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private ChatEntityType chatEntityType;

    public SearchListGroupUiVo(String title, ChatEntityType chatEntityType) {
        this.title = title;
        this.chatEntityType = chatEntityType;
    }

    public String getTitle() {
        return title;
    }

    public ChatEntityType getChatEntityType() {
        return chatEntityType;
    }
}
