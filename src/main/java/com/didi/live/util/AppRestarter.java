/*
 * Logs the user out and returns the app to its launch screen. logout requests zone data, clears
 * the user session and then calls restartApp. restartApp empties the in-memory friend and
 * recent-chat collections and stops the IM helper, background and room services. It also closes
 * the chat databases, resets the IM server manager, sets the static login state, finishes each
 * activity in the application's activity stack and starts the launch activity. These methods reach
 * services and the launch activity through the application context held in a static field.
 */
package com.didi.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.live.YzApplication;
import com.didi.live.api.ApiRequests;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.helper.ImChatHelper;
import com.didi.live.helper.ImServerManager;
import com.didi.live.service.YzService;
import com.didi.live.socket.MyRoomService;
import com.didi.live.ui.activity.LaunchActivity_;

public class AppRestarter {
    public static void logout(Context context) {
        ApiRequests.getZoneData();
        UserSession.clearSession(UserSession.getInstance());
        restartApp(context);
    }

    public static void clearUserData() {
        // The collections are cleared in place, so any code holding references to them sees them
        // empty.
        FriendDataManager.getInstance().getFriends().clear();
        FriendDataManager.getInstance().getSetFriends().clear();
        RecentChatManager.getInstance().getAllChats().clear();
        stopAllServices(YzApplication.context);
    }


    private static void restartApp(Context context) {
        YzApplication.isDebug=false;
        clearUserData() ;
        YzApplication.loginState = 2;
        finishAllActivities();
        Intent i = new Intent(getAppContext(), LaunchActivity_.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
        // context rather than an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(i);
        long launchTime = System.currentTimeMillis();
    }

    private static void stopAllServices(Context context) {
        Logger.info("stopAllService");
        YzApplication.isDebug=false;
        ImChatHelper.getInstance(YzApplication.context).stop();
        getAppContext().stopService(new Intent(context, YzService.class));
        context.stopService(new Intent(context, MyRoomService.class));
        ChatDbHelper.closeAll();
        ImServerManager.getInstance().reset();
    }

    private static Context getAppContext() {
        return YzApplication.context;
    }

    public static void finishAllActivities() {
        // Finishing each activity in the stack leaves only the newly started launch activity in
        // the user's task.
        for (Activity activity : YzApplication.activityStack) {
            activity.finish();
        }
    }
}
