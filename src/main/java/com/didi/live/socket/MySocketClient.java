package com.didi.live.socket;

import com.didi.live.util.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.InetSocketAddress;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds one Netty channel and its own event loop group per instance; a new instance is made for
 * every connect attempt.
 */
public class MySocketClient {
    private String ip;
    private int port;
    private Channel channel;
    private NioEventLoopGroup loopGroup;

    public MySocketClient(String ip, int port) {
        this.ip = ip; this.port = port;
    }

    public boolean send(YzMessage yzMessage) {
        if (isConnected()){
            // The write is asynchronous; true means the message was handed to the channel, not
            // that it was delivered.
            channel.writeAndFlush(yzMessage);
            Logger.info("写入一个消息到通道中"+yzMessage.toString());
            return true;
        }else{
            Logger.info("写入消息发生异常");
            // A channel that is closed is torn down here, so the caller's next
            // connect starts fresh.
            if (channel != null) {
                channel.disconnect();
                channel.close();
            }
        }
        return false;
    }

    /**
     * 连接成功返回TRUE，失败返回FALSE
     */
    public boolean connect(ConnectHandler channelHandler) {
        // Fails fast instead of connecting to port 0; port 0 is the default when the port extra is
        // missing.
        if (StringUtils.isEmpty(ip) || port == 0) throw new RuntimeException("ip为空 或port == 0");
        loopGroup = new NioEventLoopGroup();
        Bootstrap b = new Bootstrap();
        b.group(loopGroup).channel(NioSocketChannel.class)
                .handler(channelHandler);

        boolean connected = false;
        try {
            // The channel is stored before it connects, so a send from channelActive (the auth)
            // finds it; sync() blocks the calling thread until the connect succeeds or fails.
            channel = b.register().sync().channel();
            channel.connect(new InetSocketAddress(ip, port)).sync();
            connected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed attempt shuts its own event loop group down, so the retry loop does not leak
        // threads.
        if (!connected)
            releaseAllConnectResource();

        return connected;
    }

    public boolean isConnected(){
        // Back-pressure (isWritable false) is no loss: writes queue until the buffer drains.
        return channel != null && channel.isOpen();
    }

    public void releaseAllConnectResource(){
        Logger.info("releaseAllConnectResource");
        if (channel != null){
            channel.disconnect();
            channel.close();
        }
        if (loopGroup != null){
            loopGroup.shutdownGracefully();
            loopGroup = null;
        }
    }


}
