// Stand-in for the Kingsoft (KSY) streamer's KSYStreamer (not served by any registry): a plain
// device camera/encoder. It keeps its state (preview, streaming, paused, muted, camera, torch) and
// reports status codes to its listener on the main looper: 1000 once a preview is set, 0 when a
// stream starts. It renders, encodes and uploads nothing, so the uploaded count stays 0.
package com.ksy.recordlib.service.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ksy.recordlib.service.stats.OnLogEventListener;
import com.ksy.recordlib.service.streamer.OnStatusListener;

public class KSYStreamer {

    private static final int STATUS_START_STREAM_SUCCESS = 0;
    private static final int STATUS_INIT_DONE = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private KSYStreamerConfig config;
    private GLSurfaceView previewView;
    private OnStatusListener statusListener;
    private OnLogEventListener logListener;
    private boolean muteAudio;
    private boolean debugLog;
    private int beautyFilter;
    private volatile boolean streaming;
    private boolean paused;
    private boolean frontCamera = true;
    private boolean torchOn;

    /**
     * The context is ignored, so no camera or encoder is opened.
     */
    public KSYStreamer(Context context) {
    }

    public void setConfig(KSYStreamerConfig config) {
        this.config = config;
    }

    /**
     * 设置预览后，在主线程报告初始化完成（1000）
     */
    public void setDisplayPreview(GLSurfaceView previewView) {
        this.previewView = previewView;
        postStatus(STATUS_INIT_DONE, "preview ready");
    }

    public void setOnStatusListener(OnStatusListener listener) {
        this.statusListener = listener;
    }

    public void setOnLogListener(OnLogEventListener listener) {
        this.logListener = listener;
    }

    public void setMuteAudio(boolean mute) {
        this.muteAudio = mute;
    }

    public void enableDebugLog(boolean enable) {
        this.debugLog = enable;
    }

    public void setBeautyFilter(int filter) {
        this.beautyFilter = filter;
    }

    /**
     * 没有配置推流地址或已在推流时返回 false；否则开始推流并报告 0
     */
    public boolean startStream() {
        if (config == null || TextUtils.isEmpty(config.url) || streaming) {
            return false;
        }
        streaming = true;
        postStatus(STATUS_START_STREAM_SUCCESS, "start stream");
        if (config.enableStreamStatModule && logListener != null) {
            logListener.onLogEvent(new StringBuffer("stream start: " + config.url));
        }
        return true;
    }

    public boolean stopStream() {
        boolean wasStreaming = streaming;
        streaming = false;
        return wasStreaming;
    }

    /**
     * 只有后置摄像头有闪光灯
     */
    public boolean toggleTorch(boolean on) {
        if (frontCamera) {
            return false;
        }
        torchOn = on;
        return true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        torchOn = false;
    }

    public int getUploadedKBytes() {
        return 0;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void onDestroy() {
        streaming = false;
        statusListener = null;
        logListener = null;
        previewView = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void postStatus(final int what, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onStatus(what, 0, 0, message);
                }
            }
        });
    }
}
