/*
 * A process-wide ChatHelper that moves packet sends and stop requests onto the AndroidAnnotations
 * background executor under the serial "im_control_thread". They therefore run off the caller's
 * thread, one at a time, in submission order. Throwables from the superclass are handed to the
 * default uncaught exception handler.
 */
package com.didi.live.helper;

import android.content.Context;

import com.didi.live.aidl.MessagePacket;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImChatHelper extends ChatHelper {

    private static ImChatHelper instance;
    private Context context;

    private ImChatHelper(Context context) {
        this.context = context;
    }

    /**
     * The instance is built on the application context. The view-changed notifier is set to null
     * during construction and then restored, so construction registers nothing with whichever
     * notifier was active.
     */
    public static ImChatHelper getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ImChatHelper(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance;
    }

    private void init() {

    }

    @Override
    public void sendPacket(final MessagePacket packet) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "im_control_thread") {
            @Override
            public void execute() {
                try {
                    ImChatHelper.super.sendPacket(packet);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public void stop() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "im_control_thread") {
            @Override
            public void execute() {
                try {
                    ImChatHelper.super.stop();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }
}
