/*
 * Lazily builds one shared MessageSender subclass and binds it to the application context, so the
 * stored context outlives whichever activity asked for it first.
 */
package com.didi.live.helper;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * {@link MessageSender}的单例扩展，持有一个{@link Context}对象
 * 
 */
public final class ContextMessageSender extends MessageSender {

	private static ContextMessageSender instance;
	private Context context;

	private ContextMessageSender(Context context) {
		this.context = context;
	}

	public static ContextMessageSender getInstance(Context context) {
		if (instance == null) {
			// The static notifier is set to null while the instance is built and init runs, and
			// the previous notifier is put back afterwards.
			OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
			instance = new ContextMessageSender(context.getApplicationContext());
			instance.init();
			OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

	// 初始化钩子，当前没有需要初始化的内容
	private void init() {
	}
	
}
