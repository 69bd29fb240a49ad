/*
 * Builds control packets for the IM connection and hands them to ImChatHelper. sendMsgIdPacket
 * sends command id 1002 with a "msgid" value signed from the uid and token. sendBackgroundState
 * sends command id 0 with a JSON body holding the device id, the background flag, the token and
 * the app version. Both packets carry the login uid.
 */
package com.didi.live.helper;

import com.didi.live.YzApplication;
import com.didi.live.aidl.MessagePacket;
import com.didi.live.socket.YzMessage;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.SignatureUtils;
import com.didi.live.util.UserSession;

import org.androidannotations.annotations.EBean;

/**
 * With AndroidAnnotations singleton scope, the generated bean keeps one shared instance.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MessageSender2 {

    public void sendMsgIdPacket() {
        MessagePacket packet = new MessagePacket.Builder()
                .setMessage(new YzMessage.Builder()
                                .setCid(1002)
                                .setUid(UserSession.getLoginUid())
                                .addKV("msgid", SignatureUtils.generateSignature(UserSession.getUid(), UserSession.getToken()))
                                .build()
                )
                .build();
        // Sent through the ImChatHelper instance obtained with the application-wide context.
        ImChatHelper.getInstance(YzApplication.context).sendPacket(packet);
    }

    /**
     * The flag is encoded in the JSON as 1 for background and 0 for foreground.
     */
    public void sendBackgroundState(boolean background) {
        MessagePacket packet = new MessagePacket.Builder().setMessage(
            new YzMessage.Builder().setCid(0)
                .setUid(UserSession.getLoginUid())
                .setJson(new JsonUtils.JsonBuilder()
                        .putString("driverid", NetworkUtil.getDeviceId())
                        .putInt("background", background?1:0)
                        .putString("token", UserSession.getToken())
                        .putString("appversion", UserSession.getAppVersion())
                        .getJson()
                        .toString())
                .build()).build();
        ImChatHelper.getInstance(YzApplication.context).sendPacket(packet);
    }
}
