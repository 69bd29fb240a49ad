/*
 * Variant of SingleChatPresenter, built only through create, that swaps in a context-based message
 * sender and moves sending and record loading off the calling thread. Both overrides run the
 * superclass body inside a BackgroundExecutor task with the same serial, so sends and loads run
 * one at a time in the order they were submitted.
 */
package com.didi.live.mvp.presenter.chat;

import android.content.Context;

import com.didi.live.entity.im.chat.core.base.BaseMessage;
import com.didi.live.helper.ContextMessageSender;

import org.androidannotations.api.BackgroundExecutor;

public final class BackgroundSingleChatPresenter extends SingleChatPresenter {
    private Context context;

    private BackgroundSingleChatPresenter(Context context) {
        super(context);
        this.context = context;
        // init assigns the inherited messageSender field, which sendMessage uses for text,
        // expression and red packet messages.
        init();
    }

    public static BackgroundSingleChatPresenter create(Context context) {
        return new BackgroundSingleChatPresenter(context);
    }

    private void init() {
        messageSender = ContextMessageSender.getInstance(context);
    }

    @Override
    public void sendMessage(final BaseMessage message) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("sendMessage", 0, "SingleChatMessageRecordPresenter") {
            @Override
            public void execute() {
                try {
                    BackgroundSingleChatPresenter.super.sendMessage(message);
                } catch (Throwable e) {
                    // Errors thrown in the task go to the default uncaught exception handler
                    // instead of stopping silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchRecords(final String chatId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("getMessageRecords", 0, "SingleChatMessageRecordPresenter") {
            @Override
            public void execute() {
                try {
                    BackgroundSingleChatPresenter.super.fetchRecords(chatId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
