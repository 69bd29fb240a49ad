/*
 * Turns a recent-chat update into sound, vibration and, when the app is in the background, a
 * status-bar notification that opens the matching screen. notifyChat picks the behaviour by
 * chatType and does nothing when the unread count is below one. Each branch builds an Intent and
 * passes it to showNotification. showNotification lazily gets the NotificationManager inherited
 * from BaseNotifier and posts an auto-cancelling notification under the given id.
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
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.helper.NotifySettings;
import com.didi.live.ui.activity.FriendApplyActivity_;
import com.didi.live.ui.activity.SingleChatActivity_;
import com.didi.live.ui.activity.YzGfActivity_;
import com.didi.live.ui.activity.YzNotificationActivity_;

import org.androidannotations.annotations.EBean;

/**
 * @Description 会话通知
 */
@EBean(scope = EBean.Scope.Singleton)
public class ChatNotifier extends BaseNotifier {
    public void notifyChat(final RecentChat chat) {
        // A new Handler on the main looper is made on every call, so the work runs on the main
        // thread whatever thread calls notifyChat. The chat's fields are read only when the posted
        // Runnable runs, not at the time of the call.
        new Handler(YzApplication.context.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                // chatType values other than 0, 10, 14, 20 and 21 match no case and produce
                // nothing.
                switch (chat.chatType) {
                    // Type 0 opens SingleChatActivity_ for the chat's targetId. Its alert and
                    // vibration come before the foreground check, so they fire even while the app
                    // is open.
                    case 0:
                        if (chat.unreadCount >= 1) {
                            // Sound and vibration each follow their own NotifySettings switch. The
                            // sound goes through BaseNotifier's delayed, collapsing alert rather
                            // than playing at once.
                            if (NotifySettings.getInstance().isSoundNotify()) {
                                scheduleAlert(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                NetworkUtil.vibrate(YzApplication.context);
                            }

                            // In the foreground only the alert and vibration happen; no
                            // notification is posted.
                            boolean isAppInfForeground = NetworkUtil
                                    .isAppInForeground(YzApplication.context);
                            if (!isAppInfForeground) {

                                SingleChatActivity_.IntentBuilder_ builder = SingleChatActivity_
                                        .intent(YzApplication.context);
                                builder.uid(chat.targetId);
                                Intent intent = builder.get();
                                intent.addFlags(1048576);
                                // The id is targetId parsed with Integer.valueOf, so each chat
                                // gets its own notification; a non-numeric targetId throws
                                // NumberFormatException. Content gets a count prefix only above
                                // one unread: 3 unread with "hi" gives "[3条]hi", while 1 unread
                                // gives just "hi".
                                showNotification(
                                        Integer.valueOf(chat.targetId),
                                        chat.title,
                                        (chat.unreadCount > 1 ? "[" + chat.unreadCount + "条]" : "")
                                                + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context
                                                .getResources(), R.mipmap.ic_launcher), intent);
                            }
                        }
                        break;
                    // Types 10, 14, 20 and 21 all use notification id 1, so the newest of them
                    // replaces whatever the others posted. Unlike type 0, they post the
                    // notification before alerting.
                    case 10:
                        // The unread check guards both the notification and the alert, so a zero
                        // count stays silent.
                        if (chat.unreadCount >= 1) {
                            boolean isAppInfForeground = NetworkUtil
                                    .isAppInForeground(YzApplication.context);
                            if (!isAppInfForeground) {
                                // Type 10 opens FriendApplyActivity_ directly rather than through
                                // an intent builder.
                                Intent intent = new Intent(YzApplication.context,
                                        FriendApplyActivity_.class);
                                intent.addFlags(1048576);
                                showNotification(
                                        1,
                                        chat.title,
                                        (chat.unreadCount > 1 ? "[" + chat.unreadCount + "条]" : "")
                                                + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context
                                                .getResources(), R.mipmap.ic_launcher), intent);
                            }

                            if (NotifySettings.getInstance().isSoundNotify()) {
                                scheduleAlert(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                NetworkUtil.vibrate(YzApplication.context);
                            }
                        }
                        break;
                    // Types 14 and 20 follow the same steps as type 10, differing only in the
                    // activity opened.
                    case 14:
                        if (chat.unreadCount >= 1) {
                            boolean isAppInfForeground = NetworkUtil.isAppInForeground(YzApplication.context);
                            if (!isAppInfForeground) {
                                Intent intent = new Intent(YzApplication.context,
                                        YzGfActivity_.class);
                                intent.addFlags(1048576);
                                showNotification(1, chat.title, (chat.unreadCount > 1 ? "[" + chat.unreadCount + "条]" : "")
                                                + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context
                                                .getResources(), R.mipmap.ic_launcher), intent);
                            }

                            if (NotifySettings.getInstance().isSoundNotify()) {
                                scheduleAlert(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                NetworkUtil.vibrate(YzApplication.context);
                            }
                        }
                        break;
                    case 20:
                        if (chat.unreadCount >= 1) {
                            boolean isAppInfForeground = NetworkUtil.isAppInForeground(YzApplication.context);
                            if (!isAppInfForeground) {
                                Intent intent = new Intent(YzApplication.context,
                                        YzNotificationActivity_.class);
                                intent.addFlags(1048576);
                                showNotification(1, chat.title, (chat.unreadCount > 1 ? "[" + chat.unreadCount + "条]" : "")
                                                + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context
                                                .getResources(), R.mipmap.ic_launcher), intent);
                            }

                            if (NotifySettings.getInstance().isSoundNotify()) {
                                scheduleAlert(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                NetworkUtil.vibrate(YzApplication.context);
                            }
                        }
                        break;
                    case 21:
                        if (chat.unreadCount >= 1) {
                            boolean isAppInfForeground = NetworkUtil.isAppInForeground(YzApplication.context);
                            if (!isAppInfForeground) {
                                SingleChatActivity_.IntentBuilder_ builder = SingleChatActivity_
                                        .intent(YzApplication.context);
                                // Type 21 opens SingleChatActivity_ for the fixed uid "1000"
                                // rather than the chat's targetId.
                                builder.uid("1000");
                                Intent intent = builder.get();
                                intent.addFlags(1048576);
                                showNotification(1, chat.title, (chat.unreadCount > 1 ? "[" + chat.unreadCount + "条]" : "")
                                                + chat.content,
                                        BitmapFactory.decodeResource(YzApplication.context
                                                .getResources(), R.mipmap.ic_launcher), intent);
                            }

                            if (NotifySettings.getInstance().isSoundNotify()) {
                                scheduleAlert(0);
                            }
                            if (NotifySettings.getInstance().isShakeNotify()) {
                                NetworkUtil.vibrate(YzApplication.context);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Notification.Builder needs API 11, and getNotification builds the notification object from
     * it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showNotification(int notificationId, String title, String content, Bitmap ico, Intent intent) {
        // The manager is fetched on first use and kept in the inherited field for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) YzApplication.context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
        }
        // 请求码用通知 id：只差 extras 的 PendingIntent 会被复用，每个会话的通知要打开自己的会话
        PendingIntent pendingIntent = PendingIntent.getActivity(YzApplication.context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Create notification
        Notification notification = new Notification.Builder(YzApplication.context).setLargeIcon(ico)
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher).setTicker("官方新消息")
                .setContentTitle(title).setContentText(content)
                .setContentIntent(pendingIntent).getNotification();

        // Auto-cancel
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting under an id already shown replaces that notification. The ticker text above is
        // the same for every chat type.
        notificationManager.notify(notificationId, notification);
    }
}
