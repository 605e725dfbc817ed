/*
 * A pass-through encoder that hands a copy of each outgoing buffer's readable bytes to
 * ByteUtil.DebugWatchBytes, then writes them unchanged to the output.
 */
package com.velnevik.icolleague2.imservice.init;

import com.velnevik.icolleague2.imservice.util.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class WatchBytesEncoder extends MessageToByteEncoder<ByteBuf> {
    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf msg, ByteBuf out) throws Exception {
        int length = msg.readableBytes();
        if(length > 0){
            ByteBuf b = msg.readBytes(length);
            new ByteUtil().DebugWatchBytes(ByteBufUtil.getBytes(b));
            out.writeBytes(b);
            // The intermediate buffer from readBytes is released here once its bytes are written;
            // MessageToByteEncoder releases the input msg.
            b.release();
        }
    }
}
