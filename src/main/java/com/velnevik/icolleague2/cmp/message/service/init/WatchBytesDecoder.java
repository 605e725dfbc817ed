/*
 * Inbound debug stage that takes every readable byte, hands a copy to ByteUtil.DebugWatchBytes and
 * passes the bytes on unchanged in a new buffer.
 */
package com.velnevik.icolleague2.cmp.message.service.init;

import com.velnevik.icolleague2.cmp.message.service.util.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * 监控接收的字节个数
 */
public class WatchBytesDecoder extends ByteToMessageDecoder{
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        int size = in.readableBytes();
        if(size > 0){
            // readBytes moves the reader index of in past all size bytes, so this decoder does not
            // see them again; the returned buffer is what goes downstream.
            ByteBuf byteBuf = in.readBytes(size);
            ByteUtil byteUtil = new ByteUtil();
            byte[] bytes = new byte[size];
            // getBytes copies without moving byteBuf's reader index, so the forwarded buffer still
            // holds all of its bytes.
            byteBuf.getBytes(byteBuf.readerIndex(), bytes);
            byteUtil.DebugWatchBytes(bytes);

            out.add(byteBuf);
        }
    }
}
