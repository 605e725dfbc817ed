/*
 * Groups one circle post for display: its MessageItemPO, the sender, group and thread objects,
 * nested replies, an optional shared message, a MessageType and three flags. Every member is a
 * plain field with a getter and setter. Any consistency, such as the sender object matching the
 * item's sender_id, is left to whoever fills it.
 */
package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.AbstractPO;
import com.welbefen.kit.internal.common.bean.GroupPO;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A work-circle post with its sender, group, thread and replies.
 */
public class MessagePO extends AbstractPO {

    private static final long serialVersionUID = 1L;

    private MessageItemPO messageItemPO;
    private WBPersonPO senderPO;
    private GroupPO groupPO;
    private WBThreadPO threadVO;
    /**
     * Replies are themselves MessagePO objects, so a post can hold a tree of replies; the list is
     * null until set.
     */
    private ArrayList<MessagePO> replyList;
    /**
     * A shared post is kept as a bare MessageItemPO, so it carries no sender, group or thread
     * objects of its own.
     */
    private MessageItemPO sharedMessagePO;
    private com.welbefen.kit.internal.circle.MessageType type;
    /**
     * The three flags default to false and are independent; nothing here stops a message from
     * being both deleted and a draft.
     */
    private boolean deleted;
    private boolean draftItem;
    private boolean newsMarkItem;

    public MessageItemPO getMessageItemPO() {
        return messageItemPO;
    }

    public void setMessageItemPO(MessageItemPO messageItemPO) {
        this.messageItemPO = messageItemPO;
    }

    public WBPersonPO getSenderPO() {
        return senderPO;
    }

    public void setSenderPO(WBPersonPO senderPO) {
        this.senderPO = senderPO;
    }

    public GroupPO getGroupPO() {
        return groupPO;
    }

    public void setGroupPO(GroupPO groupPO) {
        this.groupPO = groupPO;
    }

    public WBThreadPO getThreadVO() {
        return threadVO;
    }

    public void setThreadVO(WBThreadPO threadVO) {
        this.threadVO = threadVO;
    }

    public ArrayList<MessagePO> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<MessagePO> replyList) {
        this.replyList = replyList;
    }

    public MessageItemPO getSharedMessagePO() {
        return sharedMessagePO;
    }

    public void setSharedMessagePO(MessageItemPO sharedMessagePO) {
        this.sharedMessagePO = sharedMessagePO;
    }

    public com.welbefen.kit.internal.circle.MessageType getType() {
        return type;
    }

    public void setType(com.welbefen.kit.internal.circle.MessageType type) {
        this.type = type;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDraftItem() {
        return draftItem;
    }

    public void setDraftItem(boolean draftItem) {
        this.draftItem = draftItem;
    }

    public boolean isNewsMarkItem() {
        return newsMarkItem;
    }

    public void setNewsMarkItem(boolean newsMarkItem) {
        this.newsMarkItem = newsMarkItem;
    }

}
