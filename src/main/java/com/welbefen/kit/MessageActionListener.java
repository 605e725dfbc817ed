package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.circle.MessagePO;

/**
 * A screen that shows circle messages: told when one changed (liked, bookmarked, replied to), was
 * removed or lost a reply, and asked for a message's more-options menu and share menu.
 */
public interface MessageActionListener {

    void messageDataChange(Object data);

    void messageMoreOption(MessagePO message);

    void messageRemoved(MessagePO message);

    void messageReplyRemoved(MessagePO message, MessagePO reply);

    void messageShare(MessagePO message);
}
