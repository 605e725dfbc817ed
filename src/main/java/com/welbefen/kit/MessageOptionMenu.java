/*
 * Builds a popup whose entries only forward to a listener set later; the menu itself changes
 * nothing. The bookmark label depends on whether the current user's id is among the message's
 * bookmarked-by ids. The remove-topic entry appears only for the sender of a message that has
 * topics.
 */
package com.welbefen.kit;

import android.content.Context;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;
import com.welbefen.kit.internal.common.bean.circle.MessageAttributePO;

/**
 * More options of a circle message: bookmark (or remove the bookmark), add a topic, and for the
 * message's own sender remove a topic.
 */
public class MessageOptionMenu extends KitPopupMenu {

    public interface MessageOptionListener {
        void favOption();

        void addTopicOption();

        void removeTopicOption();
    }

    private MessageOptionListener optionListener;

    public MessageOptionMenu(Context context, int currentUserId, MessagePO message) {
        super(context);
        MessageAttributePO bookmarked = message.getMessageItemPO() == null ? null : message.getMessageItemPO().getBookmarked_by();
        // The ids are held as strings, so the int user id is converted before the lookup: user 7
        // looks for "7". A message without an item or bookmark data counts as not bookmarked.
        boolean isFav = bookmarked != null && bookmarked.getIds().contains(String.valueOf(currentUserId));
        addItem(isFav ? "取消收藏" : "收藏", new Runnable() {
            @Override
            public void run() {
                // With no listener set, choosing an entry does nothing.
                if (optionListener != null) {
                    optionListener.favOption();
                }
            }
        });
        addItem("添加话题", new Runnable() {
            @Override
            public void run() {
                if (optionListener != null) {
                    optionListener.addTopicOption();
                }
            }
        });
        // A message without a sender is never counted as the user's own.
        boolean mine = message.getSenderPO() != null && message.getSenderPO().getId() == currentUserId;
        if (mine && message.getThreadVO() != null && message.getThreadVO().getTopics() != null
                && !message.getThreadVO().getTopics().isEmpty()) {
            addItem("移除话题", new Runnable() {
                @Override
                public void run() {
                    if (optionListener != null) {
                        optionListener.removeTopicOption();
                    }
                }
            });
        }
        addCancel();
    }

    public void setOptionListener(MessageOptionListener optionListener) {
        this.optionListener = optionListener;
    }
}
