/*
 * Process-wide MessageSender2 singleton that holds the application context. While the first
 * instance is built, the AndroidAnnotations view-change notifier is swapped for null and restored
 * afterwards.
 */
package com.didi.live.helper;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppMessageSender extends MessageSender2 {

    private static AppMessageSender instance;

    private Context context;

    private AppMessageSender(Context context) {
        this.context = context;
    }

    public static AppMessageSender getInstance(Context context) {
        if (instance == null) {
            // The previous notifier is kept so it can be put back once init has run.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier)null);
            // The application context is stored so the singleton does not keep a passed-in
            // Activity alive.
            instance = new AppMessageSender(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    private void init() {

    }
}
