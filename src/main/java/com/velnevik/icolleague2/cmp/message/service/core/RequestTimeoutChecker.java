/*
 * Detects requests that go unanswered. Each sent sequence is stamped with its send time in
 * SequenceContext's shared map and removed when the matching response arrives. A java.util.Timer
 * scans the map once per second, and any entry older than 10 seconds triggers NetWork.disConnect()
 * and a clear of the map. With the channel gone, the sender loop reconnects. setNetwork must be
 * called before the timer first fires, and starting the timer again cancels the previous one.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 消息超时检测器<br>
 */

public class RequestTimeoutChecker {

    private static RequestTimeoutChecker instance;

    /**
     * Used as both the initial delay and the period, in milliseconds.
     */
    public static final int CHECK_TIMEOUT_DURATION = 1 * 1000;

    private Map.Entry<Integer, Long> entry;
    private Iterator iterator;

    private long requestMsgTimestamp;
    private long currentSysTimestamp;

    private Timer timeoutCheckTimer;

    private NetWork netWork;

    public static synchronized RequestTimeoutChecker getInstance() {
        if (instance == null) {
            instance = new RequestTimeoutChecker();
        }
        return instance;
    }

    private RequestTimeoutChecker() {
    }

    public void addRequest(IcolleagueProtocol.Message message) {
        // Keyed by request sequence with the send time in ms; adding the same sequence again
        // overwrites its stamp.
        SequenceContext.getInstance().getRequestSequenceMap().put(message.getSequence(), System.currentTimeMillis());
    }

    public void notifyResponse(IcolleagueProtocol.Message message) {
        // SequenceContext maps the response sequence back to its request sequence before removing
        // it.
        SequenceContext.getInstance().removeRequestSequence(message);
    }

    public void setNetwork(NetWork netWork) {
        this.netWork = netWork;
    }

    public void startCheckRequestTimeoutTimer() {
        if (timeoutCheckTimer != null) {
            timeoutCheckTimer.cancel();
            timeoutCheckTimer = null;
        }
        timeoutCheckTimer = new Timer();
        // Stamps left from before this start would otherwise count as timeouts on the first scan.
        SequenceContext.getInstance().resetRequestSequenceMap();
        timeoutCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The ConcurrentHashMap iterator tolerates puts and removes from other threads
                // during the scan without throwing.
                iterator = SequenceContext.getInstance().getRequestSequenceMap().entrySet().iterator();
                while (iterator.hasNext()) {
                    entry = (Map.Entry) iterator.next();
                    // Timed out when more than 10000 ms have passed: a stamp of 1000 is stale at
                    // 11001 but not at 11000.
                    requestMsgTimestamp = entry.getValue();
                    currentSysTimestamp = System.currentTimeMillis();

                    // 超过10秒未响应视为超时
                    if (currentSysTimestamp - requestMsgTimestamp > 10 * 1000) {
                        LogUtil.getInstance().info(LogLevel.ERROR, "--------------");
                        LogUtil.getInstance().info(LogLevel.ERROR, "发送消息超时，断开连接");
                        LogUtil.getInstance().info(LogLevel.ERROR, "--------------");
                        // 超时，则断开连接，让其自动连接
                        netWork.disConnect();

                        // Clears every pending stamp so they are tracked afresh after the
                        // reconnect.
                        SequenceContext.getInstance().resetRequestSequenceMap();
                    }
                }
            }
        }, CHECK_TIMEOUT_DURATION, CHECK_TIMEOUT_DURATION);
    }

    /**
     * Cancelling stops future scans; a scan already running finishes.
     */
    public void stopCheckRequestTimeoutTimer() {
        if (timeoutCheckTimer != null) {
            timeoutCheckTimer.cancel();
            timeoutCheckTimer = null;
        }
    }
}
