/*
 * Plays one live room's stream for a viewer. init creates the player for roomId and shows a
 * loading view. Once the display surface exists, the stream URL is either reused or fetched
 * through addLiveStreaming, whose reply also enters the IM room. startPlay starts the player
 * unless enterRoomResult.livestate is 1, which the code treats as the anchor having paused. IM
 * events and player callbacks pause or reload playback and show or hide the loading view. A new
 * intent for a different roomId tears everything down and reloads, and phone-call state mutes or
 * unmutes playback.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.View;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.Logger;
import com.didi.live.entity.im.room.EndLive;
import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.im.room.LiveStateChange;
import com.didi.live.entity.netbean.LiveStreamingAdd;
import com.didi.live.helper.VideoPlayer;
import com.didi.live.helper.ImMessageSender;
import com.didi.live.ui.view.LiveSurfaceView;
import com.ksyun.media.player.KSYMediaPlayer;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 直播观看界面
 */
@EActivity
public class ViewerLiveActivity extends BaseLiveActivity implements SurfaceHolder.Callback, VideoPlayer.PlayerListener {

    /**
     * Stream URL for the current room. It stays null until viewerGetVideoUrl succeeds and is reset
     * to null on a room switch, so surfaceCreated fetches it again instead of playing at once.
     */
    private String uplivePath;
    /**
     * Supplied by the launching intent and handed to the base class through getLoadingBitmap for
     * the loading screen.
     */
    @Extra
    protected Bitmap loadBitmap;
    private LiveSurfaceView viewerSurfaceView;
    /**
     * Saved in getDisplayView so the asynchronous URL callback can bind the player to this
     * surface.
     */
    private SurfaceHolder holder;
    /**
     * Created per room in init and released in ReleaseAllLiveResource, in finish and by the error
     * dialog's retry button.
     */
    private VideoPlayer playVideoStreamingManager;
    /**
     * Room being watched; onNewIntent replaces it when a different room is opened.
     */
    @Extra
    public int roomId;

    @Override
    protected Bitmap getLoadingBitmap() {
        return loadBitmap;
    }

    @Override
    protected void init() {
        // A new player is created every time init runs, including through reloadRoom after a room
        // switch.
        playVideoStreamingManager = VideoPlayer.create(roomId);
        showLoadingView(getString(R.string.going_room), R.drawable.anim_live_loading, true);
        aboveView.setAnchorMode(false);
    }

    @Override
    protected int getVideoHeight() {
        // The pair 16 and 9 is used only in onPrepared, where it is passed as height then width to
        // fullScreenVideo together with the surface view.
        return 16;
    }

    @Override
    protected int getVideoWidth() {
        return 9;
    }

    @Override
    protected int getRoomId() {
        return roomId;
    }

    @Override
    public void sendLike() {
        ImMessageSender.sendRoomCommand();
    }

    @Override
    protected View getDisplayView() {
        // The surface view is created once and reused, and this activity is added as its holder
        // callback so surfaceCreated reaches it.
        if (viewerSurfaceView == null)
            viewerSurfaceView = new LiveSurfaceView(context);

        holder = viewerSurfaceView.getHolder();
        holder.addCallback(this);
        return viewerSurfaceView;
    }

    @Override
    protected void ReleaseAllLiveResource() {
        super.ReleaseAllLiveResource();
        // Times only the player release and logs the elapsed milliseconds.
        long timestampStart = System.currentTimeMillis();
        playVideoStreamingManager.release();
        Logger.warn("耗时：" + (System.currentTimeMillis() - timestampStart));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.warn("surfaceDestroyed");
        // With a known URL the player binds to the new holder and starts here; otherwise the URL
        // request's success callback does the binding and the start.
        if (uplivePath != null) {
            playVideoStreamingManager.initPlayer(context, holder, this);
            startPlay();
        } else {
            viewerGetVideoUrl();
        }
    }

    public void startPlay() {
        // State 1 shows the pause notice instead of playing; while enterRoomResult is still null,
        // because the IM room is not joined yet, play is attempted.
        if (enterRoomResult != null && enterRoomResult.livestate == 1) {
            showLoadingView(getString(R.string.tips_anchor_pause_and_come_back_soon), R.mipmap.icon_live_pause, false);
        } else if (!isFinish() || !isDestroy()) {
            playVideoStreamingManager.play(uplivePath);
        }
    }

    @Override
    public void finish() {
        if (playVideoStreamingManager != null)
            playVideoStreamingManager.release();
        super.finish();
    }

    @Override
    protected void phoneOffhook() {
        super.phoneOffhook();
        if (playVideoStreamingManager != null)
            playVideoStreamingManager.setMuted(true);
    }

    @Override
    protected void phoneIdle() {
        super.phoneIdle();
        if (playVideoStreamingManager != null)
            playVideoStreamingManager.setMuted(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.warn("surfaceDestroyed");
    }

    private void viewerGetVideoUrl() {
        // The room id is sent as a decimal string, so 1024 becomes "1024".
        ApiRequests.addLiveStreaming(getRoomId() + "", new UiCallback<LiveStreamingAdd>() {
            @Override
            public void onSucceeded(LiveStreamingAdd info) {
                // On success the IM room is entered with the returned host and port, the URL is
                // stored, and the player is bound to the holder saved in getDisplayView before
                // playback starts.
                if (info.httpRequestSuccess()) {
                    enterRoom(info.getIp(), info.getPort(), getRoomId());
                    ViewerLiveActivity.this.uplivePath = info.getUrl();
                    playVideoStreamingManager.initPlayer(context, holder, ViewerLiveActivity.this);
                    ViewerLiveActivity.this.startPlay();
                } else if (info.code == -20036) {//主播已结束
                    EndLive endLive = new EndLive();
                    endLive.looknum = info.getLooknum();
                    endLive.liked = info.isLiked();
                    endLive.nickname = info.getNickname();
                    endLive.face = info.getFace();
                    endLive.roomId = getRoomId();
                    serviceEndUpLive(endLive);
                } else {
                    // Any other unsuccessful reply shows the server's detail and closes the page.
                    info.toastDetail();
                    ViewerLiveActivity.this.finish();
                }
            }

            @Override
            public void onFailed() {
                // A transport failure only shows a toast, and the page stays on its loading view.
                ToastUtils.showConnectError();
            }
        });
    }

    @Override
    protected void enterRoomSuccess(EnterRoomResult result) {
        super.enterRoomSuccess(result);
        // If the anchor is already paused when the room is joined, playback is paused and the
        // pause notice replaces the loading view.
        if (result.livestate == 1) {
            playVideoStreamingManager.setPaused(true);
            Logger.warn("暂停播放");
            showLoadingView(getString(R.string.tips_anchor_pause_and_come_back_soon), R.mipmap.icon_live_pause, false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Falls back to the current roomId when the extra is missing, so such an intent changes
        // nothing.
        int tempRoomId = intent.getIntExtra("roomId", roomId);
        if (tempRoomId != roomId) {
            // Clearing the cached room state and URL first makes startPlay and surfaceCreated
            // treat the new room as not yet joined and without a URL; the old room's resources are
            // released before reloadRoom builds a new player.
            enterRoomResult = null;
            uplivePath = null;
            roomId = tempRoomId;
            ReleaseAllLiveResource();
            reloadRoom();
            aboveView.onIntentReceived(intent);
        }
    }

    private void reloadRoom() {
        // Stops the IM room service and the overlay's resources, then reruns init and initTips and
        // fetches the new room's URL, whose callback enters the room and starts playback.
        ImMessageSender.stopRoomService();
        aboveView.releaseResources();
        init();
        initTips();
        viewerGetVideoUrl();
    }

    @Override
    public void close(boolean needToExplain) {
        // Without an explanation the page closes at once; otherwise a confirm dialog asks first,
        // and only its confirm button finishes.
        if (!needToExplain) {
            finish();
        } else {
            dialog = DialogHelper.showCancelConfirmDialog(this, getString(R.string.tips_sure_to_exit_live), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewerLiveActivity.this.dismissCustomDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewerLiveActivity.this.dismissCustomDialog();
                    ViewerLiveActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.warn("onDestroy");
    }

    @Override
    public void onBuffered() {

    }

    @Override
    public void onPrepared(KSYMediaPlayer mp) {
        try {
            // Sizes the surface from the 16 and 9 values before deciding whether to play.
            fullScreenVideo(getVideoHeight(), getVideoWidth(), viewerSurfaceView);
            // A paused anchor keeps the prepared player paused; otherwise playback starts and the
            // loading view is dismissed.
            if (enterRoomResult != null && enterRoomResult.livestate == 1) {
                mp.pause();
            } else {
                startPlay();
                dismissLoadingView();
            }
        } catch (Exception e) {
            Logger.error("播放发生异常：" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayBuffered() {

    }

    @Override
    public void onError() {
        // The error dialog appears only after the room was joined and while the anchor is not
        // paused. Its first button finishes the page; the second releases the player and reloads
        // the room.
        if (enterRoomResult != null && enterRoomResult.livestate != 1)
            showDialog(DialogHelper.showCancelConfirmDialog(context, getString(R.string.play_vedio_streaming_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewerLiveActivity.this.dismissCustomDialog();
                    ViewerLiveActivity.this.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideoStreamingManager.release();
                    ViewerLiveActivity.this.reloadRoom();
                    ViewerLiveActivity.this.dismissCustomDialog();
                }
            }));
    }

    @Override
    public void onNetError(KSYMediaPlayer mp) {
        // A network error reloads the same stream without asking the user.
        playVideoStreamingManager.reload();
        Logger.warn("reload");
    }

    @Override
    protected void anchorStateChange(LiveStateChange liveStateChange) {
        // Keeps the cached state current so later startPlay, onPrepared and onError calls see
        // whether the anchor is paused.
        if (enterRoomResult != null) {
            enterRoomResult.livestate = liveStateChange.state;
        }
        // State 1 pauses and shows the notice; any other state reloads the stream and hides the
        // loading view.
        if (liveStateChange.state == 1) {//快速暂停
            playVideoStreamingManager.setPaused(true);
            showLoadingView(getString(R.string.tips_anchor_pause_and_come_back_soon), R.mipmap.icon_live_pause, false);
        } else {//从新播放
            playVideoStreamingManager.reload();
            dismissLoadingView();
        }
    }
}
