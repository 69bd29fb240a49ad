/*
 * Drives one popup view through a gift's show cycle. startGift marks a show as pending, posts
 * showNext to the main thread and then sleeps 400 ms. showNext binds the bean to the view; a count
 * of 1 first plays a scale-in entrance, and other counts go straight to the number animation. When
 * the number animation ends, the inherited currentGift is released and the queue's lock is
 * notified, while a delayed handler message plays the slide-and-fade exit. pendingShow and
 * currentGift are shared between the calling thread and the main thread.
 */
package com.didi.live.ui.view.giftanimation.giftpopup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.ui.view.giftanimation.GiftAnimationBase;
import com.didi.live.util.AnimatorUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.ScreenUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 礼物弹出动画执行逻辑
 */
public class GiftPopupPresenter extends GiftAnimationBase {

    private Animator exitAnimator;
    private Animator enterAnimator;
    private GiftPopupView popupView;
    private GiftPopupQueue queue;
    private PopupHandler handler;
    /**
     * Set by startGift before it posts showNext and cleared when showNext runs; while it is true,
     * the number-animation end callback leaves currentGift in place.
     */
    private boolean pendingShow;
    /**
     * Guards showNext only; it is a different monitor from the presenter itself, which the end
     * callback and the queue's dispatcher lock on.
     */
    private Object lock = new Object();

    public GiftPopupPresenter(GiftPopupQueue queue, GiftPopupView popupView) {
        this.queue = queue;
        this.popupView = popupView;
        // Bound to the main looper, so posted showNext runnables and the delayed hide both run on
        // the UI thread.
        handler = new PopupHandler(Looper.getMainLooper());
    }

    @Override
    public synchronized void stop() {
        super.stop();
        handler.removeCallbacksAndMessages(null);
        popupView.setVisibility(View.GONE);
    }

    @Override
    protected void startGift(GiftBean request) throws InterruptedException {
        // Set before posting, so a number animation that ends in between does not clear
        // currentGift for this show.
        pendingShow = true;
        // When currentGift is null, nothing is posted and only the delay runs.
        if (currentGift != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            });
        }
        // Blocks the calling thread for 400 ms after posting; an interrupt surfaces as
        // InterruptedException to the caller.
        Thread.sleep(400);
    }

    private void showNext() {
        synchronized (lock) {
            pendingShow = false;
            // Removes every pending message and posted runnable on this handler, so a hide
            // scheduled for the previous gift cannot fire over this one.
            handler.cancelHide();
            if (currentGift != null) {
                final GiftBean giftBean = currentGift;
                popupView.setVisibility(View.VISIBLE);
                // Undoes the exit animation, which leaves the view shifted by the screen width at
                // alpha 0.
                ViewCompat.setTranslationX(popupView, 0);
                ViewCompat.setAlpha(popupView, 1);
                // Only a count of exactly 1 gets the scale-in entrance; for other counts the inner
                // parts are made visible at once.
                if (giftBean.num == 1) {
                    bindGift(giftBean);
                    playEnterAnimation(new ShowAnimationListener(giftBean));
                } else {
                    popupView.setVisible(true);
                    bindGift(giftBean);
                    showAndScheduleHide(giftBean);
                }
            }
        }
    }

    private void playExitAnimation() {
        // Runs a translate-X animator from 0 to the screen width and a fade from 1 to 0 together
        // for 700 ms with linear interpolation; when they end, the whole view and its inner parts
        // are hidden.
        Animator animator1 = AnimatorUtils.createTranslateXAnimator(popupView, 0, ScreenUtils.getScreenWidth(YzApplication.context));
        Animator animator2 = AnimatorUtils.createFadeAnimator(popupView, 1f, 0f);
        exitAnimator = AnimatorUtils.playTogether(700, new LinearInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (popupView != null) {
                    popupView.setVisibility(View.GONE);
                    popupView.setVisible(false);
                }
            }
        }, animator1, animator2);
    }

    private void playEnterAnimation(Animator.AnimatorListener listener) {
        // Built on first use and then kept: scaleX of the content root goes from 0 to 1 over 200
        // ms, pivoted at an x taken from a dimension resource.
        if (enterAnimator == null) {
            ViewCompat.setPivotX(popupView.getContentRootView(), YzApplication.context.getResources().getDimension(R.dimen.gift_pop_heigt_half));
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(popupView.getContentRootView(), "scaleX", 0.0f, 1.0f);
            AnimatorSet hideAnimator0 = new AnimatorSet();
            AnimatorSet hideAnimator1 = new AnimatorSet();
            hideAnimator0.playTogether(scaleXAnimator);
            hideAnimator0.setDuration(200);
            hideAnimator0.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnimator1.play(hideAnimator0);
            hideAnimator1.setTarget(popupView.getContentRootView());
            enterAnimator = hideAnimator1;
        }
        // the animator is reused, so drop the listener of the previous gift
        enterAnimator.removeAllListeners();
        enterAnimator.addListener(listener);
        enterAnimator.start();
    }


    /**
     * Copies the bean's display fields onto the view; the gift and head images load through the
     * image loader.
     */
    private void bindGift(GiftBean bean) {
        popupView.setFromText(bean.fromName, bean.textColorLevel);
        popupView.setGiftName(bean.giftName);
        popupView.setGiftUrl(bean.giftUrl);
        popupView.setHeadUrl(bean.headUrl);
        popupView.setNewer(bean.isNewer());
    }

    /**
     * currentGift is only cleared when no newer request is waiting. The queue lock is notified so
     * the dispatcher can wake from its timed wait. The hide is due 2s after the number animation
     * starts.
     */
    private void showAndScheduleHide(GiftBean giftBean) {
        if (giftBean != null && popupView != null) {
            popupView.playNumberAnimation(giftBean.num, giftBean.comboLevel, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Locks the presenter itself, the same monitor the dispatcher holds while
                    // reading this worker, so this check-and-clear does not interleave with its
                    // scan.
                    synchronized (GiftPopupPresenter.this) {
                        if (!pendingShow) {
                            currentGift = null;
                        }
                    }
                    synchronized (queue.lock) {
                        queue.lock.notify();
                    }
                }
            });
            // The following gift's showNext cancels this message before it fires.
            handler.scheduleHide(2000);
        } else {
            Logger.debug("giftPopupView == null || giftBean == null");
        }
    }

    @Override
    public void clear() {
        super.clear();
        handler.removeCallbacksAndMessages(null);
        popupView.setVisibility(View.GONE);
    }

    /**
     * Finishes the scale-in entrance: reveals the inner parts, which start hidden, then runs the
     * number animation for the bean captured when the show began.
     */
    private class ShowAnimationListener extends AnimatorListenerAdapter {

        private GiftBean bean;

        public ShowAnimationListener(GiftBean bean) {
            this.bean = bean;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (popupView != null) {
                popupView.setVisible(true);
                showAndScheduleHide(bean);
            }
        }
    }

    private class PopupHandler extends Handler {

        public PopupHandler(Looper looper) {
            super(looper);
        }

        public void scheduleHide(int delay) {
            // handleMessage ignores the what value; any message delivered to this handler starts
            // the exit animation.
            sendEmptyMessageDelayed(291, delay);
        }

        public void cancelHide() {
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            if (popupView != null) {
                playExitAnimation();
            }
        }
    }
}
