/*
 * The last handler in the pipeline, relaying decoded YzMessage objects and connection events to a
 * SocketStateCallback. Channel active calls onConnected, each message calls onReceiveMessage, an
 * exception calls hasException, and channel inactive calls onDisconnected. Also declares
 * HeartBeatCreator, which HeartBeatHandler calls on writer idle.
 */
package com.didi.live.socket;

import com.didi.live.util.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * 消息处理类
 *
 */
public class MessageHandler extends SimpleChannelInboundHandler<YzMessage> {

    private SocketStateCallback listener;

    public MessageHandler(SocketStateCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, YzMessage msg) throws Exception {
        // Null messages are dropped, and nothing is relayed when no callback is set.
        if (msg != null) {
            if (listener != null) {
                listener.onReceiveMessage(msg);
            }
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        if (listener != null) {
            listener.onDisconnected();
        }
        // Cleared after the first inactive event, so later exceptions on this handler reach no
        // callback.
        listener = null;
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        super.handlerRemoved(ctx);
        Logger.info("handlerRemoved");
        // Removing this handler from the pipeline also closes the channel.
        ctx.close();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The superclass passes the exception on to the next handler; the callback is told
        // afterwards.
        super.exceptionCaught(ctx, cause);
        if (listener != null) {
            listener.hasException(cause);
            Logger.info("捕获到到连接异常：" + cause.toString());
        }
    }

    /**
     * 连接建立后触发
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        if (listener != null) {
            listener.onConnected();
        }
    }

    /**
     * 连接状态回调
     */
    public static abstract class SocketStateCallback {
        /**
         * 当连接时的回调
         */
        abstract void onConnected();

        /**
         * 当断开时的回调
         */
        abstract void onDisconnected();

        /**
         * 接收到消息
         */
        abstract void onReceiveMessage(YzMessage message);

        /**
         * 连接发生异常时的回调
         */
        abstract void hasException(Throwable cause);

    }

    /**
     * 心跳接口
     */
    public interface HeartBeatCreator {
        /**
         * MyChatService builds a new message on each call.
         */
        YzMessage heartbeat();
    }

}
