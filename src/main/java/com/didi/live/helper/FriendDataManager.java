/*
 * Refreshes friends, friend groups ("sets") and the blocked list from the server and mirrors them
 * into the local chat database. sync() fires three requests at once, and each success callback
 * stores its response. tryStartInsert waits until all three are present, then DbInsertTask
 * replaces the tables in one transaction on a background thread, reloads ContactCache and notifies
 * whichever listener is registered. The shared instance holds either a SyncCallback or a
 * FriendsLoadListener, never both, because each setter clears the other. Failures reach only the
 * SyncCallback.
 */
package com.didi.live.helper;

import android.os.AsyncTask;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.ContactCache;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.dao.DefriendTableDao;
import com.didi.live.dao.FriendGroupMemberDao;
import com.didi.live.dao.FriendTableDao;
import com.didi.live.dao.GroupDao;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.netbean.DefriendResp;
import com.didi.live.entity.netbean.FriendsRequest;
import com.didi.live.entity.netbean.SetRequest;
import com.didi.live.util.Logger;

import java.util.List;

public class FriendDataManager {

    private static FriendDataManager instance;

    /**
     * Cleared after it hears of a request failure, so one sync reports failure to it only once.
     */
    private SyncCallback syncCallback;
    /**
     * sync clears this after a cached load so the listener is not told twice.
     */
    private FriendsLoadListener loadListener;

    /**
     * Responses collected during one sync; all three must be non-null before the database is
     * rewritten.
     */
    private SetRequest setRequest;
    private FriendsRequest friendsRequest;
    private DefriendResp defriendResp;

    public static FriendDataManager getInstance() {
        if (instance == null) {
            instance = new FriendDataManager();
        }
        return instance;
    }

    /**
     * Registering a sync callback drops any load listener, so each sync notifies at most one kind
     * of listener.
     */
    public void setSyncCallback(SyncCallback syncCallback) {
        this.syncCallback = syncCallback;
        loadListener = null;
    }

    public void setLoadListener(FriendsLoadListener loadListener) {
        this.loadListener = loadListener;
        syncCallback = null;
    }

    public void sync() {

        // Reset first so that responses kept from an earlier sync cannot combine with this sync's
        // responses and start an insert too early.
        setRequest = null;
        friendsRequest = null;
        defriendResp = null;

        // If groups are already stored, cached data is loaded at once for the listener while the
        // network refresh still runs. Otherwise the listener hears of the inserted data instead.
        if (hasFriendsData() && hasLoadListener()) {
            // The listener is copied to a local and the field is cleared so that onInsertResult
            // later skips it; the task keeps the local copy.
            final FriendsLoadListener loadListener = this.loadListener;
            this.loadListener = null;

            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    Logger.warn("hasFriendsData  初始化数据");
                    ContactCache.loadAllData();
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    loadListener.onLoaded();
                    ImServerManager.getInstance().fetchImServer();
                }
            }.execute();


        }

        // The three requests run in parallel and may answer in any order; tryStartInsert works out
        // when all three are in.
        ApiRequests.getSettings(setCallback);
        ApiRequests.getFriendList(friendsCallback);
        ApiRequests.getDefriendList(defriendCallback);

        UserSync.syncSelf(null);
    }

    /**
     * Reads all groups from the database on the calling thread only to test that at least one
     * exists.
     */
    public static boolean hasFriendsData() {

        return GroupDao.getInstance().getGroups(null).size() > 0;
    }


    private ApiCallback<SetRequest> setCallback = new UiCallback<SetRequest>() {

        @Override
        public void onSucceeded(SetRequest response) {

            // A response that arrives but reports an unsuccessful request counts as a failure, the
            // same as a network failure.
            if (!response.httpRequestSuccess()) {
                notifyFailure();

            } else {
                setRequest = response;
                tryStartInsert();
            }
        }

        @Override
        public void onFailed() {
            notifyFailure();
        }
    };

    private ApiCallback<FriendsRequest> friendsCallback = new UiCallback<FriendsRequest>() {

        @Override
        public void onSucceeded(FriendsRequest response) {

            if (!response.httpRequestSuccess()) {
                notifyFailure();
            } else {
                friendsRequest = response;
                tryStartInsert();
            }
        }

        @Override
        public void onFailed() {

            notifyFailure();
        }
    };

    private UiCallback defriendCallback = new UiCallback<DefriendResp>() {


        @Override
        public void onSucceeded(DefriendResp response) {

            if (!response.httpRequestSuccess()) {

                notifyFailure();
            } else {
                defriendResp = response;
                tryStartInsert();
            }
        }

        @Override
        public void onFailed() {
            notifyFailure();
        }
    };

    /**
     * Called after each of the three successes; only the last one to arrive finds all fields set
     * and starts the insert. If any request fails, no insert happens for this sync.
     */
    private void tryStartInsert() {

        if (setRequest != null && friendsRequest != null && defriendResp != null) {

            new DbInsertTask().execute();
        }
    }


    private class DbInsertTask extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... params) {

            return insertLocalData(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onInsertResult(result);
        }

        protected Boolean insertLocalData(Boolean... params) {

            Logger.error("数据插入本地数据库，更新好友关系列表");
            long startTime = System.currentTimeMillis();
            boolean isSuccess = false;
            try {
                // Clearing and refilling run in one transaction. If any step throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back, so the
                // previous rows survive.
                ChatDbHelper.getDatabase().beginTransaction();

                // friend
                ChatDbHelper.clearTable("friends_table");
                if (friendsRequest.friends != null) {

                    for (FriendsRequest.FriendsInfo f : friendsRequest.friends) {

                        FriendTableDao.getInstance().saveOrUpdate(f.lev, f.uid,
                                f.markname, f.age,
                                f.nickname, f.constellation, f.face, f.sex, f.level);


                    }
                }

                // group name
                ChatDbHelper.clearTable("set_table");
                ChatDbHelper.clearTable("set_friends_table");
                if (setRequest.result != null) {

                    for (SetRequest.SetInfo info : setRequest.result) {
                        // Sets with id "999" or "5" are left out of the group tables entirely,
                        // including their members.
                        if (!"999".equals(info.setId) && !"5".equals(info.setId)) {

                            GroupDao.getInstance().addGroup(info.setName, info.setId);

                            List<String> groupMembers = info.friends;

                            // A set with a null friends array has no members to store.
                            if (groupMembers != null) {
                                for (String friendId : groupMembers) {

                                    // One row is written per member per set, so a friend in two
                                    // sets gets two rows.
                                    FriendGroupMemberDao.getInstance().addMember(friendId, info.setId);
                                }
                            }
                        }
                    }

                }

                // blacklist
                ChatDbHelper.clearTable("defriend_table");
                if (defriendResp.users != null) {
                    for (String blackId : defriendResp.users) {
                        DefriendTableDao.getInstance().addDefriend(blackId);
                    }
                }

                ChatDbHelper.getDatabase().setTransactionSuccessful();
                isSuccess = true;

            } catch (Exception e) {
                Logger.error("插入数据库发生异常，回滚操作");
                isSuccess = false;
            } finally {
                try {
                    // endTransaction runs even after a failure; any exception it throws is only
                    // logged, so the method still returns a result.
                    if (ChatDbHelper.getDatabase() != null)
                        ChatDbHelper.getDatabase().endTransaction();
                } catch (Exception e) {
                    Logger.error("插入数据库发生异常，回滚操作");
                }
            }
            Logger.warn("插入数据库耗时：" + (System.currentTimeMillis() - startTime));
            // The in-memory cache is rebuilt only from a committed database, still on the
            // background thread.
            if (isSuccess) {
                Logger.warn("BaseDataManager初始化数据");
                ContactCache.loadAllData();
            }

            return isSuccess;
        }

        /**
         * Runs on the UI thread as AsyncTask's onPostExecute. On success a sync callback takes
         * precedence over a load listener, and neither is cleared, so a later sync notifies it
         * again. Both view-control events are posted even when no listener is registered. On
         * failure only a sync callback hears of it.
         */
        protected void onInsertResult(Boolean result) {
            if (result) {
                if (hasSyncCallback()) {
                    syncCallback.onSyncSuccess();
                    ImServerManager.getInstance().fetchImServer();
                } else if (hasLoadListener()) {
                    loadListener.onLoaded();
                    ImServerManager.getInstance().fetchImServer();
                }

                de.greenrobot.event.EventBus.getDefault().post(new ViewControlEventBus(2));
                de.greenrobot.event.EventBus.getDefault().post(new ViewControlEventBus(1));

            } else {
                if (hasSyncCallback()) {
                    syncCallback.onSyncFailure();
                }
            }

        }
    }

    /**
     * Clearing the callback after its first report means that if two of the three requests fail,
     * the callback is still told only once.
     */
    private synchronized void notifyFailure() {
        if (hasSyncCallback()) {
            syncCallback.onSyncFailure();
            syncCallback = null;
        }
    }

    private boolean hasLoadListener() {
        return loadListener != null;
    }

    private boolean hasSyncCallback() {
        return syncCallback != null;
    }


    public interface SyncCallback {
        void onSyncSuccess();

        void onSyncFailure();
    }

    public interface FriendsLoadListener {
        void onLoaded();
    }
}
