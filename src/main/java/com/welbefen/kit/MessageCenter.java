/*
 * Keeps chat messages in memory as one ordered list per conversation id, shared through one lazily
 * created instance. Every method that touches the map is synchronized on that instance. Reads hand
 * out copies. Appends, prepends and batch loads keep display order, and update and remove find a
 * message by its local or server id.
 */
package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.im.ConversationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The messages of the conversations open in this process, one list per conversation, in display order. */
public class MessageCenter {

    private static MessageCenter instance;
    private final Map<Integer, List<ConversationMessage>> lists = new HashMap<Integer, List<ConversationMessage>>();

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /**
     * Creates and registers an empty list on first use, so callers never get null. It is not
     * synchronized itself and is called only from synchronized methods.
     */
    private List<ConversationMessage> list(int conversationId) {
        List<ConversationMessage> l = lists.get(conversationId);
        if (l == null) {
            l = new ArrayList<ConversationMessage>();
            lists.put(conversationId, l);
        }
        return l;
    }

    /**
     * Returns a copy, so the caller can iterate or change it without touching the held list.
     */
    public synchronized List<ConversationMessage> getMessages(int conversationId) {
        return new ArrayList<ConversationMessage>(list(conversationId));
    }

    public synchronized ConversationMessage getMessage(int conversationId, int messageId) {
        for (ConversationMessage m : list(conversationId)) {
            // The given id may be either the server id or the local id.
            if (m.getMessage_id() == messageId || m.getId() == messageId) {
                return m;
            }
        }
        return null;
    }

    public synchronized void appendMessage(ConversationMessage m) {
        list(m.getConversation_id()).add(m);
    }

    public synchronized void prependMessage(ConversationMessage m) {
        list(m.getConversation_id()).add(0, m);
    }

    public void addMessageToTail(ConversationMessage m) {
        appendMessage(m);
    }

    public void addMessageToHead(ConversationMessage m) {
        prependMessage(m);
    }

    public synchronized void addMessages(List<ConversationMessage> messages) {
        for (ConversationMessage m : messages) {
            list(m.getConversation_id()).add(m);
        }
    }

    /**
     * Walks the batch from its end and inserts each message at the head, which keeps the batch's
     * order: [a, b] before [c] gives [b, c] and then [a, b, c].
     */
    public synchronized void addEarlierMessages(List<ConversationMessage> messages) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            list(messages.get(i).getConversation_id()).add(0, messages.get(i));
        }
    }

    /** Replaces the held message with the same local (or server) id. */
    public synchronized void updateMessage(ConversationMessage m) {
        List<ConversationMessage> l = list(m.getConversation_id());
        for (int i = 0; i < l.size(); i++) {
            ConversationMessage o = l.get(i);
            // An id of zero or less is never matched on, so a message the server hasn't numbered
            // yet matches only by its local id. Only the first match is replaced.
            if ((m.getId() > 0 && o.getId() == m.getId()) || (m.getMessage_id() > 0 && o.getMessage_id() == m.getMessage_id())) {
                l.set(i, m);
                return;
            }
        }
    }

    public synchronized void removeMessage(ConversationMessage m) {
        List<ConversationMessage> l = list(m.getConversation_id());
        // Walks backwards so that removing an entry doesn't skip the next one, and removes every
        // match rather than only the first.
        for (int i = l.size() - 1; i >= 0; i--) {
            ConversationMessage o = l.get(i);
            if ((m.getId() > 0 && o.getId() == m.getId()) || (m.getMessage_id() > 0 && o.getMessage_id() == m.getMessage_id())) {
                l.remove(i);
            }
        }
    }

    /**
     * Drops the whole list; the next access starts an empty one.
     */
    public synchronized void resetConversation(int conversationId) {
        lists.remove(conversationId);
    }
}
