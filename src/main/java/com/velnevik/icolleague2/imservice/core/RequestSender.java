/*
 * Runs a send loop on its own thread that takes queued request messages from QueueContext and
 * writes them to JQIMNetWork while connected. Each pass sends at most one message and always
 * empties the FIRST queue before the NORMAL queue. The loop sleeps 500 ms only when nothing was
 * sent. close and quit both stop the loop after its current pass.
 */
package com.velnevik.icolleague2.imservice.core;

import android.util.Log;

import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

public class RequestSender implements Runnable {
    /**
     * volatile so that a close or quit called from another thread is seen by the loop.
     */
    private volatile boolean isRunning;
    private boolean needSleepForTask;
    public String msg = "";
    private IcolleagueProtocol.Message message;

    public void close() {
        isRunning = false;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void quit() {
        isRunning = false;
    }

    @Override
    public void run() {
        // Set here, so a close called before the thread starts has no effect.
        isRunning = true;
        while (isRunning) {
            try {
                if (!JQIMNetWork.getInstance().isConnected()) {
                    continue;
                }
                JQIMNetWork.getInstance().setConnectInterval(0);
                // Stays true when the network is unavailable or both queues are empty. For
                // example, with FIRST empty and three NORMAL messages queued, the three are sent
                // on consecutive passes without sleeping.
                needSleepForTask = true;
                if (JQIMCacheUtil.getInstance().isNetWorkAvailable()) {
                    if (!QueueContext.getInstance().getFirstRequestQueue().isEmpty()) {
                        message = QueueContext.getInstance().getFirstRequestQueue().poll();
                        JQIMNetWork.getInstance().sendMessage(message);
                        needSleepForTask = false;
                    } else if (!QueueContext.getInstance().getNormalRequestQueue().isEmpty()) {
                        message = QueueContext.getInstance().getNormalRequestQueue().poll();
                        JQIMNetWork.getInstance().sendMessage(message);
                        needSleepForTask = false;
                    }
                }
                if (needSleepForTask) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
            } catch (Exception e) {
                JQIMLogUtil.getInstance().errorLog("requestSender exception:" + Log.getStackTraceString(e));
                // Any failure drops the connection. The loop keeps running and resumes sending
                // once isConnected is true again.
                JQIMNetWork.getInstance().disConnect("创建 requestSender线程异常");
            }
        }
    }
}
