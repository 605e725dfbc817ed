/*
 * Last inbound stage on the client: each decoded IcolleagueProtocol.Message goes to the message
 * receiver held by the NetWork singleton, and any exception in the pipeline closes the channel.
 */
package com.velnevik.icolleague2.cmp.message.service.init;

import com.velnevik.icolleague2.cmp.message.service.core.NetWork;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ClientHandler extends SimpleChannelInboundHandler<IcolleagueProtocol.Message> {
    @Override
    public void channelRead0(ChannelHandlerContext ctx, IcolleagueProtocol.Message response) throws Exception {
        // Any exception the receiver throws while handling the message reaches exceptionCaught
        // below, so it also closes the connection.
        NetWork.getInstance().getMessageReceiver().receiveMessage(response);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // Closing the channel ends the connection, and the cause is not passed on to later
        // handlers.
        ctx.close();
    }
}
