/*
 * A Netty encoder that turns outgoing protobuf messages or builders into byte buffers. An
 * IcolleagueProtocol.Message is first wrapped in an ICMessage envelope, typed Init_Request for
 * init requests and Im_Indication for everything else, with the serialized message as the payload.
 * Any other protobuf type is serialized as it is. Objects that are neither a message nor a builder
 * are dropped without output.
 */
package com.velnevik.icolleague2.imservice.init;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.velnevik.icolleague2.imservice.util.alg.ALGContext;
import com.velnevik.icolleague2.netty.protocol.IcolleagueFinalProtocol;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

/*************************************************************************
 *@Description ICMessage 编码器
 *************************************************************************/
@ChannelHandler.Sharable
public class ICMessageEncoder extends
        MessageToMessageEncoder<MessageLiteOrBuilder> {

    @Override
    protected void encode(ChannelHandlerContext ctx,
                          MessageLiteOrBuilder msg, List<Object> out) throws Exception {
        MessageLite lite;
        if (msg instanceof MessageLite) {
            lite = (MessageLite) msg;
        } else if (msg instanceof MessageLite.Builder) {
            // Builders are built at the moment of writing, so the bytes sent reflect the builder's
            // contents at that time.
            lite = ((MessageLite.Builder) msg).build();
        } else {
            return;
        }

        if (null != lite) {
            if (lite instanceof IcolleagueProtocol.Message) {
                lite = parseMessage((IcolleagueProtocol.Message) lite, ctx);
            }
            byte[] result = lite.toByteArray();
            // wrappedBuffer wraps the array without copying it, and this encoder adds no length
            // prefix or other framing.
            out.add(Unpooled.wrappedBuffer(result));
        }
    }

    private MessageLite parseMessage(IcolleagueProtocol.Message message, ChannelHandlerContext ctx) throws Exception {
        IcolleagueFinalProtocol.ICMessage.Builder builder = IcolleagueFinalProtocol.ICMessage.newBuilder();
        ByteString messageData = null;
        // Only Init_Request gets the Init_Request envelope type. Every other message type,
        // responses included, is sent as Im_Indication.
        if (message.getType() == IcolleagueProtocol.MSG.Init_Request) {
            builder.setType(IcolleagueFinalProtocol.ICMSG.Init_Request);
            messageData = message.toByteString();
            builder.setMessageData(messageData);
        } else {
            ALGContext.getInstance().getAlgPojo();
            builder.setType(IcolleagueFinalProtocol.ICMSG.Im_Indication);
            messageData = message.toByteString();
            builder.setMessageData(messageData);
        }
        return builder.build();
    }

}
