package com.velnevik.icolleague2.cmp.message.service.core;

import android.text.TextUtils;

import com.velnevik.icolleague2.cmp.message.service.sqlite3.MessageDBUtil;
import com.velnevik.icolleague2.utils.CacheUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Marks own messages that stayed in "sending" too long as failed, so the chat shows the resend
 * mark: once a minute while the message service runs (messages older than five minutes), and all
 * of them at start-up (resetSendFailMessages), since nothing from before is still being sent.
 */
public class MessageSendFailChecker {

    private static final long CHECK_PERIOD = 60 * 1000;

    private static MessageSendFailChecker instance;

    private Timer timer;

    private MessageSendFailChecker() {
    }

    public static synchronized MessageSendFailChecker getInstance() {
        if (instance == null) {
            instance = new MessageSendFailChecker();
        }
        return instance;
    }

    public synchronized void startCheckMessages() {
        stopCheckMessages();
        timer = new Timer("MessageSendFailChecker", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(CacheUtil.getInstance().getUserId())) {
                    MessageDBUtil.getInstance().updateSendingMessage(System.currentTimeMillis());
                }
            }
        }, CHECK_PERIOD, CHECK_PERIOD);
    }

    public synchronized void stopCheckMessages() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void resetSendFailMessages() {
        MessageDBUtil.getInstance().updateSendingMessage();
    }
}
