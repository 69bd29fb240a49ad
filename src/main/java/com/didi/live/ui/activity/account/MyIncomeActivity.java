/*
 * Shows the current user's received gifts in a grid and a warehouse list of sellable gifts, which
 * a radio group switches between two tabs. Once the views are bound, both lists are fetched. Each
 * tab change clears the warehouse and fetches it again for the new tab. The expired field records
 * which tab is showing, and every warehouse or sell callback compares it with its own copy, so a
 * reply meant for a tab that is no longer shown is dropped. A successful sale shows the returned
 * list and sets an OK result carrying isSell; after the user's own data is synced, it posts a sell
 * event for the tab that was sold.
 */
package com.didi.live.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.CacheCallback;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.eventbus.GiftSellEvent;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.entity.zone.GiftSellListBean;
import com.didi.live.entity.zone.ZoneGiftListEntity;
import com.didi.live.entity.zone.ZoneReceiveGiftEntity;
import com.didi.live.helper.UserSync;
import com.didi.live.ui.adapter.GiftSellWarehouseAdapter;
import com.didi.live.ui.adapter.ReceiveGiftAdapter;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的收益：收到的礼物，以及礼物仓库（未过期 / 已过期两栏）；仓库里的礼物可以全部出售换成余额
 */
@EActivity(R.layout.activity_my_income)
public class MyIncomeActivity extends BaseActivity {

    @ViewById(R.id.gv_receive_gifts)
    GridView receiveGiftGridView;
    @ViewById(R.id.rg_gift_expire)
    RadioGroup expireGroup;
    @ViewById(R.id.lv_gift_warehouse)
    ListView warehouseListView;

    /**
     * The adapters hold these two lists by reference, so the code only changes them in place with
     * clear and addAll and never assigns new lists, which would leave the adapters showing old
     * data.
     */
    private List<ZoneReceiveGiftEntity> receivedGifts = new ArrayList<>();
    private List<GiftSellListBean.DataEntity> warehouseGifts = new ArrayList<>();
    private ReceiveGiftAdapter receiveGiftAdapter;
    private GiftSellWarehouseAdapter<GiftSellListBean.DataEntity> warehouseAdapter;
    /**
     * 当前显示的是否为已过期的礼物
     */
    private boolean expired;

    @AfterViews
    void initViews() {
        receiveGiftAdapter = new ReceiveGiftAdapter(this, receivedGifts);
        receiveGiftGridView.setAdapter(receiveGiftAdapter);
        warehouseAdapter = new GiftSellWarehouseAdapter<GiftSellListBean.DataEntity>(this, warehouseGifts);
        warehouseListView.setAdapter(warehouseAdapter);
        expireGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the expired button counts as the not-expired tab.
                expired = checkedId == R.id.rb_gift_expired;
                // Clearing before the new request hides the old tab's items while the new tab
                // loads, and onSellClick then sees an empty list and refuses to sell.
                warehouseGifts.clear();
                warehouseAdapter.notifyDataSetChanged();
                loadWarehouse();
            }
        });
        loadReceivedGifts();
        loadWarehouse();
    }

    private void loadReceivedGifts() {
        ApiRequests.getZoneGiftList(UserSession.getUid(), new UiCallback<ZoneGiftListEntity>() {
            @Override
            public void onSucceeded(ZoneGiftListEntity response) {
                // A failed or empty reply leaves the grid as it was; only a connection failure
                // shows a toast.
                if (response.httpRequestHasData() && response.data != null) {
                    receivedGifts.clear();
                    receivedGifts.addAll(response.data);
                    receiveGiftAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showConnectError();
            }
        });
    }

    private void loadWarehouse() {
        // Copy of the tab at request time. For example, a request made on the not-expired tab
        // captures false; if the user switches to expired before the reply, false no longer equals
        // expired and the reply is ignored.
        final boolean expire = expired;
        ApiRequests.getGiftSellList(expire, new CacheCallback<GiftSellListBean>() {
            /**
             * 先收到缓存、再收到网络数据，两次都整表替换
             */
            @Override
            public void onCacheLoaded(GiftSellListBean response) {
                // 切换栏目后，上一栏晚到的数据不再显示
                if (expire == expired) {
                    showWarehouse(response);
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showConnectError();
            }
        });
    }

    private void showWarehouse(GiftSellListBean response) {
        // On success the whole list is replaced, and null data leaves it empty rather than keeping
        // the old rows.
        if (response.httpRequestSuccess()) {
            warehouseGifts.clear();
            if (response.data != null) {
                warehouseGifts.addAll(response.data);
            }
            warehouseAdapter.notifyDataSetChanged();
        } else {
            response.toastDetail();
        }
    }

    /**
     * 出售当前栏目里的全部礼物；成功后同步余额并通知主页刷新，本页结果里 isSell 为 true
     */
    @Click(R.id.btn_sell_gifts)
    void onSellClick() {
        // The empty check also covers the moment just after a tab switch, before the new tab's
        // data arrives.
        if (warehouseGifts.isEmpty()) {
            ToastUtils.showToast("没有可以出售的礼物");
            return;
        }
        final boolean expire = expired;
        // The body is the JSON of the entire current list, so every gift shown in this tab is
        // sold; there is no per-item selection.
        ApiRequests.sellGift(JsonUtils.toJson(warehouseGifts), expire, new UiCallback<GiftSellListBean>() {
            @Override
            public void onSucceeded(GiftSellListBean response) {
                if (response.httpRequestSuccess()) {
                    ToastUtils.showToast("出售成功");
                    // Same stale-tab check as loadWarehouse: the returned list replaces the
                    // warehouse only if the user is still on the tab that was sold.
                    if (expire == expired) {
                        showWarehouse(response);
                    }
                    Intent data = new Intent();
                    data.putExtra("isSell", true);
                    // The activity stays open; whoever started it receives OK with isSell true
                    // when it finishes, as long as at least one sale succeeded.
                    setResult(Activity.RESULT_OK, data);
                    // The sell event goes out only after the user's own data syncs; on a sync
                    // error nothing is posted, although the sale itself succeeded.
                    UserSync.syncSelf(new UserSync.SelfUserCallback() {
                        @Override
                        public void onSuccess(SyncMeResp.UserEntity user) {
                            post(new GiftSellEvent(expire ? GiftSellEvent.ZONE_OVERDUE_GIFT_SELL_EVENT
                                    : GiftSellEvent.ZONE_NOT_OVERDUE_GIFT_SELL_EVENT));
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
