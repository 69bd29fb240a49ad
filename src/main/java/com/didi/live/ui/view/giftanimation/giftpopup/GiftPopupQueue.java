/*
 * Spreads incoming gift events across one presenter per popup view. enqueue puts beans into a
 * blocking queue and throws until start has been called; a dispatch thread takes each bean, picks
 * a presenter and hands the bean to it. The thread prefers a presenter whose matches accepts the
 * bean, otherwise an idle presenter (no current gift) with the fewest pending items, and rescans
 * until one qualifies. After a hand-off, if every presenter has pending work, it waits up to 5 s
 * on lock, which presenters notify when a number animation ends.
 */
package com.didi.live.ui.view.giftanimation.giftpopup;

import java.util.concurrent.LinkedBlockingQueue;

public class GiftPopupQueue {

    /**
     * Package-visible monitor that presenters notify; the dispatcher waits on it.
     */
    Object lock = new Object();
    private boolean running;
    private LinkedBlockingQueue<GiftBean> pendingGifts = new LinkedBlockingQueue<>();
    /**
     * One presenter per popup view given to the constructor; stays null when that array is null.
     */
    private GiftPopupPresenter[] workers;
    private DispatchThread dispatchThread;

    public GiftPopupQueue(GiftPopupView[] popupViews) {
        if (popupViews != null) {
            workers = new GiftPopupPresenter[popupViews.length];
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new GiftPopupPresenter(this, popupViews[i]);
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        // Needs a non-null view array from the constructor, otherwise workers is null and this
        // loop throws.
        for (int i = 0; i < workers.length; i++) {
            workers[i].start();
        }

        // An older dispatcher that is still alive is interrupted; an InterruptedException from its
        // take or wait makes it return.
        if (dispatchThread != null && dispatchThread.isAlive()) {
            dispatchThread.interrupt();
        }

        dispatchThread = new DispatchThread();
        dispatchThread.start();
    }

    public void enqueue(GiftBean bean) {
        if (!running) {
            throw new IllegalStateException("not running, You must call start() first");
        }
        try {
            // The queue is unbounded, so put never waits for space.
            pendingGifts.put(bean);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        clearPending();
    }

    public void clearPending() {
        pendingGifts.clear();
        for (GiftPopupPresenter backend : workers) {
            backend.clear();
        }
    }

    public void stop() {
        // Clearing running ends the dispatcher's outer loop at its next check, and the interrupt
        // breaks a blocking take or wait.
        running = false;
        if (dispatchThread != null) {
            dispatchThread.interrupt();
        }
        for (int i = 0; i < workers.length; i++) {
            workers[i].stop();
        }
        clearPending();
    }

    private class DispatchThread extends Thread {
        @Override
        public void run() {
            while (running) {
                try {
                    GiftBean request = pendingGifts.take();
                    int index = -1;
                    // Example: all presenters idle with pending counts 2, 0, 1 gives index 0
                    // (taskCount 2), then index 1 (taskCount 0); 0 > 1 fails, so presenter 1 wins.
                    int taskCount = Integer.MAX_VALUE;

                    // keep scanning until a worker can take the request
                    while (index == -1) {
                        for (int i = 0; i < workers.length; i++) {
                            synchronized (workers[i]) {
                                GiftPopupPresenter backend = workers[i];
                                GiftBean currentRequest = backend.getCurrentGift();
                                int queueSize = backend.getPendingCount();
                                // A presenter that accepts the request wins at once, even over an
                                // idle one picked earlier in the same pass.
                                if (backend.matches(request)) {
                                    index = i;
                                    break;
                                }

                                // Once taskCount reaches 0, no later presenter can replace the
                                // pick.
                                if (currentRequest == null && taskCount > queueSize && taskCount != 0) {
                                    taskCount = queueSize;
                                    index = i;
                                }
                            }
                        }
                    }

                    try {
                        workers[index].enqueue(request);
                        boolean waitAll = true;
                        for (int i = 0; i < workers.length; i++) {
                            // waitAll stays true only if every presenter has at least one pending
                            // request.
                            if (workers[i].getPendingCount() == 0) {
                                waitAll = false;
                            }
                        }
                        if (waitAll) {
                            synchronized (lock) {
                                // The 5 s bound lets dispatch resume even without a notify.
                                lock.wait(5000);
                            }
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
