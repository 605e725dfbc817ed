package com.welbefen.kit.ui.chat;

/**
 * Lets the host look at (and stop) a message before the chat room sends it.
 */
public interface MXChatMessageInterceptor {

    /** Returns false to keep the message from being sent. */
    boolean onPrepareMessage(String messageType, String body);
}
