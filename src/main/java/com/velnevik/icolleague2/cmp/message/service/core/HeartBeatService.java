/*
 * Checks that the server connection is alive, using one shared singleton. init registers it as an
 * observer of ping responses, and startHeartbeat runs a timer that takes turns sending a ping and
 * checking whether an answer came. The timer thread clears isActive after each ping and the
 * receive callback sets it on a response. A tick that finds the flag still cleared closes and
 * restarts the client.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.cmp.message.service.IMessageObserver;
import com.velnevik.icolleague2.cmp.message.service.impl.PingControlBizService;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳包定时器
 * 60秒发送一次心跳包
 * 如果120秒未收到心跳包响应，自动断开重新连接
 *
 */
public class HeartBeatService implements IMessageObserver {

    private long ACTIVE_TIME = 60 * 1000;
    /**
     * Volatile because the timer thread and the thread calling receive both read and write it. It
     * starts true, so the first tick sends a ping.
     */
    private volatile boolean isActive = true;
    private static HeartBeatService instance;
    private Timer heartbeatTimer;

    private HeartBeatService() {

    }

    public synchronized static HeartBeatService getInstance() {
        if (instance == null) {
            instance = new HeartBeatService();
        }
        return instance;
    }

    public HeartBeatService init(){
       MessageSubject.getInstance().addObserver(this, IcolleagueProtocol.MSG.Ping_Response);
        return this;
    }

    public void startHeartbeat() {
        // Cancelling the earlier timer first means a repeated start does not leave an older timer
        // sending pings as well.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        heartbeatTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if(isActive){
                    PingControlBizService.getInstance().sendPingRequest();
                    LogUtil.getInstance().info(LogLevel.INFO,"开始发送心跳包");
                    isActive=false;
                }else {
                    // If close or the restart throws, isActive stays false, so the next tick tries
                    // the reconnect again.
                    try {
                        IColleagueClient.getInstance().close();
                        IColleagueClient.getInstance().init().start();
                        isActive = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        // The first ping goes out 60 s after start, then every 60 s. An unanswered ping causes a
        // reconnect one tick later. isActive is set again after the reconnect, so the next tick
        // sends a fresh ping.
        heartbeatTimer.schedule(task, ACTIVE_TIME, ACTIVE_TIME);
    }

    public void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }


    @Override
    public void receive(IcolleagueProtocol.Message message) {
        //类型2为心跳响应
        if (message.getType().getNumber() == IcolleagueProtocol.MSG.Ping_Response_VALUE) {
            LogUtil.getInstance().info(LogLevel.INFO,"收到响应心跳包  "+message.toString());
            isActive = true;
        }
    }

}
