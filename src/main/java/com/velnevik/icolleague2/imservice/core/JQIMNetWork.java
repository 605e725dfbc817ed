/*
 * Owns the single Netty channel to the IM server and its connection lifecycle. connect reads host
 * and port from JQIMCacheUtil, opens the channel, resets request sequences and sends an init
 * request guarded by a 5-second timeout. On failure it disconnects and schedules a retry whose
 * delay grows with connectInterval. The connect status kept in JQIMCacheUtil gates re-entry:
 * CONNECTTING blocks a second attempt, while disConnect sets CONNECT_CLOSE and reports OFFLINE to
 * status observers. sendMessage writes only while the channel is active.
 */
package com.velnevik.icolleague2.imservice.core;

import android.text.TextUtils;
import android.util.Log;

import com.velnevik.icolleague2.imservice.JQIMMessageService;
import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.StatusCode;
import com.velnevik.icolleague2.imservice.init.ClientInitializer;
import com.velnevik.icolleague2.imservice.request.InitRequestTool;
import com.velnevik.icolleague2.imservice.util.JQIMCacheUtil;
import com.velnevik.icolleague2.imservice.util.JQIMClient;
import com.velnevik.icolleague2.imservice.util.JQIMLogUtil;
import com.velnevik.icolleague2.imservice.util.alg.ALGContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络工具类
 */

public class JQIMNetWork {

    private Bootstrap bootstrap;
    /**
     * Event loop group that each bootstrap built in connect runs on.
     */
    private EventLoopGroup group = new NioEventLoopGroup();
    private Channel channel;
    private ChannelFuture writeFuture;
    private Timer connectTimer;

    private String host;

    private int port;

    /**
     * Holds the result of the last isConnected call, which recomputes it from the channel each
     * time.
     */
    private boolean isConnected;// socket 是否连接成功

    /**
     * Number of failed connect attempts so far, which sets the retry delay; only
     * setConnectInterval lowers it.
     */
    private int connectInterval;

    /**
     * Init-request timeout timer; connectTimer separately holds the pending reconnect.
     */
    private Timer timer;

    private static JQIMNetWork instance;

    private JQIMNetWork() {
    }

    public static JQIMNetWork getInstance() {
        if (instance == null) {
            synchronized (JQIMNetWork.class) {
                if (instance == null) {
                    instance = new JQIMNetWork();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so timer retries and calls from other threads run one at a time; the socket
     * connect inside blocks the caller.
     */
    public synchronized void connect(String tag) {

        if (!isConnected()) {

            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer = null;
            }

            if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connect");
            }

            // A call while an attempt is marked CONNECTTING returns here. After a failure,
            // disConnect sets CONNECT_CLOSE, which lets the scheduled retry past this check.
            if (StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                return;
            }
            JQIMCacheUtil.getInstance().setConnectStatus(StatusCode.CONNECTTING);

            JQIMLogUtil.getInstance().debugLog("create connect from = " + tag);
            EventLoopGroup group = new NioEventLoopGroup();

            try {
                host = JQIMCacheUtil.getInstance().getIMHost();

                try {
                    // If parsing fails, port keeps its previous value, which is 0 before any
                    // successful parse.
                    port = Integer.parseInt(JQIMCacheUtil.getInstance().getImPort());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bootstrap = new Bootstrap();

                // Limits the TCP handshake to 5000 ms; a timeout surfaces as an exception from
                // sync() below.
                bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);

                bootstrap.group(this.group).channel(NioSocketChannel.class).handler(new ClientInitializer());

                // sync() blocks until the connect completes and rethrows its failure, sending
                // control to the catch block.
                ChannelFuture channelFuture = bootstrap.connect(host, port).sync();

                channel = channelFuture.channel();

                SequenceContext.getInstance().resetRequestSequenceMap();

                // The channel is open but not yet usable for the session until the init request is
                // answered; its timer drops the connection otherwise.
                sendInitRequest();

            } catch (Exception e) {
                e.printStackTrace();
                JQIMLogUtil.getInstance().errorLog("netWork connect fail: host = " + host + ":" + port + Log.getStackTraceString(e));

                if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                    JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", false);
                }

                // Sets CONNECT_CLOSE and reports OFFLINE even though no channel was opened.
                disConnect("create connect fail");

                // Retry delay: the first failure (0) waits 2000 ms, and later ones wait
                // connectInterval times 5000 ms. For example, 3 gives 15000 ms and 30 gives 150000
                // ms. Past 30, no retry is scheduled.
                if (connectInterval == 0) {

                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }

                    connectTimer = new Timer();

                    connectTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            connect("connectTimer");
                        }
                    }, 2000);

                } else if (connectInterval <= 30) {

                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }

                    connectTimer = new Timer();

                    connectTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            connect("connectTimer");
                        }
                    }, connectInterval * 5000);
                }

                // Incremented after scheduling, so each delay uses the count from before this
                // failure.
                connectInterval++;

            } finally {
                group.shutdownGracefully();
            }
        } else {
            JQIMLogUtil.getInstance().debugLog(tag + "JQIMNetWork connect 连接已经在 token is empty = " + (TextUtils.isEmpty(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken()) ? "true" : "false"));

            // With the connection fully up and a token present, a repeat connect only re-syncs
            // system messages.
            if (StatusCode.CONNECT_SUCCESS.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {
                if (!TextUtils.isEmpty(JQIMCacheUtil.getInstance().getmJQIMUserInfo().getToken())) {
                    JQIMClient.getService(JQIMMessageService.class).synSysMessage();
                }
            } else if (!StatusCode.CONNECTTING.equals(JQIMCacheUtil.getInstance().getConnectStatus())) {

                // Here the channel is active but the status is neither CONNECT_SUCCESS nor
                // CONNECTTING, for example CONNECT_CLOSE, so the init request is resent with no
                // timeout timer.
                JQIMLogUtil.getInstance().debugLog("connect() 里发送 init 请求 " + host + ":" + port);

                IcolleagueProtocol.Message message = InitRequestTool.buildInitRequestMessage();

                getInstance().sendMessage(message);
            }

        }
    }

    public void disConnect(String tag) {

        try {
            JQIMLogUtil.getInstance().errorLog("disConnect reason = " + tag);

            if (channel != null) {
                channel.closeFuture();
                channel.close();
                // Nulling the field makes isConnected return false at once, before the close
                // completes.
                channel = null;
            }

            // The status, observers and cached state below are reset even when no channel existed;
            // timers are left as they are.
            JQIMCacheUtil.getInstance().setConnectStatus(StatusCode.CONNECT_CLOSE);

            JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.USER_STATUS, StatusCode.OFFLINE);

            ALGContext.getInstance().setAlgPojo(null);

            JQIMCacheUtil.getInstance().setIsNetWorkAvailable(false);

        } catch (Exception e) {
            e.printStackTrace();
            JQIMLogUtil.getInstance().errorLog("disConnect 异常 " + Log.getStackTraceString(e));
        }
    }

    /**
     * 判断是否已经成功连接
     *
     * @return
     */
    public boolean isConnected() {
        // Reads the field once so that a concurrent disConnect nulling it cannot cause a
        // NullPointerException between the check and isActive.
        Channel ch = channel;
        if (ch == null) {
            return false;
        }
        return isConnected = ch.isActive();
    }

    /**
     * 发送消息
     *
     * @param message
     * @return
     */
    public boolean sendMessage(IcolleagueProtocol.Message message) {

        Channel ch = channel;
        // Returns false, and only logs, when the channel is inactive or the message is null.
        if (isConnected() && ch != null && message != null) {
            // writeAndFlush is asynchronous, so true means the message was handed to the channel,
            // not that it was delivered; a failed write is logged when it completes.
            writeFuture = ch.writeAndFlush(message);
            writeFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    Throwable throwable = future.cause();
                    if (throwable != null) {
                        JQIMLogUtil.getInstance().debugLog( " 发送消息 writeAndFlush cause:" + throwable.toString());
                    }
                }
            });

            // Ping requests also log both socket addresses.
            if (message.getType().equals(IcolleagueProtocol.MSG.Ping_Request)) {
                JQIMLogUtil.getInstance().debugLog(" ping address:" + ch.localAddress().toString() + "  ;  " + ch.remoteAddress().toString());
            }
            return true;
        } else {
            JQIMLogUtil.getInstance().infoLog(" 发送消息 失败:" + (message!=null ? message.toString() : ""));
        }
        return false;
    }

    /**
     * 发送初始化
     */
    public void sendInitRequest() {
        JQIMLogUtil.getInstance().debugLog("connect() 里发送 init 请求 " + host + ":" + port);
        IcolleagueProtocol.Message message = InitRequestTool.buildInitRequestMessage();
        // Replaces any earlier timeout so only one init timer is pending.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();

        // Armed before the send so a quick reply cannot come ahead of it. Unless cancelTimer runs
        // within 5000 ms, observers get a failed result and the connection is dropped.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.SOCKET_CONNETCT)) {
                    JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.SOCKET_CONNETCT, "connectResult", false);
                }
                disConnect("init 超时");
            }
        }, 5000);

        getInstance().sendMessage(message);

    }


    /**
     * Cancels both the init timeout and any pending reconnect.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        cancelConnectTimer();
    }

    public void cancelConnectTimer() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
    }

    public int getConnectInterval() {
        return connectInterval;
    }

    /**
     * Setting 0 restores the 2000 ms delay for the next retry.
     */
    public void setConnectInterval(int connectInterval) {
        this.connectInterval = connectInterval;
    }
}
