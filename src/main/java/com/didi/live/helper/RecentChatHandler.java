/*
 * Collects recent-chat updates in a static map, one entry per key, and applies them on the
 * handler's thread. putRecentChat stores the newest chat for a key and adjusts its unread count. A
 * WHAT_UPDATE_RECENT message drains the map, saves each chat to RecentChatStore, merges it into
 * RecentChatManager, sorts the list once and posts refresh events. WHAT_NOTIFY vibrates and/or
 * plays a sound as NotifySettings allow. The map is concurrent, so other threads can add entries
 * while a drain iterates.
 */
package com.didi.live.helper;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.didi.live.YzApplication;
import com.didi.live.dao.RecentChatStore;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.yzcontacts.RecentChat;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.RecentChatManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

public class RecentChatHandler extends Handler
{

    public static final int WHAT_UPDATE_RECENT = 0x1000001;//新消息接受
    public static final int WHAT_NOTIFY = 0x1000002;

    /**
     * Iteration over this map is weakly consistent: a key added during a drain may be left for the
     * next WHAT_UPDATE_RECENT.
     */
    public static Map<String, RecentChat> recentChats = new ConcurrentHashMap<String, RecentChat>();

    public static ExecutorService executor = Executors.newFixedThreadPool(5);

    public static long updateIntervalMs = 100;
    private Context context;

    public RecentChatHandler(Context context)
    {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case WHAT_UPDATE_RECENT:
        	Logger.warn("WHAT_UPDATE_RECENT");
            Collection<String> keys = recentChats.keySet();
            Set<String> targetIds = new HashSet<String>();
            for (String key : keys)
            {
                // Each entry is removed before it is processed, so it is handled once. A null
                // result means the key is already gone and is skipped.
                RecentChat c = recentChats.remove(key);
                if (c == null)
                {
                    continue;
                }
                // Ids of type-0 chats go into a set, and one targeted event per id is posted after
                // sorting. Chats of any other type post an untargeted event at once.
                if (c.chatType == 0)
                {
                    targetIds.add(c.targetId);
                }
                RecentChatStore.getInstance().saveChat(c.topPrimary, c.time, c.chatType, c.targetId, c.unreadCount, c.content, c.json, c.imgType, c.level);
                RecentChat dbChat = RecentChatManager.getInstance().getChat(c.chatType, c.targetId);
                if (dbChat == null)
                {
                    RecentChatManager.getInstance().addChat(c);
                }
                else
                {
                    RecentChatManager.getInstance().updateChat(dbChat, c);
                }

                if (c.chatType != 0)
                {
                    EventBus.getDefault().post(new ViewControlEventBus(1));
                }
            }

            // Sorting happens once per drain, after all merges.
            RecentChatManager.getInstance().sortChats(RecentChatManager.getInstance().getAllChats());
            for (String targetId : targetIds)
            {
                EventBus.getDefault().post(new ViewControlEventBus(1, targetId));
            }
            break;
        case WHAT_NOTIFY:

            if (NotifySettings.getInstance().isShakeNotify())
            {
                NetworkUtil.vibrate(context);
            }

            if (NotifySettings.getInstance().isSoundNotify())
            {
                SoundPool soundPool = YzApplication.getSoundPool();
                if (soundPool != null && YzApplication.soundIdMap != null)
                {
                    // msg.arg1 selects the sound id. The remaining arguments are left and right
                    // volume 1, priority 0, no loop and playback rate 1.
                    soundPool.play(YzApplication.soundIdMap.get(msg.arg1), 1, 1, 0, 0, 1f);
                }

            }
            break;
        }
    }

    /**
     * 将会话放入待更新队列，非同步时累加未读数
     */
    public static void putRecentChat(String sync, RecentChat chat, boolean isSync)
    {
        try
        {
            RecentChat tmp = recentChats.get(sync);
            // The count is adjusted only when a chat is already pending for the key and isSync is
            // false. Types 1 and 19 get 0, type 17 gets 1, and any other type gets the pending
            // count plus one. For example, a pending count of 2 plus a new type-0 chat gives 3.
            // Otherwise the chat keeps its own count.
            if (tmp != null && !isSync)
            {
                if (chat.chatType == 1 || chat.chatType == 19)
                {
                    chat.unreadCount = 0;
                }
                else
                {
                    if (chat.chatType == 17)
                    {
                        chat.unreadCount = 1;
                    }
                    else
                    {
                        chat.unreadCount = tmp.unreadCount + 1;
                    }
                }
            }
            // This replaces any pending chat, so only the newest chat for a key is flushed.
            recentChats.put(sync, chat);
            Logger.warn("=======key" + sync);
            Logger.warn("=======unreadCount:"+chat.unreadCount);
        }
        catch (Exception e)
        {
            // A failure, such as a null key or chat that ConcurrentHashMap rejects, is only logged
            // and the chat is not queued.
            Logger.warn("putToRecentQueue==》e:" + e.toString());
        }
    }
}
