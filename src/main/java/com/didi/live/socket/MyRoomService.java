/*
 * Runs one live-room socket session on top of SocketService: a startup intent stores the room id
 * and server address, then connects or, if already connected, sends the enter-room request at
 * once. Every outgoing packet and heartbeat is stamped with the current room id. verifyMsg drops
 * any packet whose stamp is -1 or differs from that id, and onReceiveMessage discards replies for
 * other rooms. The alreadyInRoom flag, set only by a successful enter or reconnect reply, decides
 * whether a fresh connection sends an enter (cid 10000) or a reconnect (cid 8888). A heartbeat
 * stops the service after more than five minutes in the background.
 */
package com.didi.live.socket;

import android.content.Intent;

import com.didi.live.aidl.ImMessage;
import com.didi.live.base.BaseEntity.BaseSocketPacket;
import com.didi.live.helper.RoomMessageHandler;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.UserSession;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * 直播间独立的服务。进入房间就会连接
 */
public class MyRoomService extends SocketService{

    protected ConcurrentLinkedQueue<BaseSocketPacket> needRetryQueue = new ConcurrentLinkedQueue<>();
    /**
     * Becomes true only when a cid 10000 or 8888 reply carries code 1, and is reset to false on
     * each startup intent; after a connect it picks reconnectToRoom over enterRoom.
     */
    private boolean alreadyInRoom = false;

    /**
     * -1 means no room: enter/reconnect is skipped, and verifyMsg rejects every packet, since
     * sendMsg stamps it with -1.
     */
    private int roomId;
    /**
     * Stays 0 until a heartbeat first sees the app in the foreground; while it is 0, the
     * background shutdown in heartbeat cannot fire.
     */
    private long onForegroundTime;//最近一次在前台的时间


    public static final String
            EXTRA_MSG = "msg",
            EXTRA_IP = "ip",
            EXTRA_PORT = "port",
            EXTRA_ROOM_ID = "bar_id",
    //
    ACTION_STARTUP = "com.yazhai.live.action_startup",
            ACTION_SEND_MSG = "com.yazhai.live.action_send_msg",
            ACTION_UNREGISTER_ROOM_ID_ON_SERVICE = "com.yazhai.live.unregister_room_id"
            ;


    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("RoomService-->>"+"onStartCommand");
        if (intent != null && intent.getAction() != null)
            switch (intent.getAction()) {
                case ACTION_STARTUP:
                    roomId = intent.getIntExtra(EXTRA_ROOM_ID, -1);
                    ip = intent.getStringExtra(EXTRA_IP);
                    Logger.warn("TestTTT进入新的包房，仅接受Id："+roomId);
                    port = intent.getIntExtra(EXTRA_PORT, 0);
                    Logger.warn("roomId改成:" + roomId);
                    // Reset so that a new room is joined with an enter request, not a reconnect to
                    // the previous one.
                    alreadyInRoom = false;
                    if (!isConnected()) {
                        // When not connected, onConnected sends enterRoom once the connection is
                        // up, because alreadyInRoom is false.
                        startConnect(ip, port);
                    } else {
                       enterRoom();
                    }
                    break;
                case ACTION_SEND_MSG:
                    // Queued rather than sent now; the send loop stamps, verifies and writes it in
                    // order.
                    sendMsg((ImMessage) intent.getParcelableExtra(EXTRA_MSG), false);
                break;
                case ACTION_UNREGISTER_ROOM_ID_ON_SERVICE:
                    Logger.warn("TestTTT退出当前的包房，不接受任何消息");
                    // Must run before roomId becomes -1: sendMsg stamps the leave packet with the
                    // current id, and verifyMsg would reject a -1 stamp.
                    leaveRoom();
                    roomId = -1;
                    // Drops queued packets so nothing meant for the old room goes out later.
                    msgQueues.clear();
                    break;
            }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends cid 10001 at once and only if connected; otherwise nothing is sent and no leave is
     * queued.
     */
    private void leaveRoom() {
        BaseSocketPacket msg = new BaseSocketPacket();
        msg.message = new YzMessage.Builder()
                .setCid(10001)
                .setUid(UserSession.getLoginUid()).build();
        if (isConnected()) {
            sendMsg(msg, true);
        }
    }

    @Override
    protected void onDisconnect() {

    }

    @Override
    protected boolean verifyMsg(BaseSocketPacket baseSocketPacket) {
        if ( baseSocketPacket != null && baseSocketPacket.message != null ) {
            // Example: with roomId 42, a packet stamped 42 passes and one stamped 7 is dropped;
            // with roomId -1 every packet fails. The base class treats a rejected packet as
            // handled, so it is removed from the queue rather than retried.
            if (baseSocketPacket.message.getExtend1() == -1 || baseSocketPacket.message.getExtend1() != roomId) {
                Logger.error("消息不合法:roomid:"+roomId+" extend1="+baseSocketPacket.message.getExtend1());
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void doSthOnQueueLooper() {

    }

    @Override
    protected void onConnected() {
        // Joins the room first, then starts the queue send loop on the base class's single worker
        // thread.
        reconnectRoomOrEnterRoom();
        startSendMessagesAndHeartbeat(SocketConstant.LIVE_HEARTBEAT_GAP_MILLS, heartbeat());
    }

    private void reconnectRoomOrEnterRoom() {
        // No room is selected after an unregister intent, so a reconnect only restores the socket.
        if (roomId != -1){
            if (!alreadyInRoom) {
                enterRoom();
                Logger.info("进入调用进入包房接口");
            } else {
                reconnectToRoom();
                Logger.info("进入调用重连包房接口");
            }
        }
    }

    private void reconnectToRoom() {
        YzMessage msg = new YzMessage.Builder()
                .setUid(UserSession.getLoginUid())
                .setCid(8888).build();
        BaseSocketPacket bs = new BaseSocketPacket();
        bs.message = msg;
        sendMsg(bs, true);
    }

    @Override protected boolean sendMsg(BaseSocketPacket baseSocketPacket, boolean immediate) {
        // Overwrites extend1 with the current room id, so the stamp reflects the room at send
        // time, not at creation.
        if (baseSocketPacket != null )
            baseSocketPacket.message.setExtend1(roomId);
        return super.sendMsg(baseSocketPacket, immediate);
    }

    /**
     * The token and room id go as key/values; the cid 10000 reply sets alreadyInRoom when its code
     * is 1.
     */
    private void enterRoom(){
        YzMessage msgEnter = new YzMessage.Builder()
                .setUid(UserSession.getLoginUid())
                .setCid(10000)
                .addKV("token", UserSession.getToken())
                .addKV("roomId", roomId).build();
        BaseSocketPacket bs = new BaseSocketPacket();
        bs.message = msgEnter;
        sendMsg(bs, true);
    }

    @Override
    protected ConnectHandler getConnectHandler() {
        // Reports socket events to the base callback and uses this service's heartbeat(), so
        // heartbeats carry the room id.
        return new ConnectHandler.ConnectHandlerBuilder()
                .socketStateCallback(callback)
                .heartBeat(SocketConstant.LIVE_HEARTBEAT_GAP_MILLS)
                .heartBeatDataCreator(this)
                .build();
    }



    @Override
    protected void onReceiveMessage(YzMessage message) {
        if (message != null){
            Logger.warn("TestTTT收到包房"+ message.getExtend1()+"的消息,，当前仅接受"+roomId+" 的消息");
            Logger.info("收到包房服务的返回：" + message.toString());
            // Replies stamped for another room, for example after switching rooms, are logged and
            // dropped.
            if (message.getExtend1() != roomId) {
                Logger.error("返回的RoomId不是我进入的包房，抛弃==>"+message.getExtend1()+" 我进入的包房是："+roomId);
            }else {
                String json = message.getJson();
                try {
                    // If the JSON fails to parse, the exception is caught and printed below, so
                    // the message is not dispatched.
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt gives 0 when "code" is absent, which leaves alreadyInRoom unchanged.
                    int codeJsonCode = jsonObject.optInt("code");
                    // Cids not listed here are silently ignored.
                    switch (message.getCid()) {
                        case 10000:
                        case 8888:
                            // The boolean tells the handler whether this was a fresh enter (10000)
                            // or a reconnect (8888).
                            RoomMessageHandler.handleEnterRoom(message, message.getCid() == 10000);
                            if (codeJsonCode == 1) alreadyInRoom = true;
                            break;
                        case 10001:
                            RoomMessageHandler.onLeaveRoom(message);
                            break;
                        case 9999:
                            RoomMessageHandler.handleMessage(message);
                            break;
                        case 10002:
                            RoomMessageHandler.onUserAssetUpdate(message);
                            break;
                        case 10016:
                            RoomMessageHandler.onGagResult(message);
                            break;
                        case 10017:
                            RoomMessageHandler.onSomeoneBeGag(message);
                            break;
                        case 10018:
                            RoomMessageHandler.onResultMessage(message);
                            break;
                        case 10019:
                            RoomMessageHandler.onSomeoneBeKickout(message);
                            break;
                        case 10021:
                            RoomMessageHandler.onGetAllOnlineMember(message);
                            break;
                        case 10023:
                            RoomMessageHandler.onGiftChange(message);
                    break;
                        case 10024:
                            RoomMessageHandler.onSomeoneEnterRoom(message);
                            break;
                        case 10030:
                            RoomMessageHandler.onCancelGag(message);
                            break;
                        case 10032:
                            RoomMessageHandler.onIgnored(message);
                            break;
                        case 10036:
                            RoomMessageHandler.onSendGift(message);
                            break;
                        case 11003:
                            RoomMessageHandler.onLike(message);
                            break;
                        case 11001:
                            RoomMessageHandler.onEndLive(message);
                            break;
                        case 11002:
                            RoomMessageHandler.onEntityPush(message);
                            break;
                        case 11004:
                            RoomMessageHandler.onLiveStateChange(message);
                            break;
                        case 11005:
                            RoomMessageHandler.onRecommendStateChange(message);
                            break;
                        case 10033:
                            RoomMessageHandler.onGetMicSuccess(message);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    @Override public YzMessage heartbeat() {
        // Each foreground heartbeat refreshes the timestamp, so the five-minute window counts from
        // the last time the app was seen in front.
        if (NetworkUtil.isAppInForeground(this)){
            onForegroundTime = System.currentTimeMillis();
        }else{
            long differenceTime = System.currentTimeMillis() - onForegroundTime;
            Logger.warn("程序不在前台，已经"+(differenceTime/1000)+"秒没有在前台了");
            // 1000*60*5 = 300000 ms: for example, last foreground at 1,000,000 ms and now
            // 1,301,000 ms gives a difference of 301000, so the service stops.
            if (onForegroundTime != 0 && differenceTime > 1000*60*5){
                Logger.warn("程序不在前台，已经"+(differenceTime/1000)+"秒没有在前台了，杀死服务");
                stopSelf();
            }
        }
        YzMessage heartbeat = super.heartbeat();
        // Stamped like sendMsg does, so the server can tie the heartbeat to this room.
        heartbeat.setExtend1(roomId);
        return heartbeat;
    }
}
