package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The four message queues between the app and the socket: requests waiting to be sent (the
 * first queue is sent before the normal one) and responses waiting to be dispatched (responses
 * to own requests in the first queue, server pushes in the normal one).
 */
public class QueueContext {

    private static QueueContext instance;

    private final Queue<IcolleagueProtocol.Message> firstRequestQueue = new ConcurrentLinkedQueue<IcolleagueProtocol.Message>();
    private final Queue<IcolleagueProtocol.Message> normalRequestQueue = new ConcurrentLinkedQueue<IcolleagueProtocol.Message>();
    private final Queue<IcolleagueProtocol.Message> firstResponseQueue = new ConcurrentLinkedQueue<IcolleagueProtocol.Message>();
    private final Queue<IcolleagueProtocol.Message> normalResponseQueue = new ConcurrentLinkedQueue<IcolleagueProtocol.Message>();

    private QueueContext() {
    }

    public static synchronized QueueContext getInstance() {
        if (instance == null) {
            instance = new QueueContext();
        }
        return instance;
    }

    public Queue<IcolleagueProtocol.Message> getFirstRequestQueue() {
        return firstRequestQueue;
    }

    public Queue<IcolleagueProtocol.Message> getNormalRequestQueue() {
        return normalRequestQueue;
    }

    public Queue<IcolleagueProtocol.Message> getFirstResponseQueue() {
        return firstResponseQueue;
    }

    public Queue<IcolleagueProtocol.Message> getNormalResponseQueue() {
        return normalResponseQueue;
    }

    public void clearQueueMessage() {
        firstRequestQueue.clear();
        normalRequestQueue.clear();
        firstResponseQueue.clear();
        normalResponseQueue.clear();
    }
}
