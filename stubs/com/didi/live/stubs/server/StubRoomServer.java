// Stand-in for the app's live-room socket server (the one socket/MyRoomService connects to with the
// ip and port of the URL_CREATE_ANCHOR_LIVE / URL_ADD_LIVE_STREAMING replies), which cannot be had: a
// local Netty TCP server speaking the app's own framing (socket/YZCodec, socket/YzMessage), every
// packet tagged with its room id in extend1. A room's id is its anchor's uid. It answers an enter
// (cid 10000) or rejoin (8888) with the room's EnterRoomResult, built from the anchor's profile and
// what a run gave for that room, and tells the room's other clients (10024, with a chat tip); answers 10021 with the
// room's online members a page at a time; relays a chat line (10002, answered to the sender with
// its diamonds in holder.diamond, to the others as 9999 type 1), likes (11003), mutes (10016 to the
// room, 10017 to the muted user) and the anchor's 11000 and 11004 to the room's other clients;
// answers heartbeats (cid 0) and tells the room when a client leaves (10001). A run or test can push
// a packet to a room, and have a room refuse its enters (another code, no enter result; the client
// still hears the room's pushes). Everything it receives is recorded.
package com.didi.live.stubs.server;

import com.didi.live.socket.YZCodec;
import com.didi.live.socket.YzMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StubRoomServer {

    /**
     * 10021 每页的人数
     */
    public static final int PAGE_SIZE = 10;

    private static final AttributeKey<Long> UID = AttributeKey.valueOf("stub.room.uid");
    private static final AttributeKey<Integer> ROOM = AttributeKey.valueOf("stub.room.id");

    // uid -> 资料（nickname, face, level, lev, sex, age, isnew, diamond ...）
    private final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    // 房间号 -> 给定的房间资料（并入进房结果），其中 online 是没有连接的在线观众
    private final Map<Integer, JsonObject> rooms = new ConcurrentHashMap<>();
    // 房间号 -> 房间里的连接，按进入顺序
    private final Map<Integer, List<Channel>> clients = new ConcurrentHashMap<>();
    // 房间号 -> 被禁言的 uid
    private final Map<Integer, Set<Long>> gagged = new ConcurrentHashMap<>();
    // 房间号 -> 主播状态（11004 的 state）
    private final Map<Integer, Integer> liveStates = new ConcurrentHashMap<>();
    // 房间号 -> 进房时回的拒绝（code 和 msg）
    private final Map<Integer, JsonObject> refusals = new ConcurrentHashMap<>();
    private final BlockingQueue<YzMessage> received = new LinkedBlockingQueue<>();
    private NioEventLoopGroup group;
    private InetSocketAddress address;

    /**
     * 在回环地址上监听（port 为 0 时取空闲端口）；线程是守护线程，不拦住 JVM 退出
     */
    public synchronized InetSocketAddress start(int port) throws InterruptedException {
        group = new NioEventLoopGroup(2, new DefaultThreadFactory("stub-room", true));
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

    public String getHost() {
        return address.getAddress().getHostAddress();
    }

    public int getPort() {
        return address.getPort();
    }

    /**
     * 登记一个用户的资料：成员列表、聊天和进房广播里的用户信息，以及他当主播的房间的主播信息
     */
    public void putUser(long uid, JsonObject profile) {
        JsonObject user = profile.deepCopy();
        user.addProperty("uid", uid);
        users.put(uid, user);
    }

    /**
     * 给一个房间的资料（bonds, num, liked, hasfamily, guard, introduce ...），并入进房结果；
     * 其中 "online"（用户资料的数组）是在房间里、但不经这个服务器连接的观众
     */
    public void putRoom(int roomId, JsonObject room) {
        rooms.put(roomId, room.deepCopy());
    }

    /**
     * 之后进这个房间都回这个 code（不是 1）和 msg，不给进房结果；连接仍在房间里，收得到房间的推送
     */
    public void refuseEnter(int roomId, int code, String msg) {
        JsonObject refusal = new JsonObject();
        refusal.addProperty("code", code);
        refusal.addProperty("msg", msg);
        refusals.put(roomId, refusal);
    }

    /**
     * 忘掉给过的房间、禁言、主播状态和拒绝进房，断开所有连接，清空收到的包（登记的用户保留）
     */
    public void reset() {
        rooms.clear();
        gagged.clear();
        liveStates.clear();
        refusals.clear();
        received.clear();
        for (List<Channel> list : clients.values()) {
            for (Channel ch : list) {
                ch.close();
            }
        }
        clients.clear();
    }

    /**
     * 该 uid 在该房间里有连接
     */
    public boolean isInRoom(int roomId, long uid) {
        for (Channel ch : room(roomId)) {
            if (ch.isActive() && Long.valueOf(uid).equals(ch.attr(UID).get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把一个包推给房间里的每个连接（extend1 改成房间号），返回推到的连接数
     */
    public int push(int roomId, YzMessage msg) {
        msg.setExtend1(roomId);
        return send(roomId, msg, null);
    }

    /**
     * 取出最早一个还没取过的、客户端发来的包；timeout 内没有时返回 null
     */
    public YzMessage takeReceived(long timeout, TimeUnit unit) throws InterruptedException {
        return received.poll(timeout, unit);
    }

    private class ClientHandler extends SimpleChannelInboundHandler<YzMessage> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, YzMessage msg) {
            received.add(msg);
            Channel ch = ctx.channel();
            JsonObject json = parse(msg);
            switch (msg.getCid()) {
                case 10000:
                case 8888:
                    enter(ch, msg, json);
                    break;
                case 0:
                    // 心跳
                    ch.writeAndFlush(packet(0, msg.getExtend1(), new JsonObject()));
                    break;
                case 10001:
                    leave(ch);
                    break;
                case 10021:
                    members(ch, json);
                    break;
                case 10002:
                    chat(ch, json);
                    break;
                case 11003:
                    like(ch);
                    break;
                case 10016:
                    gag(ch, json);
                    break;
                case 11000:
                case 11004:
                    anchorState(ch, msg, json);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            leave(ctx.channel());
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }

    /**
     * 进房（json 里的 roomId，或包的 extend1）：房间号是已登记的主播 uid 时回 code 1 和进房结果，并告诉房间里其他人
     * （房间拒绝进房时只回给定的 code 和 msg）；否则回 code 0
     */
    private void enter(Channel ch, YzMessage msg, JsonObject json) {
        int roomId = json.has("roomId") ? json.get("roomId").getAsInt() : msg.getExtend1();
        long uid = msg.getUid();
        leave(ch);
        JsonObject anchor = users.get((long) roomId);
        if (anchor == null) {
            JsonObject fail = new JsonObject();
            fail.addProperty("code", 0);
            fail.addProperty("msg", "直播间不存在");
            ch.writeAndFlush(packet(msg.getCid(), roomId, fail));
            return;
        }
        ch.attr(UID).set(uid);
        ch.attr(ROOM).set(roomId);
        room(roomId).add(ch);
        if (refusals.containsKey(roomId)) {
            ch.writeAndFlush(packet(msg.getCid(), roomId, refusals.get(roomId)));
            return;
        }

        JsonObject result = new JsonObject();
        result.addProperty("roomId", roomId);
        result.addProperty("owner", roomId);
        result.addProperty("name", text(anchor, "nickname"));
        result.addProperty("nickname", text(anchor, "nickname"));
        result.addProperty("face", text(anchor, "face"));
        result.addProperty("faceimg", text(anchor, "faceimg"));
        result.addProperty("level", number(anchor, "level"));
        result.addProperty("introduce", text(anchor, "introduce"));
        JsonObject given = rooms.get(roomId);
        if (given != null) {
            for (Map.Entry<String, JsonElement> e : given.entrySet()) {
                if (!e.getKey().equals("online")) {
                    result.add(e.getKey(), e.getValue());
                }
            }
        }
        Integer state = liveStates.get(roomId);
        if (state != null) {
            result.addProperty("livestate", state);
        }
        result.addProperty("gag", gags(roomId).contains(uid));
        result.addProperty("code", 1);
        result.addProperty("msg", "");
        ch.writeAndFlush(packet(msg.getCid(), roomId, result));

        JsonObject someone = new JsonObject();
        someone.addProperty("code", 1);
        someone.addProperty("num", onlineMembers(roomId).size());
        someone.add("user", member(roomId, uid));
        // 聊天区的进房提示：昵称上色
        String nickname = text(profile(uid), "nickname");
        JsonObject tips = new JsonObject();
        tips.addProperty("msg", nickname + " 进入了直播间");
        JsonArray color = new JsonArray();
        color.add("FFCC00");
        JsonArray mark = new JsonArray();
        mark.add("0-" + Math.max(0, nickname.length() - 1));
        tips.add("color", color);
        tips.add("mark", mark);
        someone.add("tips", tips);
        send(roomId, packet(10024, roomId, someone), ch);
    }

    /**
     * 离开房间：从房间里拿走，并告诉其他人（10001，uid 和剩下的人数）
     */
    private void leave(Channel ch) {
        Integer roomId = ch.attr(ROOM).getAndSet(null);
        if (roomId == null) {
            return;
        }
        room(roomId).remove(ch);
        JsonObject left = new JsonObject();
        left.addProperty("code", 1);
        left.addProperty("uid", ch.attr(UID).get());
        left.addProperty("num", onlineMembers(roomId).size());
        send(roomId, packet(10001, roomId, left), ch);
    }

    /**
     * 在线成员（主播除外）：先是给定的 online，再按进入顺序是连接着的观众；count 是客户端已经有的人数，回下一页
     */
    private void members(Channel ch, JsonObject json) {
        Integer roomId = ch.attr(ROOM).get();
        if (roomId == null) {
            return;
        }
        int from = json.has("count") ? json.get("count").getAsInt() : 0;
        List<JsonObject> all = onlineMembers(roomId);
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            page.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.add("users", page);
        ch.writeAndFlush(packet(10021, roomId, reply));
    }

    /**
     * 聊天：被禁言的回 code 0；弹幕（danmu 1）花 1 钻石，钻石不够回 code 0。成功时回发送者 code 1 和他的钻石，
     * 其他人收到 9999 的 type 1 文字消息
     */
    private void chat(Channel ch, JsonObject json) {
        Integer roomId = ch.attr(ROOM).get();
        if (roomId == null) {
            return;
        }
        long uid = ch.attr(UID).get();
        JsonObject sender = profile(uid);
        int danmu = json.has("danmu") ? json.get("danmu").getAsInt() : 0;
        int diamond = number(sender, "diamond");
        JsonObject reply = new JsonObject();
        if (gags(roomId).contains(uid)) {
            reply.addProperty("code", 0);
            reply.addProperty("msg", "您已被禁言");
        } else if (danmu == 1 && diamond < 1) {
            reply.addProperty("code", 0);
            reply.addProperty("msg", "钻石不足");
        } else {
            if (danmu == 1) {
                diamond--;
                sender.addProperty("diamond", diamond);
            }
            reply.addProperty("code", 1);
            JsonObject text = new JsonObject();
            text.addProperty("type", 1);
            text.addProperty("uid", uid);
            text.addProperty("msg", text(json, "message"));
            text.addProperty("danmu", danmu);
            text.addProperty("nickname", text(sender, "nickname"));
            text.addProperty("face", text(sender, "face"));
            text.addProperty("level", number(sender, "level"));
            text.addProperty("lev", number(sender, "lev"));
            text.addProperty("sex", number(sender, "sex"));
            text.addProperty("isnew", number(sender, "isnew"));
            JsonObject wrap = new JsonObject();
            wrap.add("msg", text);
            send(roomId, packet(9999, roomId, wrap), ch);
        }
        JsonObject holder = new JsonObject();
        holder.addProperty("diamond", diamond);
        reply.add("holder", holder);
        ch.writeAndFlush(packet(10002, roomId, reply));
    }

    /**
     * 点赞：其他人收到 num 1
     */
    private void like(Channel ch) {
        Integer roomId = ch.attr(ROOM).get();
        if (roomId == null) {
            return;
        }
        JsonObject like = new JsonObject();
        like.addProperty("code", 1);
        like.addProperty("num", 1);
        send(roomId, packet(11003, roomId, like), ch);
    }

    /**
     * 禁言 toUid：只有主播能禁言，否则回 code 0。成功时房间里每个人收到 10016（code 1，uid），被禁言的人收到 10017
     */
    private void gag(Channel ch, JsonObject json) {
        Integer roomId = ch.attr(ROOM).get();
        if (roomId == null || !json.has("toUid")) {
            return;
        }
        long target = json.get("toUid").getAsLong();
        JsonObject result = new JsonObject();
        result.addProperty("uid", target);
        if (ch.attr(UID).get() != roomId.longValue()) {
            result.addProperty("code", 0);
            result.addProperty("msg", "只有主播能禁言");
            ch.writeAndFlush(packet(10016, roomId, result));
            return;
        }
        gags(roomId).add(target);
        result.addProperty("code", 1);
        result.addProperty("msg", "");
        send(roomId, packet(10016, roomId, result), null);
        JsonObject pushed = new JsonObject();
        pushed.addProperty("code", 1);
        pushed.addProperty("uid", target);
        pushed.addProperty("gaguid", roomId);
        pushed.addProperty("nickname", text(profile(target), "nickname"));
        for (Channel c : room(roomId)) {
            if (Long.valueOf(target).equals(c.attr(UID).get())) {
                c.writeAndFlush(packet(10017, roomId, pushed));
            }
        }
    }

    /**
     * 主播的视频 id（11000）和状态（11004）原样转给其他人；状态记下，之后进房的人在 livestate 里拿到
     */
    private void anchorState(Channel ch, YzMessage msg, JsonObject json) {
        Integer roomId = ch.attr(ROOM).get();
        if (roomId == null || ch.attr(UID).get() != roomId.longValue()) {
            return;
        }
        if (msg.getCid() == 11004 && json.has("state")) {
            liveStates.put(roomId, json.get("state").getAsInt());
        }
        json.addProperty("code", 1);
        send(roomId, packet(msg.getCid(), roomId, json), ch);
    }

    private List<JsonObject> onlineMembers(int roomId) {
        List<JsonObject> all = new ArrayList<>();
        JsonObject given = rooms.get(roomId);
        if (given != null && given.has("online")) {
            for (JsonElement e : given.getAsJsonArray("online")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("gag", gags(roomId).contains(m.get("uid").getAsLong()) ? 1 : 0);
                all.add(m);
            }
        }
        for (Channel ch : room(roomId)) {
            long uid = ch.attr(UID).get();
            if (uid != roomId) {
                all.add(member(roomId, uid));
            }
        }
        return all;
    }

    private JsonObject member(int roomId, long uid) {
        JsonObject p = profile(uid);
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("nickname", text(p, "nickname"));
        m.addProperty("face", text(p, "face"));
        m.addProperty("level", number(p, "level"));
        m.addProperty("sex", number(p, "sex"));
        m.addProperty("age", number(p, "age"));
        m.addProperty("isnew", number(p, "isnew"));
        m.addProperty("gag", gags(roomId).contains(uid) ? 1 : 0);
        return m;
    }

    private JsonObject profile(long uid) {
        JsonObject p = users.get(uid);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("uid", uid);
            users.put(uid, p);
        }
        return p;
    }

    /**
     * 发给房间里除 except 外的每个连接，返回发出的个数
     */
    private int send(int roomId, YzMessage msg, Channel except) {
        int n = 0;
        for (Channel ch : room(roomId)) {
            if (ch != except && ch.isActive()) {
                ch.writeAndFlush(msg);
                n++;
            }
        }
        return n;
    }

    private List<Channel> room(int roomId) {
        List<Channel> list = clients.get(roomId);
        if (list == null) {
            clients.putIfAbsent(roomId, new CopyOnWriteArrayList<Channel>());
            list = clients.get(roomId);
        }
        return list;
    }

    private Set<Long> gags(int roomId) {
        Set<Long> set = gagged.get(roomId);
        if (set == null) {
            gagged.putIfAbsent(roomId, ConcurrentHashMap.<Long>newKeySet());
            set = gagged.get(roomId);
        }
        return set;
    }

    private static YzMessage packet(int cid, int roomId, JsonObject json) {
        return new YzMessage.Builder().setCid(cid).setExtend1(roomId).setJson(json.toString()).build();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static JsonObject parse(YzMessage msg) {
        try {
            return JsonParser.parseString(msg.getJson()).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
