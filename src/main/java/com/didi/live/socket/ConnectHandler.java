/*
 * Sets up the Netty pipeline for each new socket channel: YZCodec, a read and a write timeout
 * handler, a HeartBeatHandler and a MessageHandler, in that order. The constructor is private, so
 * instances come only from ConnectHandlerBuilder. build copies the state callback, heartbeat
 * creator and interval into a new handler, and initChannel passes them to fresh pipeline handlers
 * for every channel.
 */
package com.didi.live.socket;

import com.didi.live.util.Logger;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;

import java.util.concurrent.TimeUnit;

/**
 * 初始化Socket通道的处理器链
 */
public class ConnectHandler extends ChannelInitializer<SocketChannel> {

    private MessageHandler.SocketStateCallback listener;
    private MessageHandler.HeartBeatCreator heartBeatCreator;
    private int heartBeat;

    private ConnectHandler() {

    }

    @Override
    protected void initChannel(SocketChannel socketChannel) throws Exception {
        ChannelPipeline pipeline = socketChannel.pipeline();
        Logger.info("初始化通道");
        // Inbound data passes YZCodec first, so MessageHandler receives decoded YzMessage objects;
        // heartbeats written by HeartBeatHandler go back out through YZCodec. The int timeouts are
        // in seconds. heartBeat is the writer-idle time in milliseconds and all-idle is 0, e.g.
        // 30000 sends a heartbeat after 30 s without writes.
        pipeline.addLast(new YZCodec(),
                new ReadTimeoutHandler(600),
                new WriteTimeoutHandler(600),
                new HeartBeatHandler(heartBeatCreator, SocketConstant.IDLE_TIMEOUT_MILLS, heartBeat, 0, TimeUnit.MILLISECONDS),
                new MessageHandler(listener));

    }

    public static class ConnectHandlerBuilder {
        private MessageHandler.SocketStateCallback listener;
        private MessageHandler.HeartBeatCreator heartBeatCreator;
        private int heartBeat;

        public ConnectHandlerBuilder socketStateCallback(MessageHandler.SocketStateCallback listener) {
            this.listener = listener;
            return this;
        }

        public ConnectHandlerBuilder heartBeatDataCreator(MessageHandler.HeartBeatCreator heartBeatCreator) {
            this.heartBeatCreator = heartBeatCreator;
            return this;
        }

        /**
         * In milliseconds; a value of 0 turns off writer-idle events, so no heartbeats are sent.
         */
        public ConnectHandlerBuilder heartBeat(int beatInterval) {
            this.heartBeat = beatInterval;
            return this;
        }

        /**
         * Fields never set on the builder reach the handler as null or 0.
         */
        public ConnectHandler build() {
            ConnectHandler handler = new ConnectHandler();
            handler.listener = listener;
            handler.heartBeatCreator = heartBeatCreator;
            handler.heartBeat = heartBeat;
            return handler;
        }
    }
}
