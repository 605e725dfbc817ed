/*
 * A Netty decoder that unwraps ICMessage envelopes. For Init_Response and Im_Indication envelopes,
 * the payload bytes are parsed as a message of the prototype's type and passed on. Envelopes of
 * any other type produce no output and are dropped. It is marked Sharable because its only state
 * is the immutable prototype.
 */
package com.velnevik.icolleague2.imservice.init;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.velnevik.icolleague2.imservice.util.alg.ALGContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;
import java.util.Objects;

/*************************************************************************
 *@Description ICMessage 解码器
 *************************************************************************/
@ChannelHandler.Sharable
public class ICMessageDeCoder extends MessageToMessageDecoder<IcolleagueFinalProtocol.ICMessage> {
    private final MessageLite prototype;

    public ICMessageDeCoder(MessageLite prototype) {
        // Keeping only the default instance means any instance of the target type may be passed
        // in. A null prototype fails at construction.
        this.prototype = Objects.requireNonNull(prototype, "prototype").getDefaultInstanceForType();
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, IcolleagueFinalProtocol.ICMessage msg, List<Object> out) throws Exception {
        if (msg.getType() == IcolleagueFinalProtocol.ICMSG.Init_Response) {
            ByteString messageData = msg.getMessageData();
            // A malformed payload makes mergeFrom throw, and Netty reports this as a decoder
            // exception.
            out.add(this.prototype.newBuilderForType().mergeFrom(messageData).build());
        } else if (msg.getType() == IcolleagueFinalProtocol.ICMSG.Im_Indication) {
            ByteString messageData = msg.getMessageData();
            ALGContext.getInstance().getAlgPojo();
            out.add(this.prototype.newBuilderForType().mergeFrom(messageData).build());
        }
    }
}
