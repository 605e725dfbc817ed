/*
 * A Netty inbound handler that passes each decoded protocol Message to the IColleagueClient
 * singleton. Any exception raised in the pipeline closes the channel instead of being passed
 * further.
 */
package com.velnevik.icolleague2.imservice.init;

import com.velnevik.icolleague2.imservice.core.IColleagueClient;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ClientHandler extends SimpleChannelInboundHandler<IcolleagueProtocol.Message> {

    @Override
    public void channelRead0(ChannelHandlerContext ctx, IcolleagueProtocol.Message msg) throws Exception {
        IColleagueClient.getInstance().receiveMessage(msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        ctx.close();
    }
}
