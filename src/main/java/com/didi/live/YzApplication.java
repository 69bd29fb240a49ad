/*
 * Sets up process-wide state in onCreate: the application context, one RecentChatHandler shared by
 * the handler and messageManager fields, and two receivers. One receiver handles connectivity
 * changes and the other handles the IM service's dead and exception actions. Other code reads
 * these static fields, so they only hold values once onCreate has run. The sound pool is built
 * lazily on the first request.
 */
package com.didi.live;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;

import com.didi.live.api.ApiConfig;
import com.didi.live.base.BaseActivity;
import com.didi.live.broadcast.SystemReceiver;
import com.didi.live.helper.ChatHelper;
import com.didi.live.helper.RecentChatHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：保存全局的 Context、Activity 栈和消息处理器
 */
public class YzApplication extends Application {

    /**
     * Application context, null until onCreate runs; getSoundPool loads its notify sound through
     * it.
     */
    public static Context context;

    /** Every live screen, oldest first. */
    public static List<BaseActivity> activityStack = new ArrayList<>();

    /** Runs the recent-chat writes (what 0x1000001) and the message alerts (what 0x1000002). */
    public static Handler handler;
    public static Handler messageManager;

    /** Alert type -> sound id loaded into the sound pool. */
    public static Map<Integer, Integer> soundIdMap;

    public static Bitmap largeIcon;
    public static boolean isDebug;
    public static boolean isForeground;
    public static int loginState;

    private static SoundPool soundPool;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Both fields point to the same handler instance, so a message posted to either one
        // reaches RecentChatHandler.
        messageManager = handler = new RecentChatHandler(context);

        register(new SystemReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        IntentFilter imFilter = new IntentFilter(ChatHelper.serviceDeadAction);
        imFilter.addAction(ChatHelper.serviceExceptionAction);
        register(new ChatHelper.ImStarterBroadcast(), imFilter);
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the three-argument overload is used, so both receivers are registered as not
        // exported and only get broadcasts from the system or this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public static String getApiBaseUrl() {
        return ApiConfig.API_HOST;
    }

    /**
     * Synchronized so that concurrent first calls build a single pool. The pool plays at most one
     * stream at a time. soundIdMap is created here as well, so it stays null until the first call,
     * and key 0 then maps to the message-notify sound.
     */
    public static synchronized SoundPool getSoundPool() {
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
            soundIdMap = new HashMap<>();
            soundIdMap.put(0, soundPool.load(context, R.raw.msg_notify, 1));
        }
        return soundPool;
    }
}
