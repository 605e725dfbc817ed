package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

/**
 * Takes the received messages off the response queues (responses to own requests first, then
 * server pushes) and hands each to MessageBizControl, which stores it and notifies the observers.
 */
public class ResponseDispitcher implements Runnable {

    private volatile boolean isRunning;

    @Override
    public void run() {
        isRunning = true;
        while (isRunning) {
            IcolleagueProtocol.Message message = QueueContext.getInstance().getFirstResponseQueue().poll();
            if (message == null) {
                message = QueueContext.getInstance().getNormalResponseQueue().poll();
            }
            if (message != null) {
                try {
                    MessageBizControl.getInstance().process(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    isRunning = false;
                }
            }
        }
    }

    public void close() {
        isRunning = false;
    }
}
