/*
 * Shows the end-of-broadcast summary from the EndLive extra. Both roles see a blurred backdrop,
 * the avatar, the nickname and the viewer count. The anchor also sees bonds and duration, while a
 * viewer sees a follow button unless already following. Following calls ApiRequests.openRoom with
 * the room id and hides the button on success.
 */
package com.didi.live.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.im.room.EndLive;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.TimeFormatter;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 直播结束界面：主播看本场数据，观众可以关注主播
 */
@EActivity(R.layout.activity_end_live)
public class EndLiveActivity extends BaseActivity {

    @Extra
    boolean isAnchor;
    @Extra
    EndLive endLive;
    @Extra
    int roomId;

    @ViewById
    ImageView iv_end_live_bg;
    @ViewById
    YzImageView yiv_end_live_face;
    @ViewById
    TextView tv_end_live_nickname;
    @ViewById
    TextView tv_end_live_looknum;
    @ViewById
    TextView tv_end_live_bonds;
    @ViewById
    TextView tv_end_live_times;
    @ViewById
    TextView tv_end_live_follow;

    @AfterViews
    void initViews() {
        // 背景用直播间的loading图模糊后显示，没有时用默认背景
        Bitmap bitmap = endLive.loadingbitmap == null ? null : BitmapUtils.blurBitmap(endLive.loadingbitmap, 10);
        // A null loadingbitmap and a null blur result both fall back to the default background.
        if (bitmap != null) {
            iv_end_live_bg.setImageBitmap(bitmap);
        } else {
            iv_end_live_bg.setImageResource(R.mipmap.broadcast_live_bg);
        }
        ImageLoader.loadAvatar(yiv_end_live_face, ViewUtils.getImageFullUrl(endLive.face));
        tv_end_live_nickname.setText(endLive.nickname);
        tv_end_live_looknum.setText(getString(R.string.end_live_looknum, endLive.looknum));
        if (isAnchor) {
            // 主播看到本场的收获和时长
            tv_end_live_bonds.setText(getString(R.string.end_live_bonds, endLive.bonds));
            tv_end_live_times.setText(getString(R.string.end_live_times, TimeFormatter.formatSecondsLong(endLive.times)));
            tv_end_live_follow.setVisibility(View.GONE);
        } else {
            tv_end_live_bonds.setVisibility(View.GONE);
            tv_end_live_times.setVisibility(View.GONE);
            // liked comes from the end-live data, so a viewer who already follows never sees the
            // button.
            tv_end_live_follow.setVisibility(endLive.liked ? View.GONE : View.VISIBLE);
        }
    }

    @Click(R.id.tv_end_live_follow)
    void followAnchor() {
        // roomId is sent as a string and comes from the roomId extra, not from endLive.
        ApiRequests.openRoom("" + roomId, new UiCallback<BaseResponse>() {
            @Override
            public void onSucceeded(BaseResponse response) {
                if (response.httpRequestSuccess()) {
                    // Setting liked keeps the in-memory EndLive consistent with the now hidden
                    // button.
                    endLive.liked = true;
                    tv_end_live_follow.setVisibility(View.GONE);
                    ToastUtils.showToast(R.string.flow_suc);
                } else {
                    // A server-side rejection shows the response's detail and leaves the button
                    // visible for another try.
                    response.toastDetail();
                }
            }

            @Override
            public void onFailed() {
                // A network failure leaves both liked and the button unchanged.
                ToastUtils.showConnectError();
            }
        });
    }

    @Click(R.id.tv_end_live_back)
    void back() {
        // Leaving the summary only finishes the activity; nothing is sent.
        finish();
    }
}
