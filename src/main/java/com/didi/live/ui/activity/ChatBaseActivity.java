/*
 * Shared base for chat screens. It swaps the bottom panel between a picture-sending fragment and
 * the expression grid, and opens the gift dialog through a GiftSender created on first use. It
 * also unpacks red-packet results returned under request code 2. Subclasses receive each outcome
 * through the abstract hooks: a picked expression, a sent gift, or a random or command red packet.
 * cancelSelected is called whenever the gift dialog is dismissed.
 */
package com.didi.live.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.ExpressionEntity;
import com.didi.live.entity.im.chat.core.chat.SingleGiftMessage;
import com.didi.live.ui.fragment.ChatSendPicFragment;
import com.didi.live.ui.fragment.ChatSendPicFragment_;
import com.didi.live.ui.view.ChatPannelContentView;
import com.didi.live.ui.view.GiftRechargeDialog;
import com.didi.live.util.GiftSender;

/**
 * 聊天页的公共部分：底部面板（发图片、表情）、送礼对话框、发红包的结果。
 * 子类处理表情、红包、礼物的结果，并在面板或对话框关闭时取消按钮的选中状态。
 */
public abstract class ChatBaseActivity extends BaseActivity {

    /**
     * 发红包（GivingRedPacketsActivity）的 requestCode
     */
    private static final int REQUEST_RED_PACKET = 2;

    /**
     * 送礼对话框，第一次送礼时创建
     */
    protected GiftSender giftDialogHelper;

    /**
     * Added to the panel once and afterwards only shown or hidden, so its state survives switches
     * between panels.
     */
    private ChatSendPicFragment sendPicFragment;

    /**
     * 显示底部面板的内容：0 发图片，1 表情
     */
    protected void showPannelFragment(int index) {
        ChatPannelContentView pannelView = (ChatPannelContentView) findViewById(R.id.panel_content);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Any index other than 0 selects expressions, not just 1.
        if (index == 0) {
            pannelView.hideExpressions();
            if (sendPicFragment == null) {
                sendPicFragment = new ChatSendPicFragment_();
                transaction.add(R.id.panel_content, sendPicFragment);
            } else {
                transaction.show(sendPicFragment);
            }
        } else {
            if (sendPicFragment != null) {
                transaction.hide(sendPicFragment);
            }
            pannelView.showExpressions(new ChatPannelContentView.ExpressionListener() {
                @Override
                public void onExpressionClick(ExpressionEntity entity) {
                    onSendExpression(entity);
                }
            });
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of the change being lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示送礼对话框；送出的礼物交给 onSendGift，对话框关闭时取消选中
     */
    protected void showSendGiftDialog(GiftRechargeDialog.GiftReceiver receiver) {
        // Created once and then reused; the send callback is attached only at creation and always
        // forwards to this activity's onSendGift, with the gift id converted to a string.
        if (giftDialogHelper == null) {
            giftDialogHelper = new GiftSender(this);
            giftDialogHelper.setSendCallback(new GiftSender.GiftSendCallback() {
                @Override
                public void onGiftSent(GiftRechargeDialog dialog, SingleGiftMessage message) {
                    onSendGift(dialog, String.valueOf(message.getGiftId()), message);
                }
            });
        }
        giftDialogHelper.showDialog(false, receiver);
        // The dismiss listener is set again on every show, after showDialog, so every dismissal
        // clears the selected button.
        giftDialogHelper.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelSelected();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 2 with RESULT_OK and non-null data; every other result gets
        // just the superclass call.
        if (requestCode == REQUEST_RED_PACKET && resultCode == RESULT_OK && data != null) {
            GivingRedPacketsActivity.RedPacketParams params = (GivingRedPacketsActivity.RedPacketParams) data
                    .getSerializableExtra(GivingRedPacketsActivity.RED_PACKET_PARAMS);
            // red_type 0 是手气红包（RandomRedPacketsFragment），其余是口令红包
            if (params.red_type == 0) {
                onCommonHongbaoResult(params);
            } else {
                onCommandHongbaoResult(params);
            }
        }
    }

    /**
     * 表情面板里点了一个表情
     */
    protected abstract void onSendExpression(ExpressionEntity entity);

    /**
     * 取消底部按钮的选中状态
     */
    protected abstract void cancelSelected();

    /**
     * Receives parameters whose red_type is 0, the random red packet.
     */
    protected abstract void onCommonHongbaoResult(GivingRedPacketsActivity.RedPacketParams params);

    /**
     * Receives parameters for every red_type other than 0.
     */
    protected abstract void onCommandHongbaoResult(GivingRedPacketsActivity.RedPacketParams params);

    /**
     * 礼物已送出
     */
    protected abstract void onSendGift(GiftRechargeDialog dialog, String giftId, SingleGiftMessage giftMessage);
}
