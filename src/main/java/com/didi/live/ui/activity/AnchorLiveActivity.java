/*
 * Runs the anchor side of a broadcast on top of BaseLiveActivity. init configures StreamerManager
 * from the AnchorCreateLive extra and enters the room at that response's ip and port. When the
 * streamer reports its preview is ready, a three-second countdown runs and then streaming starts.
 * A successful upload sends the video id to the room over IM, and an upload error shows an error
 * dialog. Pausing the activity (unless it is finishing) or an off-hook phone pauses the stream and
 * broadcasts a pause state; resuming reverses both. Closing asks for confirmation first.
 */
package com.didi.live.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.didi.live.R;
import com.didi.live.entity.im.room.LiveStateChange;
import com.didi.live.entity.netbean.AnchorCreateLive;
import com.didi.live.helper.ImMessageSender;
import com.didi.live.helper.StreamerManager;
import com.didi.live.ui.view.AnchorLiveView;
import com.didi.live.ui.view.LiveCountdownView;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.Logger;
import com.didi.live.util.UserSession;
import com.ksy.recordlib.service.core.KSYStreamer;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 主播直播界面：摄像头预览、推流，以主播身份进入自己的房间
 */
@EActivity
public class AnchorLiveActivity extends BaseLiveActivity implements StreamerManager.StreamerListener {

    // 开播前倒计时的秒数
    private static final int COUNTDOWN_SECONDS = 3;

    @Extra
    protected AnchorCreateLive anchorCreateLive;
    /**
     * Created lazily by getDisplayView, so repeated calls return the same view; it is also the
     * preview target handed to the streamer in init.
     */
    private AnchorLiveView anchorLiveView;
    private StreamerManager streamerManager;
    // 切到后台时暂停了推流，回来时要恢复并通知房间
    private boolean paused;

    @Override
    protected View getDisplayView() {
        if (anchorLiveView == null)
            anchorLiveView = new AnchorLiveView(context);
        return anchorLiveView;
    }

    @Override
    protected Bitmap getLoadingBitmap() {
        // Returns null, so the base class gets no loading image for the anchor's own room.
        return null;
    }

    @Override
    protected int getVideoHeight() {
        return 16;
    }

    @Override
    protected int getVideoWidth() {
        return 9;
    }

    /**
     * 主播的房间号就是自己的uid
     */
    @Override
    protected int getRoomId() {
        // The login uid is a long, and narrowing it to int keeps only its low 32 bits.
        return (int) UserSession.getLoginUid();
    }

    @Override
    protected void init() {
        aboveView.setAnchorMode(true);
        streamerManager = StreamerManager.getInstance();
        // 推流参数都来自创建直播的返回；debug为1时记录推流日志
        streamerManager.initStreamer(this, anchorCreateLive.fr, anchorCreateLive.vbr,
                anchorCreateLive.dynavbr == 1, anchorCreateLive.maxvbr, anchorCreateLive.minvbr,
                anchorCreateLive.abr, anchorCreateLive.resolution, anchorCreateLive.encode,
                anchorCreateLive.url, anchorCreateLive.debug, anchorLiveView, this);
        // Entering the room runs right after the streamer is configured, without waiting for the
        // preview; startLive happens only later, in initDone.
        enterRoom(anchorCreateLive.ip, anchorCreateLive.port, getRoomId());
    }

    @Override
    public void initDone(KSYStreamer streamer) {
        // 预览就绪后倒计时，结束再开始推流
        aboveView.getCountdownView().start(COUNTDOWN_SECONDS, new LiveCountdownView.OnCountdownListener() {
            @Override
            public void onCountdownFinish() {
                // The null check covers a countdown that ends after ReleaseAllLiveResource has
                // destroyed and cleared the manager.
                if (streamerManager != null) {
                    streamerManager.startLive();
                }
            }
        });
    }

    @Override
    public void upliveSuccess(KSYStreamer streamer) {
        Logger.warn("推流成功，通知房间视频id");
        // vdoid comes from the same create-live response that supplied the push url, and it is
        // sent only after the upload succeeds.
        ImMessageSender.sendVideoId(anchorCreateLive.vdoid);
    }

    @Override
    public void upliveError(KSYStreamer streamer) {
        showErrorDialog(getString(R.string.live_push_error));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only onPause sets paused, so a pause caused by a phone call alone does not trigger a
        // second resume here.
        if (streamerManager != null && paused) {
            paused = false;
            streamerManager.resumeStream();
            ImMessageSender.sendState(LiveStateChange.STATE_RESUME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped while finishing, so an anchor who is leaving does not broadcast a pause, and
        // paused stays false.
        if (streamerManager != null && !isFinishing()) {
            paused = true;
            streamerManager.pauseStream();
            ImMessageSender.sendState(LiveStateChange.STATE_PAUSE);
        }
    }

    @Override
    protected void phoneOffhook() {
        super.phoneOffhook();
        if (streamerManager != null) {
            streamerManager.pauseStream();
            ImMessageSender.sendState(LiveStateChange.STATE_PAUSE);
        }
    }

    @Override
    protected void phoneIdle() {
        super.phoneIdle();
        if (streamerManager != null) {
            streamerManager.resumeStream();
            ImMessageSender.sendState(LiveStateChange.STATE_RESUME);
        }
    }

    @Override
    protected void ReleaseAllLiveResource() {
        super.ReleaseAllLiveResource();
        // Destroying and then nulling the manager turns every later callback that checks
        // streamerManager into a no-op.
        if (streamerManager != null) {
            streamerManager.destroy();
            streamerManager = null;
        }
    }

    @Override
    public boolean setFlashLight(boolean open) {
        // Returns false once the streamer is gone; otherwise returns whatever toggleTorch reports.
        return streamerManager != null && streamerManager.toggleTorch(open);
    }

    @Override
    public void switchCamera() {
        if (streamerManager != null) {
            streamerManager.switchCamera();
        }
    }

    @Override
    public void setBeautyFilterOn(boolean isOn) {
        if (streamerManager != null) {
            streamerManager.setBeautyEnabled(isOn);
        }
    }

    /**
     * 主播退出要先确认；确认后结束直播，进入结束界面
     */
    @Override
    public void close(boolean needToExplain) {
        // Without needToExplain the activity just finishes, skipping both the dialog and endLive.
        if (!needToExplain) {
            finish();
        } else {
            dialog = DialogHelper.showCancelConfirmDialog(this, getString(R.string.tips_sure_to_end_live), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnchorLiveActivity.this.dismissCustomDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnchorLiveActivity.this.dismissCustomDialog();
                    endLive();
                }
            });
        }
    }

    private void endLive() {
        // super.close(true) runs the base class's close handling before this method decides how to
        // leave.
        super.close(true);
        // 还没进入房间就没有结束数据，直接退出
        if (enterRoomResult == null) {
            finish();
        } else {
            // When room data is present, the end-live step is posted on delayHandler instead of
            // running inline.
            delayHandler.post(endLiveRunnable);
        }
    }
}
