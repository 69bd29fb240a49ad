/*
 * Lazily creates and holds the single ChatNotifier, built from the application context of the
 * first caller.
 */
package com.didi.live.helper.notification;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonChatNotifier extends ChatNotifier {

    private static SingletonChatNotifier instance;

    private Context context;

    private SingletonChatNotifier(Context context) {
        this.context = context;
    }

    public static SingletonChatNotifier getInstance(Context context) {
        if (instance == null) {
            // The current view-change notifier is swapped out during construction and put back
            // afterwards, so init runs with no notifier set.
            OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);

            instance = new SingletonChatNotifier(context.getApplicationContext());
            instance.init();

            OnViewChangedNotifier.replaceNotifier(scope);
        }
        return instance;
    }

    private void init() {
    }
}
