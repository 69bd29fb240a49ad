// Stand-in for the app's IM socket server (the one socket/MyChatService connects to through
// socket/MySocketClient), which cannot be had: a local Netty TCP server speaking the app's own
// framing (socket/YZCodec, socket/YzMessage). It takes a client's auth (cid 1000) and answers it as
// a success, answers heartbeats (cid 0), acknowledges a received message that carries a msgid with
// cid 1003, hands a chat message (cid 2001-2004, with "touid") on to the client of its target uid as
// the push cid 2005 that helper/PushMessageDispatcher reads, and lets a run or test push a packet to
// a connected client. Everything it receives is recorded.
package com.didi.live.stubs.server;

import com.didi.live.entity.im.msgpush.BaseSingleMsg;
import com.didi.live.socket.YZCodec;
import com.didi.live.socket.YzMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StubImServer {

    private static final AttributeKey<Long> UID = AttributeKey.valueOf("stub.im.uid");

    // 已鉴权的连接：uid -> 通道
    private final Map<Long, Channel> clients = new ConcurrentHashMap<>();
    // 目标不在线时暂存的聊天推送，目标鉴权后送出
    private final Map<Long, List<YzMessage>> waiting = new HashMap<>();
    // 推送里 userinfo 用的用户资料
    private final Map<Long, BaseSingleMsg.UserinfoEntity> users = new ConcurrentHashMap<>();
    private final BlockingQueue<YzMessage> received = new LinkedBlockingQueue<>();
    private final Gson gson = new Gson();
    private NioEventLoopGroup group;
    private InetSocketAddress address;

    /**
     * 在回环地址上监听（port 为 0 时取空闲端口）；线程是守护线程，不拦住 JVM 退出
     */
    public synchronized InetSocketAddress start(int port) throws InterruptedException {
        group = new NioEventLoopGroup(2, new DefaultThreadFactory("stub-im", true));
        ServerBootstrap b = new ServerBootstrap();
        b.group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new YZCodec(), new ClientHandler());
                    }
                });
        Channel channel = b.bind(InetAddress.getLoopbackAddress(), port).sync().channel();
        address = (InetSocketAddress) channel.localAddress();
        return address;
    }

    /**
     * 监听地址的文字形式，即 ImIpAndPort.ip
     */
    public String getHost() {
        return address.getAddress().getHostAddress();
    }

    public int getPort() {
        return address.getPort();
    }

    /**
     * 登记一个用户的资料，转发聊天时作为发送者的 userinfo
     */
    public void putUser(long uid, BaseSingleMsg.UserinfoEntity info) {
        users.put(uid, info);
    }

    /**
     * 该 uid 当前有已鉴权的连接
     */
    public boolean isOnline(long uid) {
        Channel ch = clients.get(uid);
        return ch != null && ch.isActive();
    }

    /**
     * 把一个包推给 uid 的连接；不在线时返回 false。注意 YZCodec 要攒够 46 字节才解一帧，json 少于 4 字节的包
     * 要等下一帧到了才被客户端读到。
     */
    public boolean push(long uid, YzMessage msg) {
        Channel ch = clients.get(uid);
        if (ch == null || !ch.isActive()) {
            return false;
        }
        ch.writeAndFlush(msg);
        return true;
    }

    /**
     * 取出最早一个还没取过的、客户端发来的包（鉴权、心跳、回执、聊天...）；timeout 内没有时返回 null
     */
    public YzMessage takeReceived(long timeout, TimeUnit unit) throws InterruptedException {
        return received.poll(timeout, unit);
    }

    private class ClientHandler extends SimpleChannelInboundHandler<YzMessage> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, YzMessage msg) {
            received.add(msg);
            switch (msg.getCid()) {
                case 1000:
                    auth(ctx.channel(), msg);
                    break;
                case 0:
                    // 心跳
                    ctx.writeAndFlush(reply(0, msg.getUid(), null));
                    break;
                case 1003:
                    // 客户端的回执，不再回
                    break;
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                    forward(msg);
                    ack(ctx, msg);
                    break;
                default:
                    ack(ctx, msg);
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            Long uid = ctx.channel().attr(UID).get();
            if (uid != null) {
                clients.remove(uid, ctx.channel());
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    /**
     * 记下连接的 uid，回 code 1（MyChatService 认 1 或 -5 为成功），再送出等着它的聊天
     */
    private void auth(Channel ch, YzMessage msg) {
        long uid = msg.getUid();
        ch.attr(UID).set(uid);
        ch.writeAndFlush(reply(1000, uid, null));
        synchronized (waiting) {
            clients.put(uid, ch);
            List<YzMessage> pending = waiting.remove(uid);
            if (pending != null) {
                for (YzMessage m : pending) {
                    ch.writeAndFlush(m);
                }
            }
        }
    }

    /**
     * 带 msgid 的包回一个 1003，附同一 msgid
     */
    private void ack(ChannelHandlerContext ctx, YzMessage msg) {
        String msgid = field(msg, "msgid");
        if (msgid != null) {
            ctx.writeAndFlush(reply(1003, msg.getUid(), msgid));
        }
    }

    /**
     * 单聊：原 json 加上发送者 userinfo，以 cid 2005、extend1 = 原 cid 推给 touid
     */
    private void forward(YzMessage msg) {
        JsonObject json = parse(msg);
        if (json == null || !json.has("touid")) {
            return;
        }
        long to = Long.parseLong(json.get("touid").getAsString());
        BaseSingleMsg.UserinfoEntity sender = users.get(msg.getUid());
        if (sender == null) {
            sender = new BaseSingleMsg.UserinfoEntity();
            sender.uid = String.valueOf(msg.getUid());
        }
        json.add("userinfo", gson.toJsonTree(sender));
        YzMessage push = new YzMessage.Builder()
                .setCid(2005)
                .setExtend1(msg.getCid())
                .setUid(to)
                .setJson(json.toString())
                .build();
        synchronized (waiting) {
            if (!push(to, push)) {
                List<YzMessage> list = waiting.get(to);
                if (list == null) {
                    list = new ArrayList<>();
                    waiting.put(to, list);
                }
                list.add(push);
            }
        }
    }

    private static YzMessage reply(int cid, long uid, String msgid) {
        JsonObject json = new JsonObject();
        json.addProperty("code", 1);
        if (msgid != null) {
            json.addProperty("msgid", msgid);
        }
        return new YzMessage.Builder().setCid(cid).setUid(uid).setJson(json.toString()).build();
    }

    private static String field(YzMessage msg, String key) {
        JsonObject json = parse(msg);
        if (json == null || !json.has(key) || json.get(key).isJsonNull()) {
            return null;
        }
        String value = json.get(key).getAsString();
        return value.isEmpty() ? null : value;
    }

    private static JsonObject parse(YzMessage msg) {
        try {
            return JsonParser.parseString(msg.getJson()).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
