/*
 * Detects requests that go unanswered. addRequest stamps each request's sequence number with the
 * current time in the shared SequenceContext map, and notifyResponse removes the entry. A Timer
 * started by startCheckRequestTimeoutTimer scans that map every second and reconnects through
 * JQIMClient when any entry is older than 10 seconds.
 */
package com.velnevik.icolleague2.imservice.core;

import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 请求超时检测类
 */
public class RequestTimeoutChecker {

    public static final int CHECK_TIMEOUT_DURATION = 1000; //检测请求超时任务的间隔

    private static RequestTimeoutChecker instance;

    private Timer timeoutCheckTimer; //检测请求超时任务定时器

    /**
     * Scratch state used only by the timer task's scan; it is kept on the instance between ticks.
     */
    private Iterator iterator;

    private Map.Entry<Integer, Long> entry;

    private long requestMsgTimestamp;

    private long currentSysTimestamp;

    private RequestTimeoutChecker() {
    }

    public static synchronized RequestTimeoutChecker getInstance() {
        if (instance == null) {
            instance = new RequestTimeoutChecker();
        }
        return instance;
    }

    /**
     * 添加请求
     */
    public void addRequest(IcolleagueProtocol.Message requestMessage) {
        //请求的序列号放入map，并打上时间标记
        SequenceContext.getInstance().getRequestSequenceMap().put(requestMessage.getSequence(), System.currentTimeMillis());
    }

    /**
     * 收到响应后将对应请求的序列号移除map
     */
    public void notifyResponse(IcolleagueProtocol.Message responseMessage) {
        SequenceContext.getInstance().removeRequestSequence(responseMessage);
    }

    /**
     * 检测请求超时的定时器
     * 每隔CHECK_TIMEOUT_DURATION对请求时间map进行一次循环
     * 若超时则触发重连机制重新建立连接
     */
    public void startCheckRequestTimeoutTimer() {
        if (timeoutCheckTimer != null) {
            timeoutCheckTimer.cancel();
            timeoutCheckTimer = null;
        }
        timeoutCheckTimer = new Timer();

        // Clearing the map on start keeps entries recorded before the restart from triggering an
        // immediate timeout.
        SequenceContext.getInstance().resetRequestSequenceMap();

        timeoutCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                iterator = SequenceContext.getInstance().getRequestSequenceMap().entrySet().iterator();
                while (iterator.hasNext()) {
                    entry = (Map.Entry<Integer, Long>) iterator.next();
                    requestMsgTimestamp = entry.getValue();
                    currentSysTimestamp = System.currentTimeMillis();
                    // A request stamped at t=0 with no response is first seen as late by the tick
                    // at about t=11000, since 11000 - 0 > 10000. One late entry is enough to
                    // reconnect.
                    if ((currentSysTimestamp - requestMsgTimestamp) > 10000L) {
                        JQIMClient.connect();
                        JQIMLogUtil.getInstance().errorLog("requesttime Out:");
                        // Clearing every entry after reconnecting keeps the same stale requests
                        // from firing again on the next tick, and break ends this scan.
                        SequenceContext.getInstance().resetRequestSequenceMap();
                        break;
                    }
                }

            }
        }, CHECK_TIMEOUT_DURATION, CHECK_TIMEOUT_DURATION);
    }

    /**
     * Stops scanning. Recorded entries stay in the map until the next start resets it.
     */
    public void stopCheckRequestTimeoutTimer() {
        if (timeoutCheckTimer != null) {
            timeoutCheckTimer.cancel();
            timeoutCheckTimer = null;
        }
    }
}
