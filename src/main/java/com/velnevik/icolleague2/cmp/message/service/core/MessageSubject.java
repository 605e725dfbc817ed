package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of IM message observers, keyed by message type. notifyObservers hands a message to
 * every observer registered for its type.
 */
public class MessageSubject {

    private static MessageSubject instance;

    private final Map<IcolleagueProtocol.MSG, List<IMessageObserver>> observerMap =
            new HashMap<IcolleagueProtocol.MSG, List<IMessageObserver>>();

    private MessageSubject() {
    }

    public static synchronized MessageSubject getInstance() {
        if (instance == null) {
            instance = new MessageSubject();
        }
        return instance;
    }

    /**
     * A repeated observer/type pair is kept once.
     */
    public synchronized void addObserver(IMessageObserver observer, IcolleagueProtocol.MSG type) {
        if (observer == null || type == null) {
            return;
        }
        List<IMessageObserver> observers = observerMap.get(type);
        if (observers == null) {
            observers = new ArrayList<IMessageObserver>();
            observerMap.put(type, observers);
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(IMessageObserver observer, IcolleagueProtocol.MSG type) {
        List<IMessageObserver> observers = observerMap.get(type);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    public synchronized void clearAllObserver() {
        observerMap.clear();
    }

    /**
     * Observers run on the caller's thread; a copy of the list is walked, so an observer may
     * remove itself while being notified.
     */
    public void notifyObservers(IcolleagueProtocol.Message message) {
        if (message == null) {
            return;
        }
        List<IMessageObserver> observers;
        synchronized (this) {
            List<IMessageObserver> registered = observerMap.get(message.getType());
            if (registered == null || registered.isEmpty()) {
                return;
            }
            observers = new ArrayList<IMessageObserver>(registered);
        }
        for (IMessageObserver observer : observers) {
            try {
                observer.receive(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
