/*
 * Shows the session user's diamond and gold balances and exchanges diamonds for gold through the
 * server. A valid amount is sent with the user's uid. On success the returned balances are written
 * into the session user and saved, and an UpdateAccountEvent is posted, which redraws the balance
 * here and in any other registered screen.
 */
package com.didi.live.ui.activity.account;

import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.netbean.AccountChangeBean;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的钻石：显示钻石和金币余额，可以把钻石兑换成金币，或去充值
 */
@EActivity(R.layout.activity_my_diamond)
public class MyDiamondActivity extends BaseActivity {

    @ViewById(R.id.tv_my_diamond_count)
    TextView diamondCountView;
    @ViewById(R.id.tv_my_gold_count)
    TextView goldCountView;
    @ViewById(R.id.et_exchange_diamond)
    EditText exchangeEdit;

    @AfterInject
    void onInjected() {
        // Registering at injection lets the event handler below run for this screen, including for
        // the event this screen posts itself.
        registerEventBus();
    }

    /**
     * Also called by the event handler, so it reads UserSession afresh each time instead of
     * keeping counts.
     */
    @AfterViews
    void refreshBalance() {
        diamondCountView.setText("钻石：" + UserSession.getDiamondCount());
        goldCountView.setText("金币：" + UserSession.getGoldCount());
    }

    /**
     * 充值到账或别处改了余额
     */
    public void onEventMainThread(UpdateAccountEvent event) {
        refreshBalance();
    }

    @Click(R.id.btn_go_recharge)
    void onRechargeClick() {
        BuyDiamondActivity_.intent(this).start();
    }

    @Click(R.id.btn_exchange_diamond)
    void onExchangeClick() {
        // Non-numeric or empty input parses to 0 and is rejected below.
        int diamond = StringUtils.parseIntOr(exchangeEdit.getText().toString().trim(), 0);
        // Example: with 100 diamonds, 0, -5 and 150 are rejected, and 1 to 100 are sent.
        if (diamond <= 0 || diamond > UserSession.getDiamondCount()) {
            ToastUtils.showToast("请输入不超过余额的钻石数");
            return;
        }
        // The user object is captured now and updated in the callback, so the writes go to this
        // instance.
        final SyncMeResp.UserEntity user = UserSession.getUser();
        ApiRequests.exchangeDiamond(user.uid, diamond, new UiCallback<AccountChangeBean>() {
            @Override
            public void onSucceeded(AccountChangeBean response) {
                if (response.httpRequestSuccess()) {
                    // 只写回服务器给出的余额
                    AccountChangeBean.CvEntity cv = response.getCv();
                    if (cv != null) {
                        if (cv.getCoin() != null) {
                            user.gold = cv.getCoin();
                        }
                        if (cv.getDiamond() != null) {
                            user.diamond = cv.getDiamond();
                        }
                        UserSession.saveUser();
                    }
                    // The input is cleared only on success, so a failed exchange keeps the typed
                    // amount for a retry.
                    exchangeEdit.setText("");
                    ToastUtils.showToast("兑换成功");
                    post(new UpdateAccountEvent(UpdateAccountEvent.EVENT_UPDATE_ACCOUNT));
                } else {
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }
}
