/*
 * Lazily creates and holds the single SystemNotifier, keeping only the application context of
 * whichever context first asks.
 */
package com.didi.live.helper.notification;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingletonSystemNotifier extends SystemNotifier {

	private static SingletonSystemNotifier instance;

	private Context context;

	private SingletonSystemNotifier(Context context) {
		this.context = context;
	}

	public static SingletonSystemNotifier getInstance(Context context) {
		if (instance == null) {
			// Construction and init run with the view-change notifier cleared; the earlier one is
			// restored afterwards.
			OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(null);

			instance = new SingletonSystemNotifier(context.getApplicationContext());
			instance.init();

			OnViewChangedNotifier.replaceNotifier(scope);
		}
		return instance;
	}

	private void init() {
	}

}
