/*
 * Runs a background loop that moves queued requests from QueueContext onto NetWork and reconnects
 * whenever the connection is down. While connected, and while CacheUtil reports the network
 * available, each pass sends at most one message, taking the priority queue before the normal
 * queue. It sleeps 500 ms only when nothing was sent. When disconnected it calls connect(), and on
 * failure it disconnects and waits with a growing back-off. setNetwork must be called before
 * run(); close() or quit() clear the flag so the loop ends after its current pass.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import android.util.Log;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

/**
 * Description: 请求发送器<br>
 */

public class RequestSender implements Runnable {
    private NetWork netWork;
    /**
     * volatile so a flag cleared by close() or quit() on another thread is seen by the loop.
     */
    private volatile boolean isRunning;
    private IcolleagueProtocol.Message message;

    /**
     * 是否需要休眠，发完请求就不需要休眠
     */
    private boolean needSleepForTask;

    // 连接间隔
    private int connectInterval;

    public void close() {
        isRunning = false;
    }

    public int getConnectInterval() {
        return connectInterval;
    }

    public void setNetwork(NetWork netWork) {
        this.netWork = netWork;
    }

    public void quit() {
        isRunning = false;
    }

    @Override
    public void run() {
        try {
            isRunning = true;
            connectInterval = 0;
            while (isRunning) {
                if (netWork.isConnected()) {
                    // Assume idle until a message is actually polled below.
                    needSleepForTask = true;
                    //当前网络可用，可以进行发送实际请求，网络不可用则不继续读取消息
                    if(CacheUtil.getInstance().isNetWorkAvailable()) {
                        // The normal queue is read only when the priority queue is empty, so a
                        // steady priority stream can hold normal messages back.
                        if (!QueueContext.getInstance().getFirstRequestQueue().isEmpty()) {
                            message = (IcolleagueProtocol.Message) QueueContext.getInstance().getFirstRequestQueue().poll();
                            netWork.sendMessage(message);
                            needSleepForTask = false;
                            LogUtil.getInstance().info(LogLevel.INFO, "发送优先队列消息:" + message.getType().name());
                        } else if (!QueueContext.getInstance().getNormalRequestQueue().isEmpty()) {
                            message = (IcolleagueProtocol.Message) QueueContext.getInstance().getNormalRequestQueue().poll();
                            netWork.sendMessage(message);
                            needSleepForTask = false;
                            LogUtil.getInstance().info(LogLevel.INFO, "发送普通队列消息:" + message.getType().name());
                        }
                    }

                    if (needSleepForTask) {
                        //如果未发送任何消息，则进行休眠
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                    }
                } else {
                    //网络断开了，需要进行网络重连
                    try {
                        netWork.connect();
                        // A success resets the back-off, so the next failure starts again from the
                        // shortest wait.
                        connectInterval = 0;
                    } catch (Exception e) {
                        netWork.disConnect();
                        connectInterval++;
                        // Back-off in seconds from 0: failures give 1→8, 9→24, 25→56, 57→120,
                        // 121→248, 249→504. Once the value passes 300 it only grows by one per
                        // failure, so the waits are 505, 506 and so on.
                        if (connectInterval <= 300) {
                            connectInterval = (connectInterval + 3) * 2;
                        }
                        try {
                            Thread.sleep(connectInterval * 1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                        String stackTraceString = Log.getStackTraceString(e);
                        LogUtil.getInstance().info(LogLevel.ERROR, "netWork connect fail:" + stackTraceString);
                    }
                }
            }
        } catch (Exception e) {
            //若出现其他问题，则断开网络重新初始化
            NetWork.getInstance().disConnect();
        }

    }

}
