package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

/** Drops a deleted message from the open conversation's list and tells the open chat room. */
public class MessageNotifier {

    private static MessageNotifier instance;

    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }
        return instance;
    }

    public void removeMessage(ConversationMessage message) {
        MessageCenter.getInstance().removeMessage(message);
        if (MXKit.getInstance().getContext() != null) {
            CommonUtils.notifyMessageChanged(MXKit.getInstance().getContext());
        }
    }
}
