/*
 * Sells diamonds. The list shows recharge tiers from HotDataManager's cache, refreshed from the
 * server, and tapping a tier starts a payment on the selected channel. The channel decides the
 * path to payOrder: WeChat first reuses or fetches its config, Alipay loads its config through
 * AlipayPayImpl, and union pay creates the order directly. After the order is created, pay runs on
 * the UI thread. A reported success is then confirmed by querying the order, syncing the user and
 * posting UpdateAccountEvent, which refreshes the balance here.
 */
package com.didi.live.ui.activity.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.netbean.RechargeHotData;
import com.didi.live.entity.netbean.RechargeOrderQueryRequest;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.helper.HotDataManager;
import com.didi.live.helper.UserSync;
import com.didi.live.mvp.config.PayChannel;
import com.didi.live.mvp.config.RechargeOrder;
import com.didi.live.mvp.presenter.pay.IPay;
import com.didi.live.mvp.presenter.pay.PayObject;
import com.didi.live.mvp.presenter.pay.alipay.AlipayPayImpl;
import com.didi.live.mvp.presenter.pay.wechat.WeChatConfig;
import com.didi.live.ui.adapter.GenericListAdapter;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 充值：列出充值档位，选支付方式后点一档下单并拉起支付。支付流程由 PayObject 驱动，
 * 结果经 IPay 回到这里（可能在后台线程，界面操作都切回主线程）
 */
@EActivity(R.layout.activity_buy_diamond)
public class BuyDiamondActivity extends BaseActivity implements IPay {

    @ViewById(R.id.tv_diamond_balance)
    TextView balanceView;
    @ViewById(R.id.rg_pay_channel)
    RadioGroup channelGroup;
    @ViewById(R.id.lv_recharge)
    ListView rechargeListView;

    private GenericListAdapter<RechargeHotData.DataEntity> rechargeAdapter;

    /**
     * Registering at injection time means the balance handler below is active before any payment
     * can finish.
     */
    @AfterInject
    void onInjected() {
        registerEventBus();
    }

    @AfterViews
    void initViews() {
        refreshBalance();
        rechargeAdapter = new GenericListAdapter<RechargeHotData.DataEntity>(this, R.layout.item_recharge) {
            @Override
            protected void bindView(ViewHolder viewHolder, RechargeHotData.DataEntity item, int position) {
                // Each row shows the tier's diamond count plus any bonus, and its price prefixed
                // with a yuan sign.
                TextView diamondView = viewHolder.findView(R.id.tv_recharge_diamond);
                TextView amountView = viewHolder.findView(R.id.tv_recharge_amount);
                // 例如 60 钻送 6 钻显示为 "60 送6"
                diamondView.setText(item.addnum > 0 ? item.diamond + " 送" + item.addnum : item.diamond + "");
                amountView.setText("¥" + item.amount);
            }
        };
        rechargeListView.setAdapter(rechargeAdapter);
        rechargeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startRecharge((RechargeHotData.DataEntity) rechargeAdapter.getItem(position));
            }
        });
        // 先显示缓存的档位，再从服务器取最新的
        showRechargeData();
        // On success the cache is read again through showRechargeData, so the list shows the fresh
        // tiers; on failure the cached tiers stay.
        HotDataManager.getInstance().loadRechargeData(new HotDataManager.RechargeDataListener() {
            @Override
            public void onSuccess() {
                showRechargeData();
            }

            @Override
            public void onFailure() {
                ToastUtils.showConnectError();
            }
        });
    }

    private void showRechargeData() {
        // A null cache leaves the list as it is, so the screen may stay empty until the server
        // load succeeds.
        RechargeHotData rechargeData = HotDataManager.getInstance().getCachedRechargeData();
        if (rechargeData != null) {
            rechargeAdapter.setItems(rechargeData.data);
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    private void refreshBalance() {
        balanceView.setText("我的钻石：" + UserSession.getDiamondCount());
    }

    /**
     * 充值到账的推送会发 UpdateAccountEvent
     */
    public void onEventMainThread(UpdateAccountEvent event) {
        // The handler name follows EventBus's main-thread convention, so the label is updated on
        // the UI thread.
        refreshBalance();
    }

    private void startRecharge(RechargeHotData.DataEntity item) {
        // Order of steps: startPay, then fill the entity from getPayEntity with the tier's amount
        // and the channel, then take the path that ends in payOrder.
        PayObject.startPay();
        RechargeOrder order = PayObject.getObject().getPayEntity();
        order.setAmount(item.amount);
        switch (channelGroup.getCheckedRadioButtonId()) {
            case R.id.rb_pay_wechat:
                order.setChannel(PayChannel.COOP_WEIXIN);
                loadWeChatConfig();
                break;
            case R.id.rb_pay_unionpay:
                order.setChannel(PayChannel.COOP_UNIONPAY);
                // Union pay needs no separate config and goes straight to creating the order.
                PayObject.getObject().payOrder(this);
                break;
            // Any other checked id, including -1 when no button is checked, falls to the Alipay
            // channel.
            default:
                order.setChannel(PayChannel.COOP_ALIPAY_EASY);
                new AlipayPayImpl().loadConfig(this);
                break;
        }
    }

    private void loadWeChatConfig() {
        // A config stored on PayObject by an earlier successful fetch is reused, so later WeChat
        // payments skip the request.
        if (PayObject.getWeChatConfig() != null) {
            loadWeChatConfigSuccess();
            return;
        }
        ApiRequests.getWeChatConfig(new ApiCallback<WeChatConfig>() {
            @Override
            public void onSuccess(WeChatConfig config) {
                // A response that arrives but reports failure is handled like a network failure,
                // and nothing is cached.
                if (config.httpRequestSuccess()) {
                    PayObject.setWeChatConfig(config);
                    loadWeChatConfigSuccess();
                } else {
                    loadWeChatConfigFail();
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadWeChatConfigFail();
            }
        });
    }

    private void showToastOnUi(final String msg) {
        // Posts the toast through runOnUiThread, so callers such as onStartPay, which already runs
        // on the UI thread, can use it as well as callbacks from other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void loadAlipayConfigFail() {
        showToastOnUi("获取支付宝配置失败，请稍后再试");
    }

    @Override
    public void loadAlipayConfigSuccess() {
        PayObject.getObject().payOrder(this);
    }

    @Override
    public void loadWeChatConfigFail() {
        showToastOnUi("获取微信支付配置失败，请稍后再试");
    }

    @Override
    public void loadWeChatConfigSuccess() {
        PayObject.getObject().payOrder(this);
    }

    @Override
    public void onPayOrderFail(String msg) {
        showToastOnUi(msg);
    }

    @Override
    public void onPayOrderSuccess(String orderNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The starting toast is queued before pay is called, and both happen on the UI
                // thread.
                onStartPay();
                PayObject.getObject().pay(BuyDiamondActivity.this, BuyDiamondActivity.this);
            }
        });
    }

    @Override
    public void onStartPay() {
        showToastOnUi("正在发起支付...");
    }

    @Override
    public void onPayProcessing() {
        showToastOnUi("支付处理中，请稍候");
    }

    @Override
    public void onPayFail(String msg) {
        // endPay also runs on failure, closing this payment before the message is shown.
        PayObject.getObject().endPay();
        showToastOnUi(msg);
    }

    /**
     * 支付方报成功后再向服务器查单，查到已支付才算充值成功，然后同步余额
     */
    @Override
    public void onPaySuccess() {
        // The order number is taken before endPay, so the query uses this payment's number
        // whatever endPay does to the entity.
        final String orderNo = PayObject.getObject().getPayEntity().getOrderNo();
        PayObject.getObject().endPay();
        ApiRequests.queryRechargeOrder(orderNo, new UiCallback<RechargeOrderQueryRequest>() {
            @Override
            public void onSucceeded(RechargeOrderQueryRequest response) {
                // Only a confirmed query counts as success; the balance shown here changes after
                // syncSelf succeeds and the posted event reaches onEventMainThread.
                if (response.httpRequestSuccess()) {
                    ToastUtils.showToast("充值成功");
                    UserSync.syncSelf(new UserSync.SelfUserCallback() {
                        @Override
                        public void onSuccess(SyncMeResp.UserEntity user) {
                            post(new UpdateAccountEvent(UpdateAccountEvent.EVENT_UPDATE_ACCOUNT));
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }
                    });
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
