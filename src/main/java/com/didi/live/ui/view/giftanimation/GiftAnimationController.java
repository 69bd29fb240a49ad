/*
 * Runs full-screen gift animations on a shared WorldSurfaceView and a GiftUserBarView showing the
 * current gift. enqueue filters gifts by combo level, where a lower number preempts whatever is
 * playing, then passes them to the base queue. startGift posts the matching animation to the UI
 * thread. For the six known gift ids it then blocks on waitLock until onFinish, HideListener or
 * reset notifies it. These callbacks share currentGift, currentAnimation, currentPriority and
 * barShowing, and clear them as each gift ends.
 */
package com.didi.live.ui.view.giftanimation;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.live.R;
import com.didi.live.surface_animation.base.WorldSurfaceView;
import com.didi.live.surface_animation.tween.GiftAnimation;
import com.didi.live.ui.view.GiftUserBarView;
import com.didi.live.ui.view.giftanimation.redwine.RedWineAnimation;
import com.didi.live.ui.view.giftanimation.giftpopup.GiftBean;
import com.didi.live.util.Logger;
import com.didi.live.util.QueueOrder;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class GiftAnimationController extends GiftAnimationBase implements GiftAnimation.OnFinishListener {

    protected WorldSurfaceView surfaceView;

    protected View container;

    private GiftUserBarView userBar;

    private Activity activity;

    /**
     * Last bar show animator; cancelled before a new gift is set up.
     */
    private Animator currentAnimator;
    private GiftAnimation currentAnimation;
    /**
     * Combo level of the gift in play. Integer.MAX_VALUE means idle, so any level is accepted.
     */
    private int currentPriority = Integer.MAX_VALUE;
    /**
     * Set when the bar animates in for a new gift. Cleared by a count-1 enqueue and when the hide
     * animator ends. Count updates in place happen only while it is set.
     */
    private boolean barShowing;
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Monitor that blocks startGift for animated gifts until a finish, hide or reset notifies it.
     */
    private Object waitLock  = new Object();

    public GiftAnimationController(Activity activity) {
        this.activity = activity;

        // Reuses the surface view if the layout is already in the content root; otherwise inflates
        // it into the root. inflate with a root returns that root, so container is the root in
        // both cases.
        final FrameLayout root = (FrameLayout)activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View childView = root.findViewById(R.id.world_surface_view);
        if(childView == null) {
            container = LayoutInflater.from(activity).inflate(R.layout.layout_gift_anim, root);
        } else {
            // the gift layout is already attached to this window
            container = root;
        }

        surfaceView = (WorldSurfaceView) container.findViewById(R.id.world_surface_view);
        userBar = (GiftUserBarView) container.findViewById(R.id.user_bar);

        // Because && binds tighter than ||, betterThan is true when the new gift has count 1, or
        // when it equals the old gift with a count that is not lower. For example, old rose x5
        // against new rose x7 gives true, and against new rose x3 gives false.
        queue.setOrder(new QueueOrder.Rule<GiftBean>() {
            public boolean sameGift(GiftBean oldData, GiftBean newData) {
                return oldData.equals(newData);
            }

            public boolean betterThan(GiftBean oldData, GiftBean newData) {
                return newData.getNum() == 1
                        || oldData.equals(newData)
                        && oldData.getNum() <= newData.getNum();
            }
        });
    }

    /**
     * Gifts above currentPriority are dropped. Equal levels queue behind the current one. A lower
     * level stops and resets the current gift first. For example, with level 3 playing, a level 1
     * gift resets and sets priority 1, while a level 5 gift is ignored.
     */
    @Override
    public void enqueue(GiftBean giftBean) throws InterruptedException {
        Logger.debug("礼物入队-->>" + giftBean.toString());
        int priority = giftBean.getComboLevel();
        if (priority <= currentPriority) {
            if (priority < currentPriority) {
                if (currentAnimation != null) {
                    // The end listener is cleared before reset stops the animation, so the stopped
                    // animation does not call onFinish and pull the next gift.
                    currentAnimation.setEndListener(null);
                }
                // reset sets currentPriority to MAX, so the new level must be assigned after it,
                // not before.
                reset();
                currentPriority = priority;
                if (currentAnimation != null) {
                    currentAnimation.stop();
                }
            }
            // A count of 1 clears barShowing, which skips the in-place count update below.
            if (giftBean.getNum() == 1) {
                barShowing = false;
            }
            // While the bar is showing, a higher count of the same gift updates the bar
            // immediately; the gift is still queued.
            if(isSameGiftUpgrade(giftBean) && barShowing) {
                Logger.debug("gift animation user bar change num!");
                userBar.setGiftNum(giftBean);
            }
            super.enqueue(giftBean);
        }
    }

    /**
     * For example, the bar shows rose x5: rose x8 gives true, while rose x5 or a different gift
     * gives false.
     */
    private boolean isSameGiftUpgrade(GiftBean giftBean) {
        return userBar.getGiftBean() != null && userBar.getGiftBean().equals(giftBean)
                && giftBean.getNum()>userBar.getGiftBean().getNum();
    }

    /**
     * currentGift is cleared in onFinish, in HideListener, and in startGift for gifts that do not
     * wait.
     */
    public boolean isPlaying() {
        return currentGift != null;
    }

    /**
     * Scales and fades the bar from 0 to 1 together over 1000 ms; createHideAnimator is the same
     * in reverse.
     */
    private Animator createShowAnimator() {
        final ValueAnimator animator  = ValueAnimator.ofFloat(0,1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float)animator.getAnimatedValue();
                ViewCompat.setScaleX(userBar,value);
                ViewCompat.setScaleY(userBar,value);
                ViewCompat.setAlpha(userBar,value);
            }
        });
        animator.setDuration(1000);
        return animator;
    }

    private Animator createHideAnimator() {
        final ValueAnimator animator  = ValueAnimator.ofFloat(1,0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float)animator.getAnimatedValue();
                ViewCompat.setScaleX(userBar,value);
                ViewCompat.setScaleY(userBar,value);
                ViewCompat.setAlpha(userBar,value);
            }
        });
        animator.setDuration(1000);
        return animator;
    }

    /**
     * Reveals the surface and starts the sprite animation only after the bar has scaled in; the
     * bar rect is only logged.
     */
    private class ShowListener extends AnimatorListenerAdapter {
        private GiftAnimation animation;

        public ShowListener(GiftAnimation anim) {
            this.animation = anim;
        }

        @Override
        public void onAnimationEnd(Animator anima) {
            Logger.debug("gift animation show onAnimationEnd");
            surfaceView.setVisibility(View.VISIBLE);
            Rect rect = new Rect();
            userBar.getGlobalVisibleRect(rect);
            Logger.debug("gift animation user bar-->>" + rect);
            animation.start();
        }
    }

    /**
     * After the bar has hidden, clears the gift state. Priority returns to MAX only when nothing
     * is pending, so queued gifts keep the current level filter. Finally it releases a blocked
     * startGift.
     */
    private class HideListener extends AnimatorListenerAdapter {
        private GiftAnimation animation;

        public HideListener(GiftAnimation anim) {
            this.animation = anim;
        }

        @Override
        public void onAnimationEnd(Animator anima) {
            Logger.debug("gift animation hide onAnimationEnd");
            barShowing = false;
            currentGift = null;
            animation.setEndListener(null);
            if (getPendingCount() == 0) {
                currentPriority = Integer.MAX_VALUE;
            }
            userBar.setVisibility(View.GONE);
            synchronized (waitLock) {
                waitLock.notify();
            }
        }
    }

    @Override
    protected void startGift(final GiftBean giftBean) throws InterruptedException {
        Logger.debug("礼物出队-->>" + giftBean);
        lock.lock();
        currentAnimation = null;

        //等待标识
        boolean waitFlag = false;
        // Only these ids get an animation below, and only they wait. Any other id builds nothing,
        // clears currentGift and returns at once. The two switches list the same ids; an id that
        // waits without an animation would block until a reset notifies.
        switch (giftBean.getId()) {
            case 20008:
            case 20009:
            case 20010:
            case 20018:
            case 20019:
            case 20020:
                waitFlag = true;
                break;
        }
        try {
            // The lock is held only while the runnable is posted. If the caller is not the UI
            // thread, the runnable runs after unlock.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GiftAnimation giftAnimation;
                    switch (giftBean.getId()) {
                            case 20008:
                                giftAnimation = new SimpleGiftAnimation(activity);
                                break;
                            case 20009:
                                giftAnimation = new PigGiftAnimation(activity);
                                break;
                            case 20010:
                                giftAnimation = new RedWineAnimation(activity);
                                break;
                            case 20018:
                                giftAnimation = new ShoeGiftAnimation(activity);
                                break;
                            case 20019:
                                giftAnimation = new RingGiftAnimation(activity);
                                break;
                            case 20020:
                                giftAnimation = new FlyingGiftAnimation(activity);
                                break;
                            default:
                                giftAnimation = null;
                                break;
                    }
                    if (giftAnimation != null) {
                        currentAnimation = giftAnimation;
                        if (currentAnimator != null) {
                            currentAnimator.cancel();
                        }
                        userBar.setVisibility(View.VISIBLE);
                        giftAnimation.setEndListener(GiftAnimationController.this);
                        // No bar, or a bar showing a different gift, gets the full show sequence.
                        // The same gift keeps the bar and starts its sprites at once.
                        if (userBar.getGiftBean() == null || userBar.getGiftBean()
                                .equals(giftBean) == false) {
                            Logger.debug("gift aniamtion start animator");
                            barShowing = true;
                            // Walks the queue from the head while entries equal the current gift
                            // and do not have count 1, keeping the last one. With rose x3 current
                            // and a queue of [rose x5, rose x9, rose x1, cake], the bar shows rose
                            // x9.
                            Iterator<GiftBean> iterator = queue.iterator();
                            GiftBean nextGift = giftBean;
                            while (iterator.hasNext()) {
                                GiftBean temp = iterator.next();
                                if (nextGift.equals(temp) && temp.getNum()!=1) {
                                    nextGift = temp;
                                    continue;
                                }
                                break;
                            }
                            userBar.setGiftBean(nextGift);
                            Animator animator = createShowAnimator();
                            animator.addListener(new ShowListener(giftAnimation));
                            currentAnimator = animator;
                            animator.start();
                            // The surface is cleared and hidden until ShowListener makes it
                            // visible.
                            surfaceView.reset();
                            surfaceView.setVisibility(View.GONE);
                        }else {
                            Logger.debug("gift aniamtion show animation");
                            giftAnimation.start();
                        }
                    }
                }
            });
        }finally {
            lock.unlock();
        }
        // Blocks until HideListener, onFinish or reset notifies. Non-waiting gifts instead end
        // immediately by clearing currentGift.
        if (waitFlag) {
            Logger.debug("start Lock");
            synchronized (waitLock) {
                waitLock.wait();
            }
            Logger.debug("end Lock");
        } else {
            currentGift = null;
        }
    }

    /**
     * End listener of the running GiftAnimation. If the gift from pollNext is null, a different
     * gift, or count 1, the bar is cleared and animated out, and HideListener later releases
     * startGift. Otherwise the same gift continues: the bar stays and the waiter is released at
     * once.
     */
    @Override
    public void onFinish() {
        GiftBean pendingGift = pollNext();
        currentGift = null;
        currentAnimation.setEndListener(null);
        if (pendingGift == null || pendingGift.equals(userBar.getGiftBean()) == false
                || pendingGift.getNum() == 1) {
            if (pendingGift != null) {
                Logger.debug("gift animation left giftbean-->>" + pendingGift);
            }
            Logger.debug("gift animation onComplete and start animator");
            userBar.clearGift();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animator animator = createHideAnimator();
                    // currentAnimation is read when the runnable runs on the UI thread.
                    animator.addListener(new HideListener(currentAnimation));
                    animator.start();
                }
            });
        } else {
            if (getPendingCount() == 0) {
                currentPriority = Integer.MAX_VALUE;
            }
            synchronized (waitLock) {
                waitLock.notify();
            }
        }
    }

    /**
     * Priority returns to MAX and the bar and surface are hidden or paused. Notifying waitLock
     * releases a startGift blocked on the current gift.
     */
    @Override
    public void reset() {
        currentPriority = Integer.MAX_VALUE;
        if (currentAnimation != null) {
            currentAnimation.stop();
        }
        super.reset();
        userBar.setVisibility(View.GONE);
        surfaceView.pause();
        synchronized (waitLock) {
            waitLock.notify();
        }
    }

    /**
     * Hides both views before reset, which also pauses the surface.
     */
    @Override
    public synchronized void stop() {
        super.stop();
        userBar.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        reset();
    }
}
