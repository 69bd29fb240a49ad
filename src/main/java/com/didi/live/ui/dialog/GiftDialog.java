/*
 * Dialog that shows one gift, chosen by id, together with a count. show sets the count text, looks
 * the gift up in HotDataManager's cached gift data and fills in the icon and the name. If nothing
 * is cached yet, it asks the manager to load the data and fills the views later on the main
 * thread, while the dialog is already showing. Tapping the root layout dismisses it.
 */
package com.didi.live.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.netbean.GiftHotData;
import com.didi.live.helper.HotDataManager;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.ViewUtils;

/**
 * 单聊里点送礼消息时弹出的礼物展示：礼物图标、名称和数量，点任意处关闭
 */
public class GiftDialog extends Dialog implements View.OnClickListener {

    private YzImageView giftView;
    private TextView nameView;
    private TextView numView;
    /**
     * Bound to the main looper so that load callbacks touch the views on the UI thread, whatever
     * thread they arrive on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public GiftDialog(Context context) {
        super(context, R.style.translucent_dialog);
        setContentView(R.layout.dialog_gift);
        giftView = (YzImageView) findViewById(R.id.yiv_dialog_gift);
        nameView = (TextView) findViewById(R.id.tv_dialog_gift_name);
        numView = (TextView) findViewById(R.id.tv_dialog_gift_num);
        findViewById(R.id.ll_dialog_gift).setOnClickListener(this);
    }

    /**
     * 礼物资料取缓存的礼物热数据，没有缓存时先拉取再显示
     */
    public void show(final int giftId, int num) {
        // Example: a num of 3 is shown as "x3".
        numView.setText("x" + num);
        GiftHotData giftData = HotDataManager.getInstance().getCachedGiftData();
        if (giftData != null) {
            bindGift(giftData.findGiftDataByGid(giftId));
        } else {
            HotDataManager.getInstance().loadGiftData(new HotDataManager.HotDataListener() {
                @Override
                public void onSuccess(final HotDataManager manager) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            GiftHotData data = manager.getCachedGiftData();
                            if (data != null) {
                                bindGift(data.findGiftDataByGid(giftId));
                            }
                        }
                    });
                }

                // When loading fails the dialog stays open, with only the count filled in.
                @Override
                public void onFailure() {
                }
            });
        }
        // Called right away in both branches, so on a cache miss the dialog first appears with
        // only the count set until the gift data arrives.
        show();
    }

    private void bindGift(GiftHotData.DataEntity gift) {
        if (gift != null) {
            nameView.setText(gift.name);
            ImageLoader.loadAvatarWithPlaceholder(giftView, ViewUtils.getImageFullUrl(gift.resource), R.mipmap.icon_gift_placehold);
        } else {
            // A gift id missing from the data leaves the name text unchanged and shows the
            // placeholder icon.
            giftView.setImageResource(R.mipmap.icon_gift_placehold);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
