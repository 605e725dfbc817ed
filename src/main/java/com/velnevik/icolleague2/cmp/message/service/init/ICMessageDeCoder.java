/*
 * Unwraps the inner protobuf payload from each ICMessage envelope. For the Init_Response and
 * Im_Indication types, the message data bytes are parsed into the prototype's message type and
 * passed down the pipeline; envelopes of any other type send nothing downstream. It is marked
 * sharable because its only state is the immutable prototype.
 */
package com.velnevik.icolleague2.cmp.message.service.init;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;
import java.util.Objects;

/**
 * 解码
 */
@ChannelHandler.Sharable
public class ICMessageDeCoder extends MessageToMessageDecoder<IcolleagueFinalProtocol.ICMessage> {

    /**
     * Default instance of the target type; each decode asks it for a fresh builder, so one
     * instance serves every channel.
     */
    private final MessageLite prototype;

    public ICMessageDeCoder(MessageLite prototype) {
        super();
        // A null prototype fails here, at construction, rather than on the first message.
        this.prototype = Objects.requireNonNull(prototype, "prototype").getDefaultInstanceForType();
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, IcolleagueFinalProtocol.ICMessage icMessage, List<Object> out) throws Exception {
        if (icMessage.getType() == IcolleagueFinalProtocol.ICMSG.Init_Response) {
            ByteString bytes = icMessage.getMessageData();
            MessageLite build = prototype.newBuilderForType().mergeFrom(bytes).build();
            out.add(build);
        } else if (icMessage.getType() == IcolleagueFinalProtocol.ICMSG.Im_Indication) {
            ByteString bytes = icMessage.getMessageData();
            ALGContext.getInstance().getAlgPojo();

            // Parsed just as Init_Response is, so both envelope types yield the same prototype
            // type.
            MessageLite build = prototype.newBuilderForType().mergeFrom(bytes).build();
            out.add(build);
        }
    }

}
