/*
 * Bottom-anchored dialog for picking a gift from a paged grid and sending it to a GiftReceiver.
 * onCreate binds views and takes gift data from the HotDataManager cache, or requests it and
 * builds the pages on the main looper once the data arrives. populatePages splits the list into
 * pages of ten, selects the first gift and refreshes balances. The selection is shared across
 * pages through selectedGift and each page adapter's selected position. Sending goes to a
 * GiftSendListener. showContinuousButton swaps in a sweeping button, and when the sweep completes
 * the buttons are reset and the dialog is dismissed unless it has been detached.
 */
package com.didi.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.netbean.GiftHotData;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.helper.HotDataManager;
import com.didi.live.helper.UserSync;
import com.didi.live.ui.activity.account.BuyDiamondActivity_;
import com.didi.live.ui.activity.account.MyDiamondActivity_;
import com.didi.live.ui.adapter.GiftHotAdapter;
import com.didi.live.ui.adapter.GiftPagerAdapter;
import com.didi.live.util.Logger;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GiftRechargeDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private View fillView;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private GiftPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private View giftGridView;
    private List<GiftHotData.DataEntity> gifts;
    private GiftHotData giftData;

    private TextView diamondCountView;
    private TextView coinCountView;
    private ImageView diamondIcon;
    private ImageView coinIcon;

    private RadarLayout continuousButton;
    private TextView chargeButton;
    private TextView giveButton;
    private int pageCount;
    private GiftHotData.DataEntity selectedGift;

    private GiftSendListener sendListener;
    /**
     * Bound to the main looper so a data callback can post page building onto the UI thread.
     * resetButtons and onDetachedFromWindow drop everything pending on it.
     */
    private Handler handler;

    private GiftReceiver receiver;
    private View maskView;
    /**
     * Set true on detach and back to false in show; sweepListener reads it.
     */
    private boolean cancelled;

    private RadarView.OnSweepCompleteListener sweepListener = new RadarView.OnSweepCompleteListener() {
        @Override
        public void onSweepComplete() {
            // skip once the dialog has been detached
            if (!cancelled) {
                resetButtons();
                dismiss();
            }
        }
    };

    public void setReceiver(GiftReceiver receiver) {
        this.receiver = receiver;
    }

    public GiftRechargeDialog(Context context) {
        super(context, R.style.animation_from_bottom_dialog);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_gift_recharge);

        WindowManager.LayoutParams layoutParams = getWindow()
                                                                         .getAttributes();
        // The panel spans the full screen width and is anchored to the bottom edge.
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.gravity = Gravity.BOTTOM;

        fillView = findViewById(R.id.fill_view);
        viewPager = (ViewPager) findViewById(R.id.vp_chat);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        diamondCountView = (TextView) findViewById(R.id.diamond_count_tv);
        coinCountView = (TextView) findViewById(R.id.coin_count_tv);
        diamondIcon = (ImageView) findViewById(R.id.diamond_count_iv);
        coinIcon = (ImageView) findViewById(R.id.coin_count_iv);
        continuousButton = (RadarLayout)findViewById(R.id.btn_continuous);
        chargeButton = (TextView) findViewById(R.id.tv_charge);
        giveButton = (TextView) findViewById(R.id.tv_chat_give);
        maskView = findViewById(R.id.mask_view);

        fillView.setOnClickListener(this);
        coinIcon.setOnClickListener(this);
        diamondCountView.setOnClickListener(this);
        diamondIcon.setOnClickListener(this);
        coinCountView.setOnClickListener(this);
        continuousButton.setOnClickListener(this);
        // The sweep listener is what ends the continuous-send mode started by
        // showContinuousButton.
        continuousButton.setOnSweepCompleteListener(sweepListener);
        chargeButton.setOnClickListener(this);
        giveButton.setOnClickListener(this);

        loadGiftData();
    }

    private void loadGiftData() {
        giftData = HotDataManager.getInstance().getCachedGiftData();
        // With cached data, pages are built synchronously. Otherwise they are built only after the
        // load succeeds. On failure no pages exist, so pageViews stays null and show skips its
        // reset.
        if (giftData == null) {
            HotDataManager.getInstance().loadGiftData(
                    new HotDataManager.HotDataListener() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess(HotDataManager manager) {
                            giftData = manager.getCachedGiftData();
                            if (giftData != null) {
                                // populatePages creates and binds views, so it is posted to the
                                // main-looper handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        populatePages();
                                    }
                                });
                            }
                        }
                    });
        } else {
            populatePages();
        }
    }

    private void updateGiveButton() {
        if (selectedGift == null) {
            giveButton.setBackgroundResource(R.drawable.shape_gray_round_rect);
            giveButton.setEnabled(false);
        } else {
            giveButton.setBackgroundResource(R.drawable.shape_orange_round_rect);
            giveButton.setEnabled(true);
        }
    }

    public void show() {
        // pageViews is null until populatePages has run, and then only the base show happens.
        // Otherwise each show reselects the first gift of page 0 and clears the highlight on every
        // other page. It also returns to page 0, refreshes balances from UserSession and restores
        // the normal give button.
        if (pageViews != null) {
            for (int k = 0; k < pageCount; ++k) {
                View page = pageViews.get(k);
                GridView grid = (GridView) page.findViewById(R.id.gv_gift);
                GiftHotAdapter gridAdapter = (GiftHotAdapter) grid.getAdapter();
                if (k == 0) {
                    gridAdapter.setSelectedPosition(0);
                    selectedGift = (GiftHotData.DataEntity) gridAdapter.getItem(0);
                } else {
                    gridAdapter.setSelectedPosition(-1);
                }
            }

            viewPager.setCurrentItem(0);
            diamondCountView.setText("" + UserSession.getUser().diamond);
            coinCountView.setText("" + UserSession.getUser().gold);

            resetButtons();
        }
        // Re-arms sweepListener after an earlier detach set cancelled.
        cancelled = false;
        super.show();
    }

    private void populatePages() {
        pageViews = new ArrayList<View>();

        gifts = giftData.data;
        // Example: 23 gifts give 23 / 10 = 2 with remainder 3, so there are 3 pages of 10, 10 and
        // 3 gifts. An empty list gives 0 pages and no selection.
        int catalog = gifts.size() / 10;
        int remainder = gifts.size() % 10;
        if (remainder != 0) {
            catalog += 1;
        }
        pageCount = catalog;

        for (int k = 0; k < catalog; ++k) {
            giftGridView = View.inflate(context, R.layout.layout_grid_view, null);
            GridView gv = (GridView) giftGridView.findViewById(R.id.gv_gift);
            GiftHotAdapter gridAdapter = new GiftHotAdapter(context);
            gv.setAdapter(gridAdapter);
            int from = k * 10;
            // For k = 2 with 23 gifts, from = 20, and to = 30 is clamped to 23.
            int to = (k + 1) * 10;
            if (to > gifts.size()) {
                to = gifts.size();
            }
            // The listener keeps the page index so a tap can be mapped back to a position in the
            // full gifts list.
            gv.setOnItemClickListener(new GridItemClickListener(k));

            gridAdapter.setData(gifts.subList(from, to));
            pageViews.add(giftGridView);

            // select first gift
            if (k == 0) {
                gridAdapter.setSelectedPosition(0);
                selectedGift = (GiftHotData.DataEntity) gridAdapter.getItem(0);
            }
        }
        pagerAdapter = new GiftPagerAdapter();
        pagerAdapter.setPages(pageViews);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        // 使用gift dialog更新本地余额
        UserSync.syncSelf(new UserSync.SelfUserCallback() {
            @Override
            public void onSuccess(SyncMeResp.UserEntity user) {
                diamondCountView.setText(""
                                + UserSession.getUser().diamond);
                coinCountView.setText("" + UserSession.getUser().gold);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private class GridItemClickListener implements AdapterView.OnItemClickListener {

        private int position;

        public GridItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int index, long id) {
            // Example: a tap on index 3 of page 1 selects gifts.get(13).
            selectedGift = gifts.get(position * 10 + index);
            updateGiveButton();
            // With no receiver, or with the current user as receiver, only a toast is shown and
            // the grid highlights stay as they were. selectedGift and the give button have already
            // been updated above by then.
            if (receiver == null || UserSession.isSelf(receiver.getUserId())) {
                ToastUtils.showToast("礼物请送给别人");
            } else {
                // Highlights the tapped cell and clears every other page, so a single gift appears
                // selected across the pager.
                for (int k = 0; k < pageCount; ++k) {
                    View page = pageViews.get(k);
                    GridView grid = (GridView) page.findViewById(R.id.gv_gift);
                    GiftHotAdapter gridAdapter = (GiftHotAdapter) grid.getAdapter();
                    if (k == position) {
                        gridAdapter.setSelectedPosition(index);
                    } else {
                        gridAdapter.setSelectedPosition(-1);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both balance icons and both balance texts open the diamond screen, the fill area outside
        // the panel dismisses, and the charge button opens buying. Only the continuous button
        // checks for a selected gift and a valid receiver before sending. The give button passes
        // the current receiver straight to sendGift.
        switch (v.getId()) {
            case R.id.diamond_count_iv:
            case R.id.diamond_count_tv:
            case R.id.coin_count_tv:
            case R.id.coin_count_iv:
                // 我的钻石
                MyDiamondActivity_.intent(context).start();
                break;
            case R.id.fill_view:
                this.dismiss();
                break;
            case R.id.tv_charge:
                // 充值
                BuyDiamondActivity_.intent(context).start();
                break;
            case R.id.tv_chat_give:
                sendGift(receiver);
                break;
            case R.id.btn_continuous:
                if (selectedGift == null) {
                    ToastUtils.showToast("请选择您想赠送的礼物");
                } else if (receiver == null || UserSession.isSelf(receiver.getUserId())) {
                    ToastUtils.showToast("请选择送给的人");
                } else {
                    sendGift(receiver);
                }
            default:
                break;
        }
    }

    public void sendGift(GiftReceiver receiver) {
        if (sendListener != null) {
            // The count is fixed at 1. The listener gets whatever receiver and selectedGift
            // currently hold, including null.
            sendListener.onSendGift(receiver, selectedGift, 1);
        }
    }


    /**
     * 更新用户余额
     */
    public void updateBalance(float diamondCount, int coinCount) {
        // Diamonds arrive as a float and are truncated toward zero for display, so 12.9 shows as
        // 12.
        diamondCountView.setText("" + (int) diamondCount);
        coinCountView.setText("" + coinCount);
    }

    public void setGiftSendListener(GiftSendListener listener) {
        this.sendListener = listener;
    }

    public void resetButtons() {
        continuousButton.setVisibility(View.GONE);
        giveButton.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.GONE);
        // Removes every pending item on the handler, including a queued page build if one has not
        // run yet.
        handler.removeCallbacksAndMessages(null);
    }

    public void showContinuousButton() {
        Logger.debug("play showContinousSendButton");
        continuousButton.setVisibility(View.VISIBLE);
        giveButton.setVisibility(View.GONE);
        maskView.setVisibility(View.VISIBLE);
        // When the sweep completes, sweepListener resets these buttons and dismisses the dialog.
        continuousButton.startSweep();
    }

    public interface GiftSendListener {
        void onSendGift(GiftReceiver receiver, GiftHotData.DataEntity gift, int count);
    }

    /**
     * Describes whom a gift goes to; the dialog only reads userId, comparing it with the current
     * user before some sends.
     */
    public static class GiftReceiver {
        private String userId;
        private String nickname;
        private String avatarUrl;
        private int seat;
        private boolean anonymous;

        public GiftReceiver(String userId, String nickname,
                            String avatarUrl, int seat, boolean anonymous) {
            this.userId = userId;
            this.avatarUrl = avatarUrl;
            this.nickname = nickname;
            this.seat = seat;
            this.anonymous = anonymous;
        }

        public String getUserId() {
            return userId;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getSeat() {
            return seat;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending handler work is dropped, and cancelled makes a sweep that completes later leave
        // the views and dialog alone.
        handler.removeCallbacksAndMessages(null);
        cancelled = true;
    }
}
