package com.welbefen.kit.ui.chat;

import java.util.List;

/** Sends the messages a chat plug-in composed into the open conversation. */
public interface MXChatPluginMessageSender {

    void sendSingleMessage(MXChatPluginMessge message);

    void sendMultiMessage(List<MXChatPluginMessge> messages);
}
