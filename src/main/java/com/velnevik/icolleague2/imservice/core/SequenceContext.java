/*
 * A process-wide singleton that hands out request sequence numbers and holds a concurrent map
 * keyed by sequence with Long values. Numbers step by two from 1 (3, 5, 7, ...). A response
 * carrying sequence n removes the entry for n - 1, so a response is matched to a request by having
 * that request's number plus one.
 */
package com.velnevik.icolleague2.imservice.core;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description：上下文管理类
 */
public class SequenceContext {

    public static int requestSequenceNum = 1;

    private static SequenceContext instance;

    private SequenceContext() {

    }

    public static synchronized SequenceContext getInstance() {
        //第一次判断
        if(instance == null) {
            //加锁
            synchronized (SequenceContext.class) {
                //第二次判断
                if(instance == null) {
                    //创建单例对象
                    instance = new SequenceContext();
                }
            }
        }
        return instance;
    }

    private ConcurrentHashMap<Integer,Long> requestSequenceMap = new ConcurrentHashMap<>();

    public synchronized int getNextRequestSequence() {
        // Synchronized so callers going through the singleton get distinct numbers. The counter is
        // static and is not touched by resetRequestSequenceMap.
        requestSequenceNum = requestSequenceNum + 2;
        return requestSequenceNum;
    }

    public void removeRequestSequence(IcolleagueProtocol.Message message) {
        int sequence = message.getSequence();
        // Sequence 0 is skipped as having no matching request. For example, a response with
        // sequence 4 clears entry 3.
        if(sequence != 0) {
            int lastRequestSequence = getLastRequestSequence(sequence);
            if(requestSequenceMap != null && requestSequenceMap.containsKey(lastRequestSequence)) {
                requestSequenceMap.remove(lastRequestSequence);
            }
        }

    }

    public void resetRequestSequenceMap() {
        requestSequenceMap.clear();
    }

    public ConcurrentHashMap<Integer, Long> getRequestSequenceMap() {
        return requestSequenceMap;
    }

    private int getLastRequestSequence(int response) {
        return response - 1;
    }
}
