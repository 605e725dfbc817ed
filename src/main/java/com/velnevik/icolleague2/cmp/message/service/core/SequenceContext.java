/*
 * Hands out request sequence numbers and holds the map from each outstanding request sequence to
 * its send time, which the timeout checker reads. Requests get odd numbers starting at 3, and a
 * response is matched to its request by subtracting one from the response's sequence.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import android.util.Log;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 序列号上下文管理<br>
 */

public class SequenceContext {

    private static SequenceContext instance;
    /**
     * Starts at 1 and steps by 2, so calls return 3, 5, 7; past Integer.MAX_VALUE it wraps to
     * negative values that stay odd.
     */
    public static int requestSequenceNum = 1;

    private ConcurrentHashMap<Integer, Long> requestSequenceMap = new ConcurrentHashMap<Integer, Long>();

    private SequenceContext() {
    }

    public static synchronized SequenceContext getInstance() {
        if (instance == null) {
            instance = new SequenceContext();
        }
        return instance;
    }

    /**
     * synchronized so concurrent callers never receive the same number.
     */
    public synchronized int getNextRequestSequence() {
        return requestSequenceNum += 2;
    }

    /**
     * 移除请求的序列，收到服务器返回的响应包的时候调用
     */
    public void removeRequestSequence(IcolleagueProtocol.Message message) {
        Log.i("testLog", "removeRequestSequence() message:>>>" + message.toString());
        int responseSeq = message.getSequence();
        // A response sequence of 0 is never matched to a request.
        if (responseSeq != 0) {
            // For example, a response with sequence 4 clears request 3.
            int lastRequestSequence = getLastRequestSequence(responseSeq);
            if (requestSequenceMap != null && requestSequenceMap.containsKey(lastRequestSequence)) {
                Long aLong = requestSequenceMap.remove(lastRequestSequence);
                Log.i("testLog", aLong + "");
            }
        }
    }

    public void resetRequestSequenceMap() {
        requestSequenceMap.clear();
    }

    public ConcurrentHashMap<Integer, Long> getRequestSequenceMap() {
        return requestSequenceMap;
    }

    private int getLastRequestSequence(int responseSequence) {
        return responseSequence - 1;
    }

}
