/*
 * Runs one worker thread that takes gifts from a GiftQueue in order and passes each to the
 * subclass's startGift, waiting for that call to return before taking the next. start and stop
 * guard the worker field with this object's lock; a stopped worker finds out through an interrupt
 * or by seeing that worker no longer points to it. currentGift is volatile so other threads can
 * read the gift being handled.
 */
package com.didi.live.ui.view.giftanimation;

import com.didi.live.ui.view.giftanimation.giftpopup.GiftBean;
import com.didi.live.util.Logger;
import com.didi.live.util.QueueOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 礼物排队播放：enqueue放进队列，一个工作线程按顺序取出，一次只交给子类的startGift播放一个；
 * startGift返回后才取下一个。currentGift是正在处理的礼物，子类播完后把它置为null。
 */
public abstract class GiftAnimationBase {

    protected final GiftQueue queue = new GiftQueue();

    protected volatile GiftBean currentGift;

    private Thread worker;

    /**
     * 启动工作线程，已经在运行时什么也不做
     */
    public synchronized void start() {
        if (worker != null) {
            return;
        }
        // The thread passes itself to loop so loop can tell whether it is still the current worker
        // after a stop or a later start.
        worker = new Thread("gift-animation") {
            @Override
            public void run() {
                loop(this);
            }
        };
        worker.start();
    }

    /**
     * 停止工作线程并清空队列；之后再次enqueue或start会启动新的线程
     */
    public synchronized void stop() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        queue.clear();
        currentGift = null;
    }

    private void loop(Thread self) {
        try {
            while (isWorker(self)) {
                // Blocks until a gift arrives; stop's interrupt breaks the wait with
                // InterruptedException, which ends the loop.
                GiftBean gift = queue.take();
                synchronized (this) {
                    // Checked under the lock after take, so a worker replaced while blocked drops
                    // the gift instead of publishing it as currentGift.
                    if (worker != self) {
                        break;
                    }
                    currentGift = gift;
                }
                // Runs outside the lock so start and stop are not blocked while a gift plays.
                startGift(gift);
            }
        } catch (InterruptedException e) {
            Logger.debug("gift animation worker stopped");
        }
    }

    private synchronized boolean isWorker(Thread self) {
        return worker == self;
    }

    /**
     * 礼物入队；工作线程还没启动时先启动
     */
    public void enqueue(GiftBean giftBean) throws InterruptedException {
        // start does nothing while a worker exists, so only the first enqueue launches one.
        start();
        queue.put(giftBean);
    }

    /**
     * 在工作线程上处理一个礼物，返回后才会处理下一个
     */
    protected abstract void startGift(GiftBean giftBean) throws InterruptedException;

    /**
     * 下一个待播的礼物（仍留在队列里），没有时为null
     */
    public GiftBean pollNext() {
        return queue.peek();
    }

    public int getPendingCount() {
        return queue.size();
    }

    public GiftBean getCurrentGift() {
        return currentGift;
    }

    /**
     * 正在处理或排队中有与它相同的礼物（同一人送给同一人的同一礼物）
     */
    public boolean matches(GiftBean giftBean) {
        GiftBean current = currentGift;
        return (current != null && current.equals(giftBean)) || queue.contains(giftBean);
    }

    /**
     * 丢掉排队中的礼物，正在播的不受影响
     */
    public void clear() {
        queue.clear();
    }

    /**
     * 丢掉排队中的礼物并回到空闲状态
     */
    public void reset() {
        queue.clear();
        // Unlike stop, the worker keeps running and takes the next enqueued gift.
        currentGift = null;
    }

    /**
     * 按QueueOrder.Rule排队的阻塞队列：新礼物与队里的同一礼物比较，
     * 新的优先时替换掉旧的（位置不变），否则丢弃新的；没有同一礼物时排到队尾。
     */
    public static class GiftQueue implements Iterable<GiftBean> {

        private final LinkedList<GiftBean> items = new LinkedList<>();
        private QueueOrder.Rule<GiftBean> order;

        public synchronized void setOrder(QueueOrder.Rule<GiftBean> order) {
            this.order = order;
        }

        synchronized void put(GiftBean giftBean) {
            if (order != null) {
                for (int i = 0; i < items.size(); i++) {
                    GiftBean old = items.get(i);
                    if (order.sameGift(old, giftBean)) {
                        // For the first queued gift where sameGift is true, the new one takes its
                        // slot only if betterThan(old, new) holds; either way it is not appended,
                        // so the queue gains no second entry for that gift.
                        if (order.betterThan(old, giftBean)) {
                            items.set(i, giftBean);
                        }
                        return;
                    }
                }
            }
            items.addLast(giftBean);
            // Wakes a blocked take; replacing or dropping needs no wakeup because the queue was
            // already non-empty.
            notifyAll();
        }

        synchronized GiftBean take() throws InterruptedException {
            while (items.isEmpty()) {
                wait();
            }
            return items.removeFirst();
        }

        synchronized GiftBean peek() {
            return items.peekFirst();
        }

        synchronized boolean contains(GiftBean giftBean) {
            return items.contains(giftBean);
        }

        public synchronized int size() {
            return items.size();
        }

        synchronized void clear() {
            items.clear();
        }

        /**
         * 遍历的是当前队列的副本
         */
        @Override
        public synchronized Iterator<GiftBean> iterator() {
            return new ArrayList<>(items).iterator();
        }
    }
}
