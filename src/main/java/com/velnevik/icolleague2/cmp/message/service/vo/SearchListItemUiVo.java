/*
 * Holds one row of the local search results: picture path, title, content, a parent group number,
 * and optional chat id, message id and chat room. SearchFliterVo.getChildList fills the chat
 * fields and groups rows by the parent value.
 */
package com.velnevik.icolleague2.cmp.message.service.vo;

import com.velnevik.icolleague2.utils.cmp.message.ChatRoomVo;

import java.io.Serializable;

public class SearchListItemUiVo implements Serializable {

    private String picPath;// 头像
    private String title;// 标题;
    private String content;// 内容
    private long time;// 时间
    /**
     * Holds a chat type value, so rows with the same value fall into the same group.
     */
    private int parent;// 分組标识

    private String chatId;
    /**
     * Set on per-message items; summary rows for a whole chat leave it null.
     */
    private String messageId;

    /**
     * Set together with chatId for rows that stand for a whole chat.
     */
    private ChatRoomVo chatRoomVo;

    public SearchListItemUiVo(String picPath, String title, int parent, String content) {
        super();
        this.picPath = picPath;
        this.title = title;
        this.content = content;
        this.parent = parent;
    }

    /**
     * Leaves parent at 0, so such a row belongs to group 0 until setParent is called.
     */
    public SearchListItemUiVo(String picPath, String title, String content) {
        super();
        this.picPath = picPath;
        this.title = title;
        this.content = content;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getParent() {
        return parent;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public ChatRoomVo getChatRoomVo() {
        return chatRoomVo;
    }

    public void setChatRoomVo(ChatRoomVo chatRoomVo) {
        this.chatRoomVo = chatRoomVo;
    }
}
