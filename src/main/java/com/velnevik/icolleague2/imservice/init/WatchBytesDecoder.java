/*
 * A pass-through decoder that takes all readable bytes, hands a copy to ByteUtil.DebugWatchBytes
 * for inspection, and forwards them unchanged as one buffer, doing no framing of its own.
 */
package com.velnevik.icolleague2.imservice.init;

import com.velnevik.icolleague2.imservice.util.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class WatchBytesDecoder extends ByteToMessageDecoder {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        int length = in.readableBytes();
        if(length > 0){
            // readBytes returns a new buffer, which is passed on to the next handler.
            ByteBuf msg = in.readBytes(length);
            new ByteUtil().DebugWatchBytes(ByteBufUtil.getBytes(msg));
            out.add(msg);
        }
    }
}
