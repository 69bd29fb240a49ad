/*
 * Checks the event bus with three subscribers registered by event type: a default one, one on the
 * main thread, and one for Integer that fails the test if it ever gets the String. A separate
 * thread posts; the default subscriber has run by the time join returns, while the main-thread one
 * waits until the main looper is idled. The bus is a singleton, so every subscriber is
 * unregistered at the end.
 */
package com.didi.live.mvp.event;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app event bus delivers a posted event to the subscribers of its type, on each
 * subscriber's thread mode.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void deliversToSubscribersOfTheTypeOnTheirThreadMode() throws Exception {
        final List<String> onPostThread = new ArrayList<>();
        final List<Thread> mainThreads = new ArrayList<>();
        Action1<String> postSubscriber = new Action1<String>() {
            @Override
            public void call(String event) {
                onPostThread.add(event);
            }
        };
        Action1<String> mainSubscriber = new Action1<String>() {
            @Override
            public void call(String event) {
                mainThreads.add(Thread.currentThread());
            }
        };
        Action1<Integer> otherType = new Action1<Integer>() {
            @Override
            public void call(Integer event) {
                throw new AssertionError("an Integer subscriber got a String");
            }
        };
        EventBus bus = EventBus.getInstance();
        bus.register(postSubscriber);
        bus.register(mainSubscriber, ThreadMode.MainThread);
        bus.register(otherType);

        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post("red packet");
            }
        });
        poster.start();
        // After join the assertions see what the poster thread did: the default subscriber already
        // ran there, and the main-thread delivery is still queued.
        poster.join();
        assertEquals(1, onPostThread.size());
        assertTrue(mainThreads.isEmpty());

        // Idling the Robolectric main looper runs the queued delivery, on the looper's own thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mainThreads.size());
        assertSame(Looper.getMainLooper().getThread(), mainThreads.get(0));

        bus.unregister(postSubscriber);
        // Once postSubscriber is unregistered, a new post leaves its count at 1.
        bus.post("again");
        assertEquals(1, onPostThread.size());
        // Unregistering the rest keeps them off the shared bus for later tests.
        bus.unregister(mainSubscriber);
        bus.unregister(otherType);
    }
}
