/*
 * Keeps one Netty TCP client connection to the IM server, whose host and port are read from
 * ConfigUtil on each connect. connect() builds a Bootstrap on the instance's NIO event loop group
 * and blocks until the channel is open. It then clears the pending request sequences and sends an
 * init message through the same sendMessage path. disConnect() closes the channel, clears the ALG
 * state and marks the network unavailable in CacheUtil. sendMessage writes only while
 * isConnected() sees an active channel; otherwise the message is logged and dropped.
 */
package com.velnevik.icolleague2.cmp.message.service.core;

import com.velnevik.icolleague2.cmp.message.service.IMessageReceiver;
import com.velnevik.icolleague2.cmp.message.service.init.ClientInitializer;
import com.velnevik.icolleague2.cmp.message.service.request.InitRequestTool;
import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.log.LogLevel;
import com.velnevik.icolleague2.utils.log.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * Description: socket网络层实现层<br>
 */

public class NetWork {

    public static final String TAG = "NetWork";

    private Channel channel;
    /**
     * Created once per instance and reused by every reconnect; disConnect closes only the channel,
     * not this group.
     */
    private EventLoopGroup group = new NioEventLoopGroup();
    private Bootstrap bootstrap;

    private ChannelFuture writeFuture;

    private String host;
    private int port;
    private boolean isConnected;

    /**
     * Lazily created singleton, guarded by the synchronized getInstance().
     */
    private static NetWork instance;

    private IMessageReceiver messageReceiver;

    private NetWork() {
    }

    public static synchronized NetWork getInstance() {
        if (instance == null) {
            instance = new NetWork();
        }
        return instance;
    }

    public void setMessageReceiver(IMessageReceiver messageReceiver) {
        this.messageReceiver = messageReceiver;
    }

    public IMessageReceiver getMessageReceiver() {
        return messageReceiver;
    }

    public void connect() throws Exception {
        host = ConfigUtil.getInst().getImHost();
        try {
            // A non-numeric port string is only printed, so port keeps its previous value, which
            // is 0 before any successful parse.
            port = Integer.parseInt(ConfigUtil.getInst().getImPort());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        bootstrap = new Bootstrap();
        bootstrap
                .group(group)
                .channel(NioSocketChannel.class)
                .handler(new ClientInitializer());

        ChannelFuture connectFuture = bootstrap.connect(host, port);
        // sync() waits for the connect attempt and rethrows its failure, so a refused or
        // unreachable server surfaces as the exception thrown to the caller.
        channel = connectFuture.sync().channel();
        // Sequences stamped on the old connection would otherwise be judged by the timeout checker
        // against this new one.
        SequenceContext.getInstance().resetRequestSequenceMap();

        // 连接后发送init消息
        IcolleagueProtocol.Message initMessage = InitRequestTool.buildInitRequestMessage();
        // Relies on channel being assigned above, since sendMessage checks isConnected() first.
        NetWork.getInstance().sendMessage(initMessage);


        LogUtil.getInstance().info(LogLevel.INFO, "NetWork->connect()");
    }

    public void disConnect() {
        if (channel != null) {
            channel.closeFuture();
            channel.close();
            // Nulling the channel makes isConnected() return false, which is what sends the sender
            // loop back into connect().
            channel = null;
        }
        // 连接断开，重置alg
        ALGContext.getInstance().setAlgPojo(null);

        //把网络置为不可用
        CacheUtil.getInstance().setNetWorkAvailable(false);

        LogUtil.getInstance().info(LogLevel.INFO, "NetWork->disConnect()");
    }

    public boolean isConnected() {
        if (channel == null) {
            return false;
        }
        // isActive() is true only while the socket is open and connected, so a channel closed by
        // the peer also reads as disconnected.
        isConnected = channel.isActive();

        if (isConnected == false) {
            LogUtil.getInstance().info(LogLevel.ERROR, "NetWork" + "isConnected:" + isConnected);
        }

        return isConnected;
    }

    public void sendMessage(IcolleagueProtocol.Message message) {
        if (isConnected()) {
            // The write is asynchronous; its outcome is known only in the listener, not when this
            // call returns.
            writeFuture = channel.writeAndFlush(message);

            writeFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    Throwable cause = future.cause();
                    if (cause != null) {
                        LogUtil.getInstance().info(LogLevel.ERROR, " writeAndFlush" + " cause:" + cause.toString());
                    }
                }
            });
            LogUtil.getInstance().info(LogLevel.INFO, "NetWork" + "->sendMessage() " + message.toString());
        } else {
            // The message is not requeued here, so it is lost.
            LogUtil.showLargeLog("sendMessage isConnected() = false");
        }
    }
}
