/*
 * Tests YZCodec over a real socket and in memory. The first test starts a one-thread Netty server
 * on a loopback port whose pipeline decodes with YZCodec, records each message and answers with
 * the same cid and uid and a JSON echoing the sid. MySocketClient connects, sends a message, and
 * its callback collects the reply. The second test encodes one message on an EmbeddedChannel and
 * feeds the frame to a second channel in two pieces.
 */
package com.didi.live.socket;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The IM socket client: MySocketClient frames a YzMessage with YZCodec to a server and decodes
 * the server's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    @Test
    public void clientSendsAFrameAndDecodesTheReply() throws Exception {
        final BlockingQueue<YzMessage> atServer = new LinkedBlockingQueue<>();
        NioEventLoopGroup group = new NioEventLoopGroup(1);
        // Binding port 0 lets the system pick a free port; the client reads it back from
        // localAddress.
        Channel server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new YZCodec(), new SimpleChannelInboundHandler<YzMessage>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, YzMessage msg) {
                                atServer.add(msg);
                                // Echoing getSid lets the client check that the reply answers this
                                // very message.
                                ctx.writeAndFlush(new YzMessage.Builder().setCid(msg.getCid()).setUid(msg.getUid())
                                        .setJson("{\"code\":1,\"echo\":\"" + msg.getSid() + "\"}").build());
                            }
                        });
                    }
                }).bind(new InetSocketAddress("127.0.0.1", 0)).sync().channel();

        final BlockingQueue<YzMessage> atClient = new LinkedBlockingQueue<>();
        MySocketClient client = new MySocketClient("127.0.0.1", ((InetSocketAddress) server.localAddress()).getPort());
        try {
            // Only received messages are needed; the other callbacks do nothing.
            assertTrue(client.connect(new ConnectHandler.ConnectHandlerBuilder().socketStateCallback(
                    new MessageHandler.SocketStateCallback() {
                        void onConnected() {
                        }

                        void onDisconnected() {
                        }

                        void onReceiveMessage(YzMessage message) {
                            atClient.add(message);
                        }

                        void hasException(Throwable cause) {
                        }
                    }).build()));
            // addKV puts the token into the JSON body, which must reach the server unchanged.
            YzMessage sent = new YzMessage.Builder().setCid(1000).setUid(42).addKV("token", "abc").build();
            assertTrue(client.send(sent));

            // Each queue is polled for up to 5 s; null means nothing arrived in time.
            YzMessage received = atServer.poll(5, TimeUnit.SECONDS);
            assertNotNull(received);
            assertEquals(1000, received.getCid());
            assertEquals(42, received.getUid());
            assertEquals(sent.getJson(), received.getJson());

            YzMessage reply = atClient.poll(5, TimeUnit.SECONDS);
            assertNotNull(reply);
            assertEquals(1000, reply.getCid());
            // The reply JSON must equal exactly what the server wrote for the sent sid.
            assertEquals("{\"code\":1,\"echo\":\"" + sent.getSid() + "\"}", reply.getJson());
        } finally {
            // Runs even when an assertion fails: the client is released first, then the server
            // channel is closed and the event loop group shut down.
            client.releaseAllConnectResource();
            server.close();
            group.shutdownGracefully();
        }
    }

    @Test
    public void aFrameSplitAcrossReadsIsDecodedOnceComplete() {
        YzMessage message = new YzMessage.Builder().setCid(2001).setUid(7).setJson("{\"content\":\"hi\"}").build();
        EmbeddedChannel out = new EmbeddedChannel(new YZCodec());
        out.writeOutbound(message);
        // readOutbound returns the encoded frame as a ByteBuf.
        ByteBuf frame = (ByteBuf) out.readOutbound();

        EmbeddedChannel in = new EmbeddedChannel(new YZCodec());
        // The first piece is the header plus 3 body bytes; readBytes advances frame's reader
        // index, so the second write passes only the rest.
        in.writeInbound(Unpooled.copiedBuffer(frame.readBytes(Protocol.PROTOCOL_HEAD_LEN + 3)));
        // With the body incomplete the decoder emits nothing.
        assertNull(in.readInbound());
        in.writeInbound(Unpooled.copiedBuffer(frame));
        // Once the rest arrives, one message is decoded with the original cid, uid and JSON.
        YzMessage decoded = (YzMessage) in.readInbound();
        assertEquals(2001, decoded.getCid());
        assertEquals(7, decoded.getUid());
        assertEquals("{\"content\":\"hi\"}", decoded.getJson());
    }
}
