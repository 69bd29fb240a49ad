/*
 * Turns outgoing room commands into ImMessage parcelables and hands them to MyRoomService through
 * Intents passed to startService, each tagged with an action string the service tells apart. Each
 * public sender picks a command id with setCid2, adds its payload fields and calls sendMessage,
 * which puts the message under the "msg" extra. startRoomService and stopRoomService carry no
 * message, only connection extras or an unregister action. Most senders start from
 * newMessageBuilder so the current user's uid is attached; sendRoomCommand and sendDanmu build
 * without it.
 */
package com.didi.live.helper;

import android.content.Intent;
import android.os.Parcelable;

import com.didi.live.YzApplication;
import com.didi.live.aidl.ImMessage;
import com.didi.live.socket.MyRoomService;
import com.didi.live.util.Logger;
import com.didi.live.util.UserSession;

/**
 * 将消息发送指令封装成msgbean，发给推送service，并启动socket service
 */
public class ImMessageSender {

	private static boolean serviceStarted = false;
	/**
	 * Passes the connection target as "ip", "port" and "bar_id" extras with the startup action;
	 * startService creates the service if it is not running and then delivers the intent.
	 */
	public static void startRoomService(String ip,int port,int barId){
		Intent intent = new Intent(YzApplication.context, MyRoomService.class);
		intent.setAction("com.yazhai.live.action_startup");
        intent.putExtra("ip", ip);
        intent.putExtra("port", port);
        intent.putExtra("bar_id", barId);
        Logger.debug("启动RoomService..." + MyRoomService.class);
        YzApplication.context.startService(intent);
	}

    /**
     * Sends the unregister action through startService instead of calling stopService, so whether
     * the service ends depends on how it handles that action.
     */
    public static void stopRoomService(){
        Intent intent = new Intent(YzApplication.context, MyRoomService.class);
        intent.setAction("com.yazhai.live.unregister_room_id");
        YzApplication.context.startService(intent);
    }

    public static void sendRoomCommand(){
        // Built without newMessageBuilder, so no uid is set on this message.
        ImMessage message = new ImMessage.Builder().setCid2(11003).build2();
        sendMessage(message);
    }

    public static void sendDanmu(String msg,String targetUid,int type){
        // "toUid" goes in as a String here, while sendUserCommand puts the same key as a long.
        ImMessage message = new ImMessage.Builder().
                putString("toUid", targetUid).
                putString("message", msg).
                putInt("danmu", type).setCid2(10002).build2();
        sendMessage(message);
    }

    public static void sendVideoId(String vdoId){
        ImMessage message = newMessageBuilder().setCid2(11000).putString("vdoid", vdoId).build2();
        sendMessage(message);
    }

    public static void sendBonusId(String result){
        ImMessage message = newMessageBuilder().putString("bonusId",result).setCid2(10015).build2();
        sendMessage(message);
    }

    public static void sendUserCommand(long viewUid){
        ImMessage message = newMessageBuilder().putLong("toUid", viewUid).setCid2(10016).build2();
        sendMessage(message);
    }

    public static void sendCount(int count){
        ImMessage message = newMessageBuilder().setCid2(10021).putInt("count", count).build2();
        sendMessage(message);
    }

    public static void sendState(int state){
        ImMessage message = newMessageBuilder().setCid2(11004).putInt("state",state).build2();
        sendMessage(message);
    }

    public static void sendPing(){
        ImMessage message = newMessageBuilder().setCid2(10001).build2();
        sendMessage(message);
    }


    /**
     * Reads the uid from UserSession on each call, so a message carries whoever is logged in at
     * send time.
     */
    private static ImMessage.Builder newMessageBuilder(){
        return new ImMessage.Builder().setUid2(UserSession.getUid());
    }

    private static void sendMessage(Parcelable data){
        Intent intent = new Intent(YzApplication.context, MyRoomService.class);
        intent.putExtra("msg", data);
        intent.setAction("com.yazhai.live.action_send_msg");
        YzApplication.context.startService(intent);
    }

}
