/*
 * Turns Netty idle events into connection upkeep. Writer idle writes and flushes a heartbeat from
 * the HeartBeatCreator, and reader idle disconnects and closes the channel. The idle times
 * themselves are measured by IdleStateHandler.
 */
package com.didi.live.socket;

import com.didi.live.util.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

/**
 * 心跳处理的handler
 */
public class HeartBeatHandler extends IdleStateHandler {

    private MessageHandler.HeartBeatCreator heartBeatCreator;

    public HeartBeatHandler(MessageHandler.HeartBeatCreator creator, long readerIdleTime,
                            long writerIdleTime, long allIdleTime,
                            TimeUnit unit) {
        super(readerIdleTime, writerIdleTime, allIdleTime, unit);
        this.heartBeatCreator = creator;
    }

    /**
     * 连接空闲时触发
     */
    @Override
    protected void channelIdle(ChannelHandlerContext ctx, IdleStateEvent evt) throws Exception {
        // The superclass also fires the idle event on to the next handler in the pipeline.
        super.channelIdle(ctx, evt);
        if (ctx != null) {
            // ALL_IDLE is not handled; ConnectHandler passes 0 for it, so it does not fire.
            if (evt.state() == IdleState.WRITER_IDLE) {
                Logger.info("写入一个心跳");
                /**
                 * 写空闲时写入心跳
                 */
                ctx.writeAndFlush(heartBeatCreator.heartbeat());
            } else if (evt.state() == IdleState.READER_IDLE) {
                //读空闲超时，断开连接
                Logger.info("联网超时");
                ctx.disconnect();
                ctx.close();
            }
        }
    }
}
