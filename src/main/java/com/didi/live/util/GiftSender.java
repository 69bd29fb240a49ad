/*
 * Shows a gift recharge dialog for a receiver and sends the chosen gift as a chat message. The
 * dialog and its selection listener are created once and then reused; each showDialog call sets
 * the receiver and the anonymous flag that the next send reads. When a gift is chosen, the
 * listener refuses gifts to the current user, remembers the gift and count, and passes a built
 * gift message to the context message sender together with giftCallback. For error codes -100 and
 * -101 the callback shows a shortage dialog on the UI thread. On success it passes the message to
 * the send callback and refreshes the balance shown.
 */
package com.didi.live.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.didi.live.R;
import com.didi.live.entity.im.chat.SingleMessageBuildHelper;
import com.didi.live.entity.im.chat.core.chat.SingleGiftMessage;
import com.didi.live.entity.netbean.GiftHotData;
import com.didi.live.helper.ContextMessageSender;
import com.didi.live.helper.MessageSender;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity;
import com.didi.live.ui.view.GiftRechargeDialog;

public class GiftSender {
    private FragmentActivity activity;
    /**
     * This flag is read when the gift is sent, so the value from the latest showDialog call
     * applies.
     */
    private boolean anonymous;
    private GiftRechargeDialog dialog;
    private GiftSelectListener selectListener;
    /**
     * The selected gift and giftCount are kept so that the -101 handler can work out the total
     * price after the send has returned.
     */
    private GiftHotData.DataEntity selectedGift;
    private String targetUserId;
    private int giftCount;
    private GiftSendCallback sendCallback;

    public interface GiftSendCallback {
        void onGiftSent(GiftRechargeDialog d, SingleGiftMessage message);
    }

    public GiftSender(FragmentActivity activity) {
        this.activity = activity;
    }

    public GiftRechargeDialog showDialog(boolean isAnony, GiftRechargeDialog.GiftReceiver receiver) {
        // The first call creates the dialog. Until then, refreshBalance, setOnDismissListener and
        // dismissDialog do nothing.
        if (dialog == null) {
            dialog = new GiftRechargeDialog(activity);
            if (selectListener == null)
                selectListener = new GiftSelectListener();
            dialog.setGiftSendListener(selectListener);
        }
        dialog.setReceiver(receiver);
        this.anonymous = isAnony;
        dialog.show();
        return dialog;
    }

    public void setSendCallback(GiftSendCallback callback) {
        this.sendCallback = callback;
    }
    public void refreshBalance() {
        if (dialog != null)
            dialog.updateBalance(UserSession.getUser().diamond, UserSession.getUser().gold);
    }
    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        if(dialog!=null)
            dialog.setOnDismissListener(listener);
    }
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private class GiftSelectListener implements GiftRechargeDialog.GiftSendListener {

        @Override
        public void onSendGift(GiftRechargeDialog.GiftReceiver receiver, GiftHotData.DataEntity gift, int count) {
            targetUserId = receiver.getUserId();
            // A receiver id equal to the logged-in user's id only shows a toast; nothing is sent.
            if (targetUserId.equals(UserSession.getUid())) {
                ToastUtils.showToast("礼物请赠送给他人");
            } else {
                // Only on the other-zone page is the dialog closed before sending; on other
                // screens it stays open.
                if(activity instanceof OtherZonePageFragmentActivity)
                    dialog.dismiss();
                selectedGift = gift;
                giftCount = count;
                // The anonymous flag is sent as 1 for true and 0 for false.
                ContextMessageSender.getInstance(activity).sendGift(
                        SingleMessageBuildHelper.buildSendGiftMessage(receiver.getUserId(), receiver.getAvatarUrl(), receiver.getSeat(), gift, count),
                        anonymous ? 1 : 0, 0,
                        giftCallback
                );
            }
        }
    }

    private MessageSender.GiftCallback giftCallback = new MessageSender.GiftCallback() {
        @Override
        public void onErrorMessage(String error) {
        }

        @Override
        public void onErrorCode(int code) {
            switch (code) {
                case -100:
                    // The error is handled by posting to the UI thread, so the dialogs are shown
                    // there whatever thread delivers the callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The gift dialog is closed before the tip dialog opens. The tip's
                            // button calls dismissDialog again, which does nothing because of the
                            // isShowing check.
                            dismissDialog();
                            DialogHelper.showTipDialog(activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                }
                            }, activity.getResources().getString(R.string.diamond_insufficient_cannot_gift));
                        }
                    });
                    break;
                case -101:
                    Logger.debug("寨币不足");
                    // If no gift was recorded, no coin dialog is shown.
                    if (selectedGift != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The required coins are price times count, cast to long; a price
                                // of 20 with count 3 gives 60. Both buttons only close the gift
                                // dialog.
                                DialogHelper.showNotEnoughCoinDialog(activity, (long) (selectedGift.price * giftCount), 0, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissDialog();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissDialog();
                                    }
                                });
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void onSuccess(SingleGiftMessage message) {

            // The balance refresh is inside the send-callback check, so without a send callback
            // the dialog's balance is not updated.
            if (sendCallback != null) {
                sendCallback.onGiftSent(dialog, message);

                if (dialog != null) {
                    dialog.updateBalance(UserSession.getUser().diamond, UserSession.getUser().gold);
                }
            }
        }
    };
}
