// Stand-in for the app's whole backend (its HTTP server and its IM socket server, neither of which
// can be had): starts StubImServer and StubHttpServer once per JVM, points the app at the HTTP one
// (system property live.api.host, read by api/ApiConfig) and serves the data set in stubs/data
// (afresh on each start), with the IM server's address in the URL_IM_IP_AND_PORT reply; also starts
// StubRoomServer (the live-room socket) with its address in the URL_CREATE_ANCHOR_LIVE and
// URL_ADD_LIVE_STREAMING replies, and gives it the data set's users and room anchors.
package com.didi.live.stubs.server;

import com.didi.live.api.ApiConfig;
import com.didi.live.entity.im.msgpush.BaseSingleMsg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

public final class StubBackend {

    /**
     * 默认数据集目录，相对于工作目录（项目根目录）
     */
    public static final String DATA_DIR = "stubs/data";

    private static StubHttpServer http;
    private static StubImServer im;
    private static StubRoomServer room;

    private StubBackend() {
    }

    /**
     * 用 stubs/data 的数据集启动，返回 HTTP 根地址；再次调用返回同一地址，回复重置为数据集
     */
    public static String start() {
        return start(new File(DATA_DIR));
    }

    /**
     * 启动两个服务并设好 live.api.host（每个 JVM 一次）。必须在 ApiConfig 被加载之前调用：ApiConfig.API_HOST 只在加载时读一次。
     * 每次调用都把 HTTP 服务的回复重置为该数据集、清空请求记录，这样一个测试给的回复不会留给下一个测试。
     */
    public static synchronized String start(File dataDir) {
        try {
            if (http == null) {
                StubImServer imServer = new StubImServer();
                imServer.start(0);
                StubHttpServer httpServer = new StubHttpServer();
                String baseUrl = httpServer.start(0);
                System.setProperty("live.api.host", baseUrl);
                // 账号与支付、找回密码的服务器也由同一个 HTTP 服务代替（路径互不相同）
                System.setProperty("live.accounts.host", baseUrl);
                System.setProperty("live.recovery.host", baseUrl);
                if (!baseUrl.equals(ApiConfig.API_HOST)) {
                    throw new IllegalStateException("ApiConfig was loaded before StubBackend.start(): API_HOST is "
                            + ApiConfig.API_HOST);
                }
                registerUsers(imServer, dataDir);
                im = imServer;
                room = new StubRoomServer();
                room.start(0);
                http = httpServer;
            }
            http.reset();
            http.loadDataSet(dataDir);

            // IM 地址：数据集里的回复加上实际监听的 ip 和 port
            JsonObject imReply = JsonParser.parseString(
                    StubHttpServer.readText(new File(dataDir, "URL_IM_IP_AND_PORT.json"))).getAsJsonObject();
            imReply.addProperty("ip", im.getHost());
            imReply.addProperty("port", im.getPort());
            http.respond(ApiConfig.URL_IM_IP_AND_PORT, imReply.toString());
            // 直播间地址：开播和进房的回复加上房间服务器的 ip 和 port
            for (String name : new String[]{"URL_CREATE_ANCHOR_LIVE", "URL_ADD_LIVE_STREAMING"}) {
                JsonObject reply = JsonParser.parseString(
                        StubHttpServer.readText(new File(dataDir, name + ".json"))).getAsJsonObject();
                reply.addProperty("ip", room.getHost());
                reply.addProperty("port", room.getPort());
                http.respond(StubHttpServer.urlOf(name), reply.toString());
            }
            room.reset();
            registerRoomUsers(dataDir);
            return http.getBaseUrl();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub backend failed to start", e);
        }
    }

    public static StubHttpServer http() {
        return http;
    }

    public static StubImServer im() {
        return im;
    }

    public static StubRoomServer room() {
        return room;
    }

    /**
     * 数据集里的自己、好友和首页房间的主播登记给房间服务器（房间号就是主播 uid）
     */
    private static void registerRoomUsers(File dataDir) throws IOException {
        String[][] lists = {{"URL_SYNC_SELF_USER", "user"}, {"URL_GET_FRIEND_LIST", "friends"},
                {"URL_HOME_PAGE_HOUSES", "rooms"}};
        for (String[] list : lists) {
            File file = new File(dataDir, list[0] + ".json");
            if (!file.isFile()) {
                continue;
            }
            JsonElement e = JsonParser.parseString(StubHttpServer.readText(file)).getAsJsonObject().get(list[1]);
            JsonArray users = e == null ? new JsonArray() : e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e != null && e.isJsonObject()) {
                users.add(e);
            }
            for (JsonElement u : users) {
                room.putUser(u.getAsJsonObject().get("uid").getAsLong(), u.getAsJsonObject());
            }
        }
    }

    /**
     * 数据集里的自己（URL_SYNC_SELF_USER 的 user）和好友（URL_GET_FRIEND_LIST 的 friends）登记给 IM 服务，
     * 作为单聊推送里发送者的 userinfo
     */
    private static void registerUsers(StubImServer imServer, File dataDir) throws IOException {
        File self = new File(dataDir, "URL_SYNC_SELF_USER.json");
        if (self.isFile()) {
            JsonObject user = JsonParser.parseString(StubHttpServer.readText(self)).getAsJsonObject()
                    .getAsJsonObject("user");
            if (user != null) {
                register(imServer, user);
            }
        }
        File friends = new File(dataDir, "URL_GET_FRIEND_LIST.json");
        if (friends.isFile()) {
            JsonArray list = JsonParser.parseString(StubHttpServer.readText(friends)).getAsJsonObject()
                    .getAsJsonArray("friends");
            if (list != null) {
                for (JsonElement f : list) {
                    register(imServer, f.getAsJsonObject());
                }
            }
        }
    }

    private static void register(StubImServer imServer, JsonObject user) {
        BaseSingleMsg.UserinfoEntity info = new BaseSingleMsg.UserinfoEntity();
        info.uid = user.get("uid").getAsString();
        info.nickname = text(user, "nickname");
        info.face = text(user, "face");
        info.constellation = text(user, "constellation");
        info.sex = user.has("sex") ? user.get("sex").getAsInt() : 0;
        info.age = user.has("age") ? user.get("age").getAsInt() : 0;
        imServer.putUser(Long.parseLong(info.uid), info);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
