/*
 * A short-lived service started with one of five action strings; each onStartCommand handles its
 * intent once and then stops the service. The notice actions open a live room, a zone page or a
 * web page. The download action queues the update package with the system DownloadManager, and the
 * music action plays a notification sound. An unknown or missing action does nothing.
 */
package com.didi.live.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.didi.live.R;
import com.didi.live.base.BaseService;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.util.Logger;
import com.didi.live.util.SoundPlayer;
import com.didi.live.util.UserSession;

/**
 * 应用的后台服务，按action处理：
 * 系统通知点开后进房间、进空间、打开网页；下载新版本安装包；播放提示音
 */
public class YzService extends BaseService {

    public static final String ACTION_NOTICE_GO_ROOM = "com.yazhai.live.service.NOTICE_GO_ROOM";
    public static final String ACTION_NOTICE_GO_ZONE = "com.yazhai.live.service.NOTICE_GO_ZONE";
    public static final String ACTION_NOTICE_GO_WEB = "com.yazhai.live.service.NOTICE_GO_WEB";
    public static final String ACTION_DOWNLOAD_NEW_VERSION = "com.yazhai.live.service.DOWNLOAD_NEW_VERSION";
    public static final String ACTION_STARTUP_MUSIC = "com.yazhai.live.service.STARTUP_MUSIC";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch, so the service simply stops.
        String action = intent == null ? null : intent.getAction();
        Logger.debug("YzService action:" + action);
        if (ACTION_NOTICE_GO_ROOM.equals(action)) {
            openRoom(intent.getIntExtra("extra_roomId", 0));
        } else if (ACTION_NOTICE_GO_ZONE.equals(action)) {
            // The zone id travels in the same "extra_roomId" int extra and is turned into a string
            // uid; a missing extra gives "0".
            openZone(String.valueOf(intent.getIntExtra("extra_roomId", 0)));
        } else if (ACTION_NOTICE_GO_WEB.equals(action)) {
            WebViewActivity_.intent(this).url(intent.getStringExtra("extra_web_url")).fromPush(true)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else if (ACTION_DOWNLOAD_NEW_VERSION.equals(action)) {
            downloadNewVersion(intent.getStringExtra("extra_download_url"));
        } else if (ACTION_STARTUP_MUSIC.equals(action)) {
            SoundPlayer.playSound(this, R.raw.msg_notify);
        }
        // Stops the service only if no newer start request has arrived, so a later command is not
        // cut off. START_NOT_STICKY keeps the system from recreating the service after it is
        // killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void openRoom(int roomId) {
        Intent intent = new Intent(this, ViewerLiveActivity_.class);
        intent.putExtra("roomId", roomId);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK; every other
        // activity start in this service sets it for the same reason.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 空间id就是用户的uid，是自己时打开自己的空间
     */
    private void openZone(String uid) {
        if (uid.equals(UserSession.getUid())) {
            MyZoneHomePageFragmeActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else {
            OtherZonePageFragmentActivity_.intent(this).uid(uid).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
    }

    /**
     * 交给系统下载，下载完成的通知点开即安装
     */
    private void downloadNewVersion(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(getString(R.string.app_name));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The package is saved as update.apk in the app's external files Downloads folder. The
        // system notification is visible while downloading and stays after completion.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
