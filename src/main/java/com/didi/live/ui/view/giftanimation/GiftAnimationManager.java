/*
 * Routes incoming gifts between two displays. Combo level 3 or lower goes to the full-screen
 * controller and clears the popup queue. Higher levels go to the popup queue, started if needed,
 * but only when the controller has nothing pending and no current gift; otherwise they are
 * dropped.
 */
package com.didi.live.ui.view.giftanimation;

import android.app.Activity;

import com.didi.live.ui.view.giftanimation.giftpopup.GiftBean;
import com.didi.live.ui.view.giftanimation.giftpopup.GiftPopupQueue;
import com.didi.live.ui.view.giftanimation.giftpopup.GiftPopupView;

public class GiftAnimationManager {

    private GiftPopupQueue popupQueue;
    private GiftAnimationController animationController;
    private Activity activity;

    public GiftAnimationManager(Activity activity, GiftPopupView[] popupViews) {
        this.activity = activity;
        popupQueue    = new GiftPopupQueue(popupViews);
        animationController = new GiftAnimationController(activity);
    }

    public void clearAll() {
        animationController.clear();
    }

    public void stop() {
        popupQueue.stop();
        animationController.stop();
    }

    public boolean isPlaying() {
        return animationController.isPlaying();
    }

    public void addGift(GiftBean giftBean) {
        // For example, a level 2 gift plays full-screen and empties the popups. A level 5 gift
        // that arrives while a full-screen gift is current is discarded.
        if(giftBean.getComboLevel() <= 3) {
            popupQueue.clear();
            try {
                animationController.enqueue(giftBean);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }else {
            if(animationController.getPendingCount() == 0 && animationController.getCurrentGift() == null) {
                if(!popupQueue.isRunning()) {
                    popupQueue.start();
                }
                popupQueue.enqueue(giftBean);
            }
        }
    }

    /**
     * Empties pending popups through clearPending, then resets the controller, which releases any
     * blocked startGift.
     */
    public void reset() {
        popupQueue.clearPending();
        animationController.reset();
    }

}
