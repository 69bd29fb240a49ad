/*
 * Converts between YzMessage objects and byte frames on a Netty channel. Each frame has a fixed
 * 46-byte header (the magic bytes 'Y' and 'Z', then the int and long fields) followed by a UTF-8
 * JSON body whose byte length is in the header. Decode waits for a full header, checks the magic
 * bytes, and hands version-1 frames to decodeFromVersion_1. That method emits a message only once
 * the whole body has arrived and otherwise rewinds to the frame start.
 */
package com.didi.live.socket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class YZCodec extends ByteToMessageCodec<YzMessage> {

    @Override
    protected void encode(ChannelHandlerContext channelHandlerContext, YzMessage yzMessage, ByteBuf byteBuf) throws Exception {
        if (yzMessage == null) return;
        // Counts UTF-8 bytes, not characters; '中' alone gives jsonlen 3. A blank JSON gives 0 and
        // no body.
        int jsonlen = 0;
        if (StringUtils.isNotBlank(yzMessage.getJson())) {
            jsonlen = yzMessage.getJson().getBytes("utf-8").length;
        }
        ByteBuf buf = Unpooled.buffer();
        // Header: 2 magic bytes, five ints (pid, version, cid, sid, jsonlen) = 20, two longs (uid,
        // timer) = 16, two ints (extend1, appversion) = 8, for 46 in total, equal to
        // Protocol.PROTOCOL_HEAD_LEN.
        buf.writeByte('Y');
        buf.writeByte('Z');
        buf.writeInt(yzMessage.getPid());
        buf.writeInt(yzMessage.getVersion());
        buf.writeInt(yzMessage.getCid());
        buf.writeInt(yzMessage.getSid());
        buf.writeInt(jsonlen);
        buf.writeLong(yzMessage.getUid());
        buf.writeLong(yzMessage.getTimer());
        buf.writeInt(yzMessage.getExtend1());
        buf.writeInt(yzMessage.getAppversion());//VERSION 为1的时候，extend为8
        if (StringUtils.isNotBlank(yzMessage.getJson())) {
            buf.writeBytes(yzMessage.getJson().getBytes("utf-8"));
        }
        byteBuf.writeBytes(buf);
    }

    @Override
    protected void decode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, List<Object> objects) throws Exception {
        // With fewer than 46 bytes nothing is read, so the decoder is called again when more data
        // arrives.
        if (byteBuf.readableBytes() >= Protocol.PROTOCOL_HEAD_LEN) {
            // Marks the frame start so later resets rewind the whole header.
            byteBuf.markReaderIndex();
            short magic_1 = byteBuf.readUnsignedByte();
            short magic_2 = byteBuf.readUnsignedByte();
            if (magic_1 != 'Y' || magic_2 != 'Z') {
                byteBuf.resetReaderIndex();
                throw new RuntimeException("约定的MagicNumber不合法");
            }
            int pid = byteBuf.readInt();
            int version = byteBuf.readInt();
            switch (version){
                case 1:
                    decodeFromVersion_1(byteBuf, version, pid, objects);
                    break;
            }
        }
    }

    private void decodeFromVersion_1(ByteBuf in, int version, int pid, List<Object> out) throws UnsupportedEncodingException {
        int cid = in.readInt();
        int sid = in.readInt();
        int jsonLen = in.readInt();
        long uid = in.readLong();
        long timer = in.readLong();
        int extend1 = in.readInt();
        int appversion = in.readInt();

        // A negative length throws after rewinding, so the bad header is not treated as consumed.
        if (jsonLen < 0) {
            in.resetReaderIndex();
            throw new RuntimeException("消息长度不合法");
        }
        // Example: jsonLen 100 with only 60 body bytes buffered rewinds to the frame start, and
        // the whole frame is read again once the rest arrives.
        if (jsonLen > in.readableBytes()) {
            in.resetReaderIndex();
        } else {
            String json = null;
            byte[] jsonByte = new byte[jsonLen];
            in.readBytes(jsonByte);
            json = new String(jsonByte, "utf-8");
            out.add(new YzMessage.Builder()
                    .setAppversion(version)
                    .setCid(cid)
                    .setExtend1(extend1)
                    .setSid(sid)
                    .setAppversion(appversion)
                    .setUid(uid)
                    .setPid(pid)
                    .setTimer(timer)
                    .setJson(json)
                    .build());
        }
    }
}
