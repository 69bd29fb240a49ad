/*
 * Socket push service driven by other processes through the IChat binder: startConnect opens the
 * socket and stores uid and token, sendMessage forwards packets and stop closes the connection. On
 * connect it sends an auth message with cid 1000. A reply code of 1 or -5 starts periodic messages
 * and heartbeats, while any other code, or a cid 1001 message, reports disconnection to the client
 * handler and stops. Other messages, and successful auth replies, are wrapped in a MessagePacket
 * for the handler and acknowledged with cid 1003 when they carry a msgid. A RemoteException sets
 * startupProcess, which makes onDestroy send a broadcast.
 */
package com.didi.live.socket;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.didi.live.aidl.IChat;
import com.didi.live.aidl.MessagePacket;
import com.didi.live.aidl.MessageResponseHandler;
import com.didi.live.base.BaseEntity.BaseNotice;
import com.didi.live.base.BaseEntity.BaseSocketPacket;
import com.didi.live.helper.ChatHelper;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送服务
 */
public class MyChatService extends SocketService {

    /**
     * Client handler set through setMainThreadHanler; onReceiveMessage calls it without a null
     * check, so it must be set before messages arrive.
     */
    private MessageResponseHandler handler;
    private long uid;
    private String token;
    /**
     * True only after the client handler threw RemoteException; read in onDestroy.
     */
    private boolean startupProcess = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }
    /**
     * 暴露的Binder类
     */
    private IBinder iBinder = new IChat.Stub() {


        @Override
        public void setMainThreadHanler(MessageResponseHandler handler) throws RemoteException {
            MyChatService.this.handler = handler;
        }

        /**
         * 进行socket的初始化连接，并保存鉴权所需的token和uid
         */
        @Override
        public void startConnect(String host, int port, String uid, String token) throws RemoteException {
            MyChatService.this.startConnect(host, port);
            MyChatService.this.token = token;
            // A null uid becomes 0; a non-numeric string throws NumberFormatException from this
            // call.
            MyChatService.this.uid = uid == null ? 0 : Long.valueOf(uid);
        }

        /**
         * 其它进程可以向此处发送需要传递的消息
         */
        @Override
        public void sendMessage(MessagePacket msg) throws RemoteException {
            MyChatService.this.sendMsg(msg, false);
        }

        @Override
        public void checkConnection() throws RemoteException {

        }

        /**
         * 其它进程停止连接
         */
        @Override
        public void stop() throws RemoteException {
            MyChatService.this.stopConnect();
        }
    };

    /**
     * 将自身作为心跳生成类，传送给ConnectHandler
     */
    @Override
    protected ConnectHandler getConnectHandler() {
        // The service passes itself as the HeartBeatCreator, and 30000 ms is the writer-idle time
        // after which HeartBeatHandler sends heartbeat().
        return new ConnectHandler.ConnectHandlerBuilder()
                .socketStateCallback(this.callback)
                .heartBeat(30000)
                .heartBeatDataCreator(this)
                .build();
    }

    @Override
    protected void onDisconnect() {
        Logger.info("连接断开");
    }

    @Override
    protected void onConnected() {
        Logger.info("已经连接，正在发送鉴权");
        sendAuthMsg();
    }

    /**
     * 连接成功之后发送一次鉴权消息，进行身份确认
     */
    private void sendAuthMsg() {
        // The auth body is a JSON object with driverid, token and appversion, sent under cid 1000
        // with the stored uid.
        YzMessage msg = new YzMessage.Builder()
                .setCid(1000)
                .setJson(new JsonUtils.JsonBuilder()
                        .putString("driverid", NetworkUtil.getDeviceId())
                        .putString("token", token)
                        .putString("appversion", appversion)
                        .getJson().toString())
                .setUid(uid)
                .build();
        BaseSocketPacket sent = new BaseSocketPacket();
        sent.message = msg;
        // A failed send is only logged and is not retried.
        if (!sendMsg(sent, true)) {
            Logger.info("发消息失败，检查代码!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    /**
     * 接收到消息的处理
     */
    @Override
    protected void onReceiveMessage(YzMessage receivedMessage) {

        try {
            //鉴权消息的响应
            if (receivedMessage.getCid() == 1000) {
                BaseNotice loginResponse = JsonUtils.fromJson(
                        BaseNotice.class, receivedMessage.getJson());
                // Codes 1 and -5 both count as success, and heartbeats start every 30000 ms. The
                // reply then falls through and also reaches the handler below.
                if (loginResponse.getCode() == 1
                        || loginResponse.getCode() == -5) {
                    Logger.info("身份校验成功，发送消息");
                    //身份校验成功 发送心跳连接
                    startSendMessagesAndHeartbeat(
                            30000,
                            heartbeat());

                } else {
                    //登录失败
                    handler.onDisconnected();
                    stopConnect();
                    return;
                }
            } else if (receivedMessage.getCid() == 1001) {
                // A cid 1001 message closes the connection in the same way as a failed auth.
                handler.onDisconnected();
                stopConnect();
                return;
            }

            MessagePacket packet = new MessagePacket.Builder()
                    .setUid(uid)
                    .setMessage(receivedMessage)
                    .build();

            handler.onMessage(packet);

            //存在消息id时，发送回执
            YzMessage ack;
            String json = receivedMessage.getJson();
            // Parsed only to find msgid, after the packet has been delivered, so invalid JSON
            // skips just the acknowledgement.
            JSONObject jsonObject = new JSONObject(json);
            String msgid = jsonObject.optString("msgid");

            // optString returns an empty string when msgid is missing, so no acknowledgement is
            // sent.
            if (StringUtils.isNotBlank(msgid)) {
                ack = new YzMessage.Builder()
                        .setCid(1003)
                        .addKV("msgid", msgid)
                        .setUid(uid)
                        .build();
                BaseSocketPacket sent = new BaseSocketPacket();
                sent.message = ack;
                sendMsg(sent, true);
            }

        } catch (RemoteException e) {
            // Raised by a call on the client handler; the flag makes onDestroy broadcast
            // serviceExceptionAction.
            e.printStackTrace();
            //标识出错了
            startupProcess = true;
            Logger.error("im 进程发生异常，即将退出");
            stopConnect();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public YzMessage heartbeat() {
        return new YzMessage.Builder()
                .setCid(0)
                .setUid(uid)
                .setJson(new JsonUtils.JsonBuilder()
                        .putString("driverid", NetworkUtil.getDeviceId())
                        .putString("token", token)
                        .putInt("background", NetworkUtil.isAppInForeground(this) ? 0 : 1)
                        .putString("appversion", appversion)
                        .getJson().toString())
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast is sent only when startupProcess was set by a RemoteException.
        if (startupProcess) {
            Logger.error("im进程自救");
            Intent intent = new Intent();
            intent.setAction(ChatHelper.serviceExceptionAction);
            sendBroadcast(intent);
        }
    }
}
