/*
 * Gives one shared access point for friend applications: paged reads, saves and deletes go through
 * FriendApplicationDao, while bubble records live in ChatDataStore. Accepting, deleting and a
 * successful clearBubbles each post a control event through the inherited postControlEvent after
 * the store changes.
 */
package com.didi.live.util;

import com.didi.live.base.ContactCache;
import com.didi.live.dao.ChatDataStore;
import com.didi.live.dao.DbBeans.ApplicationDbBean;
import com.didi.live.dao.FriendApplicationDao;
import com.didi.live.entity.yzcontacts.FriendApplication;

import java.util.List;

public class FriendApplicationManager extends ContactCache {

    private static FriendApplicationManager instance;

    /**
     * Created lazily on first call; synchronized so concurrent first callers share one instance.
     */
    public static synchronized FriendApplicationManager getInstance() {
        if (instance == null) {
            instance = new FriendApplicationManager();
        }
        return instance;
    }

    public List<FriendApplication> getFriendApplications(int offset, int limit) {
        return FriendApplicationDao.getInstance().getApplications(offset, limit);
    }

    public void acceptApplication(FriendApplication application) {
        FriendApplicationDao.getInstance().saveOrUpdate(application);
        postControlEvent(3);
    }

    public void deleteApplication(FriendApplication fa) {
        Logger.debug("delte----friend---application!");
        FriendApplicationDao.getInstance().delete(fa);
        postControlEvent(3);
    }

    public List<ApplicationDbBean> getBubbleList() {
        return ChatDataStore.getInstance().getApplications();
    }

    public void removeBubble(ApplicationDbBean bean) {
        ChatDataStore.getInstance().deleteApplication(bean);
    }

    public void clearBubbles(String bondId) {
        // An unknown bondId does nothing and posts no event; otherwise the record is updated with
        // seven nulls and a final 0, the result is logged, and event 4 is posted.
        if (ChatDataStore.getInstance().findApplication(bondId) != null) {
            Logger.warn("新朋友清除气泡结果：" + ChatDataStore.getInstance().updateApplication(bondId, null, null, null,
                    null, null, null, null, 0));
            postControlEvent(4);
        }
    }
}
