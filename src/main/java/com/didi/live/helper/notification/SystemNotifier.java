/*
 * Shows notifications for pushed system messages. When tapped, each one starts YzService with an
 * action naming where to go: a room, a zone or a web page. notifySystemMessage posts to the main
 * looper, alerts according to NotifySettings and picks the action by action type. It then hands
 * the Intent to showNotification, which wraps it in a service PendingIntent.
 */
package com.didi.live.helper.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.util.NetworkUtil;
import com.didi.live.entity.SystemNotificationMsgEntity;
import com.didi.live.helper.NotifySettings;
import com.didi.live.service.YzService;

import org.androidannotations.annotations.EBean;

/**
 * @Description 系统通知
 */
@EBean(scope = EBean.Scope.Singleton)
public class SystemNotifier extends BaseNotifier {

    public void notifySystemMessage(final SystemNotificationMsgEntity entity) {
        new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Sound and vibration come before the switch. They happen for every message, even
                // one whose action type matches no case or whose msgid is null and so shows
                // nothing.
                if (NotifySettings.getInstance().isSoundNotify()) {
                    scheduleAlert(0);
                }
                if (NotifySettings.getInstance().isShakeNotify()) {
                    NetworkUtil.vibrate(YzApplication.context);
                }
                switch (entity.getActionType()) {
                    /**进入房间**/
                    case 1:
                        // A message needs a msgid to be shown, because its hashCode is the
                        // notification id; a repeated msgid replaces its earlier notification.
                        if (entity.getMsgid() != null) {
                            Intent intent = new Intent(YzApplication.context, YzService.class);
                            intent.setAction("com.yazhai.live.service.NOTICE_GO_ROOM");
                            intent.putExtra("extra_roomId", entity.getRoomId());
                            // Room actions use the room id as request code, so each room gets its
                            // own PendingIntent and one room's extras do not overwrite another's.
                            showNotification(entity.getMsgid().hashCode(), entity.getTitle(), entity.getContent(),
                                    BitmapFactory.decodeResource(YzApplication.context
                                            .getResources(), R.mipmap.ic_launcher), intent, entity.getRoomId());
                        }
                        break;
                    /**进入动态空间**/
                    case 2:
                        // The zone action carries the same roomId extra and request code as the
                        // room action, only with a different action string.
                        if (entity.getMsgid() != null) {
                            Intent intent = new Intent(YzApplication.context, YzService.class);
                            intent.setAction("com.yazhai.live.service.NOTICE_GO_ZONE");
                            intent.putExtra("extra_roomId", entity.getRoomId());
                            showNotification(entity.getMsgid().hashCode(), entity.getTitle(), entity.getContent(),
                                    BitmapFactory.decodeResource(YzApplication.context
                                            .getResources(), R.mipmap.ic_launcher), intent, entity.getRoomId());
                        }
                        break;
                    /**跳转到网页**/
                    case 3:
                        // The web action also needs a url. The url's hashCode serves as the
                        // request code, so messages with the same url share one PendingIntent.
                        if (entity.getMsgid() != null && entity.getUrl() != null) {
                            Intent intent = new Intent(YzApplication.context, YzService.class);
                            intent.setAction("com.yazhai.live.service.NOTICE_GO_WEB");
                            intent.putExtra("extra_web_url", entity.getUrl());
                            showNotification(entity.getMsgid().hashCode(), entity.getTitle(), entity.getContent(),
                                    BitmapFactory.decodeResource(YzApplication.context
                                            .getResources(), R.mipmap.ic_launcher), intent, entity.getUrl().hashCode());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Unlike ChatNotifier's version, the request code is passed in separately from the
     * notification id, and the PendingIntent starts a service rather than an activity.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(int notificationId, String title, String content, Bitmap ico, Intent intent, int requestCode) {
        if (notificationManager == null){
            notificationManager = (NotificationManager) YzApplication.context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code and an equal Intent, so the newest room id or url wins.
        PendingIntent pendingIntent = PendingIntent.getService(YzApplication.context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Create notification
        Notification notification = new Notification.Builder(YzApplication.context).setLargeIcon(ico)
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setTicker("官方新消息")
                .setContentTitle(title).setContentText(content)
                .setContentIntent(pendingIntent).getNotification();

        // Auto-cancel
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

}
