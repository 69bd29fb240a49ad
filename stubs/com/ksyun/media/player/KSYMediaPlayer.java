// Stand-in for the Kingsoft (KSY) player's KSYMediaPlayer (not served by any registry): a plain
// video player that keeps its state (idle, preparing, prepared, started, paused, stopped,
// released) and reports to its listeners on the main looper: prepareAsync gives onPrepared, or
// onError(1, 0) when no source is set. As the player does, a source is set only while idle (else
// IllegalStateException) and a prepared stream starts playing by itself. It decodes and renders
// nothing.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {

    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_RELEASED = 6;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = STATE_IDLE;
    private String dataSource;
    private boolean screenOnWhilePlaying;
    private float bufferTimeMax;
    private SurfaceHolder display;
    private int playerMute;

    private OnPreparedListener onPreparedListener;
    /**
     * The completion, buffering and info listeners are stored but never called in this stub,
     * whereas KSYMediaPlayer reports those events during playback.
     */
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private KSYMediaPlayer() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    public void setDataSource(String path) throws IOException {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
    }

    /**
     * 异步准备：在主线程回调 onPrepared；没有数据源时回调 onError
     */
    public void prepareAsync() {
        if (state == STATE_RELEASED) {
            throw new IllegalStateException("player released");
        }
        state = STATE_PREPARING;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 期间已 stop 或 release 的不再回调
                if (state != STATE_PREPARING) {
                    return;
                }
                if (TextUtils.isEmpty(dataSource)) {
                    state = STATE_IDLE;
                    if (onErrorListener != null) {
                        onErrorListener.onError(KSYMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                // 准备好就自动开始播放
                state = STATE_STARTED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYMediaPlayer.this);
                }
            }
        });
    }

    /**
     * In this stub only the state changes, whereas KSYMediaPlayer also starts or resumes playback.
     */
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            state = STATE_STARTED;
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        if (state != STATE_RELEASED) {
            state = STATE_STOPPED;
        }
    }

    public void release() {
        state = STATE_RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
        onInfoListener = null;
        display = null;
    }

    /**
     * 换到新地址继续当前状态（直播断线重连用）
     */
    public void reload(String path, boolean flushBuffer) {
        // In this stub only the stored address changes, whereas KSYMediaPlayer reconnects to the
        // new address.
        if (state != STATE_RELEASED) {
            dataSource = path;
        }
    }

    /**
     * 没有循环播放的设置，总是 false
     */
    @Override
    public boolean isLooping() {
        return false;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    /**
     * In this stub the holder is only kept, whereas KSYMediaPlayer renders video onto its surface.
     */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /**
     * 1 静音，0 有声
     */
    public void setPlayerMute(int mute) {
        // Only stored here, whereas KSYMediaPlayer mutes its audio output.
        playerMute = mute;
    }
}
