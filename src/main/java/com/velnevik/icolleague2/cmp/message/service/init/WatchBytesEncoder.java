/*
 * Outbound debug stage: it hands each outgoing buffer's readable bytes to
 * ByteUtil.DebugWatchBytes, then copies them into the encoder output.
 */
package com.velnevik.icolleague2.cmp.message.service.init;

import com.velnevik.icolleague2.cmp.message.service.util.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 监控发送的字节个数
 */
public class WatchBytesEncoder extends MessageToByteEncoder<ByteBuf>{
    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf msg, ByteBuf out) throws Exception {
        int size = msg.readableBytes();
        if(size > 0){
            // The buffer read here is separate and is released once its bytes are in out;
            // ByteBufUtil.getBytes leaves its reader index in place, so writeBytes still sees all
            // size bytes.
            ByteBuf byteBuf = msg.readBytes(size);

            ByteUtil byteUtil = new ByteUtil();
            byteUtil.DebugWatchBytes(ByteBufUtil.getBytes(byteBuf));
            out.writeBytes(byteBuf);
            byteBuf.release();
        }
    }
}
