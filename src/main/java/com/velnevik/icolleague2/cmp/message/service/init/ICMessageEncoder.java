/*
 * Turns outbound protobuf messages or builders into byte buffers. A builder is built first. An
 * IcolleagueProtocol.Message is wrapped in an ICMessage envelope whose type marks it as
 * Init_Request or Im_Indication, and any other protobuf message is serialized as it is. The next
 * outbound handler receives an unpooled buffer around the serialized bytes.
 */
package com.velnevik.icolleague2.cmp.message.service.init;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

/**
 * 编码
 */
@ChannelHandler.Sharable
public class ICMessageEncoder extends MessageToMessageEncoder<MessageLiteOrBuilder> {
    @Override
    protected void encode(ChannelHandlerContext ctx, MessageLiteOrBuilder msg, List<Object> out) throws Exception {
        final MessageLite message;
        if (msg instanceof MessageLite) {
            message = (MessageLite) msg;
        } else if (msg instanceof MessageLite.Builder) {
            message = ((MessageLite.Builder) msg).build();
        } else {
            // An object that is neither a message nor a builder adds nothing to out.
            return;
        }

        if (message != null) {
            // The test is on the built message, so a Message, or a Message.Builder once built, is
            // wrapped in an ICMessage.
            MessageLite tempMessage = message instanceof IcolleagueProtocol.Message ? parseMessage((IcolleagueProtocol.Message) message, ctx) : message;
            // wrappedBuffer wraps the freshly serialized byte array without copying it.
            out.add(Unpooled.wrappedBuffer(tempMessage.toByteArray()));
        }
    }

    /**
     * The envelope type follows the inner type: Init_Request maps to Init_Request, and every other
     * MSG type, such as Say_Request, maps to Im_Indication. In both cases the data field carries
     * the inner message's full serialized bytes.
     */
    private IcolleagueFinalProtocol.ICMessage parseMessage(IcolleagueProtocol.Message message, ChannelHandlerContext ctx) throws Exception {
        IcolleagueFinalProtocol.ICMessage.Builder builder = IcolleagueFinalProtocol.ICMessage.newBuilder();
        if(message.getType() == IcolleagueProtocol.MSG.Init_Request){
            builder.setType(IcolleagueFinalProtocol.ICMSG.Init_Request);
            builder.setMessageData(message.toByteString());
        } else {
            ALGContext.getInstance().getAlgPojo();
            builder.setType(IcolleagueFinalProtocol.ICMSG.Im_Indication);
            builder.setMessageData(message.toByteString());
        }
        return builder.build();
    }

}
