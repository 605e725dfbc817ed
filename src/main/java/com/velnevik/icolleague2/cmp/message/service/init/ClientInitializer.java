package com.velnevik.icolleague2.cmp.message.service.init;

import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * Pipeline of the IM socket. Each frame is a varint32 length followed by one
 * IcolleagueFinalProtocol.ICMessage, whose messageData holds an IcolleagueProtocol.Message.
 * In: frame, ICMessage, Message, ClientHandler. Out: Message wrapped as ICMessage, framed.
 */
public class ClientInitializer extends ChannelInitializer<SocketChannel> {

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline pipeline = ch.pipeline();
        pipeline.addLast("frameDecoder", new ProtobufVarint32FrameDecoder());
        pipeline.addLast("icMessageDecoder", new ProtobufDecoder(IcolleagueFinalProtocol.ICMessage.getDefaultInstance()));
        pipeline.addLast("messageDecoder", new ICMessageDeCoder(IcolleagueProtocol.Message.getDefaultInstance()));
        pipeline.addLast("frameEncoder", new ProtobufVarint32LengthFieldPrepender());
        pipeline.addLast("messageEncoder", new ICMessageEncoder());
        pipeline.addLast("handler", new ClientHandler());
    }
}
