/*
 * Wraps a KSYStreamer for live pushing. initStreamer builds the config and streamer from the
 * caller's arguments, keeping current values where an argument is not positive; startLive starts
 * the push and destroy tears everything down. The streamer reports through onStatus, which starts
 * a StatsThread that reports upload speed and forwards success, error and init events to
 * StreamerListener. For status codes not listed there it starts a ReconnectThread. For liveType 1,
 * onLogEvent queues log lines that LogWriterThread drains to LogUploader, and destroy uploads the
 * log. The expected call order is getInstance, initStreamer, startLive, pause or resume as needed,
 * then destroy.
 */
package com.didi.live.helper;

import android.opengl.GLSurfaceView;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.ksy.recordlib.service.core.KSYStreamer;
import com.ksy.recordlib.service.core.KSYStreamerConfig;
import com.ksy.recordlib.service.stats.OnLogEventListener;
import com.ksy.recordlib.service.streamer.OnStatusListener;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 直播流管理类 直播流初始化
 */
public class StreamerManager implements OnLogEventListener, OnStatusListener {

    int initBitrateArg;
    private StatsThread statsThread;
    private int maxBitrate = 800; // 最大推流码率， 单位kbps
    private int initBitrate = 600; // 初始推流码率， 单位kbps
    /**
     * Evaluated once when the instance is created: 600 * 2 / 8 = 150 kbps. Changing initBitrate in
     * initStreamer does not recompute it; only a positive minBitrateArg replaces it.
     */
    private int minBitrate = initBitrate * 2 / 8; // 默认为初始码率的四分之一
    private KSYStreamer streamer; // 金山云直播流
    private int frameRate = 30; // 视频帧率，每秒帧数的意思
    private int audioBitrate = 32;// 音频码率
    private ReconnectThread reconnectThread;
    private LogWriterThread logWriterThread;
    private int liveType;
    /**********成员变量 ： 记录init参数********/
    boolean autoAdjustArg;
    int maxBitrateArg;
    int minBitrateArg;
    int audioBitrateArg;
    int videoResolution;
    int encodeMethod;
    GLSurfaceView previewView;
    BaseActivity activity;
    private boolean autoAdjustBitrate = true;// 是否自动调整码率
    private StreamerListener listener;
    /**
     * Set only by startLive and never cleared by destroy, so it stays true once live has started.
     */
    boolean started = false;
    /**
     * A concurrent queue, because onLogEvent adds from the SDK's callback while LogWriterThread
     * polls on its own thread.
     */
    private ConcurrentLinkedQueue<String> logQueue = new ConcurrentLinkedQueue<>();
    private int frameRateArg;
    private String streamUrl;
    /**
     * Set to true only by resumeStream and cleared by pause and destroy. ReconnectThread attempts
     * startStream only while it is true.
     */
    private boolean streaming;
    private static StreamerManager instance;
    /**
     * Cleared by initStreamer and set by destroy. It ends LogWriterThread and makes writeLog drop
     * lines.
     */
    private boolean stopped;

    public static StreamerManager getInstance() {
        if (instance == null) {
            instance = new StreamerManager();
        }
        return instance;
    }

    /**
     * 暂停直播流
     */
    public void pauseStream() {
        if (streamer != null) {
            streamer.onPause();
        }
        // Cleared even without a streamer, so a running ReconnectThread stops trying until
        // resumeStream.
        streaming = false;
    }

    /**
     * 恢复直播流
     */
    public void resumeStream() {
        if (streamer != null) {
            streamer.onResume();
        } else {
            Logger.warn("mStreamer==null");
        }
        streaming = true;
    }

    /**
     * 释放直播资源
     */
    public void destroy() {
        // Set first so the log writer stops appending before the log is uploaded below.
        stopped = true;
        activity = null;
        if (isLogEnabled()) {
            LogUploader.create().uploadLog(streamUrl);
        }
        if (statsThread != null) {
            // The flag ends the loop, and interrupt wakes the thread from its sleep so it exits
            // promptly.
            statsThread.stopped = true;
            statsThread.interrupt();
            statsThread = null;
        }
        if (logWriterThread != null) {
            logWriterThread.stopped = true;
            logWriterThread.interrupt();
            logWriterThread = null;
        }

        Logger.warn("直播资源onDestroy");
        if (streamer != null) {
            // The push is stopped before the SDK object is destroyed and released.
            streamer.stopStream();
            streamer.onDestroy();
            streamer = null;
        } else {
            Logger.warn("mStreamer.onDestroy mStreamer==null");
        }
        streaming = false;
        listener = null;
        // Only interrupts the thread; the reconnectThread reference is kept.
        stopReconnect(); // 停止重连线程
    }

    /**
     * 初始化直播流
     */
    public void initStreamer(BaseActivity activity, int frameRateArg, int initBitrateArg,
        boolean autoAdjustArg, int maxBitrateArg, int minBitrateArg, int audioBitrateArg,
        int videoResolution, int encodeMethod, String streamUrl, int liveType,
        GLSurfaceView previewView, StreamerListener listener) {

        Logger.warn("initManager");

        // All raw arguments are stored in fields.
        this.streamUrl = streamUrl;
        this.liveType = liveType;
        stopped = false;
        this.frameRateArg = frameRateArg;
        this.initBitrateArg = initBitrateArg;
        this.autoAdjustArg = autoAdjustArg;
        this.maxBitrateArg = maxBitrateArg;
        this.minBitrateArg = minBitrateArg;
        this.audioBitrateArg = audioBitrateArg;
        this.videoResolution = videoResolution;
        this.encodeMethod = encodeMethod;
        this.activity = activity;
        this.previewView = previewView;
        this.listener = listener;

        // autoAdjustArg is applied only when frameRateArg is positive; otherwise auto-adjust keeps
        // its current value, which starts as true.
        if (frameRateArg > 0) {
            frameRate = frameRateArg;
            autoAdjustBitrate = autoAdjustArg;
        }

        // A zero or negative argument keeps the field's current value. On this singleton that may
        // come from an earlier init rather than the default: init with maxBitrateArg 1000, then
        // again with 0, still leaves 1000.
        if (initBitrateArg > 0) {
            initBitrate = initBitrateArg;
        }

        if (maxBitrateArg > 0) {
            maxBitrate = maxBitrateArg;
        }

        if (minBitrateArg > 0) {
            minBitrate = minBitrateArg;
        }

        if (audioBitrateArg > 0) {
            audioBitrate = audioBitrateArg;
        }

        KSYStreamerConfig.Builder builder = new KSYStreamerConfig.Builder();
        builder.setMaxAverageVideoBitrate(maxBitrate);
        // 最小码率
        builder.setMinAverageVideoBitrate(minBitrate);
        // 初始码率
        builder.setInitAverageVideoBitrate(initBitrate);
        // 推流时的音频码率
        builder.setAudioBitrate(audioBitrate);
        // 本地预览视频的分辨率
        builder.setVideoResolution(videoResolution);
        // 设置 编码方式，1为软编，其他为硬编
        if (encodeMethod != 0) {
            // 0 leaves the SDK's default encoder, 1 selects software, and any other value selects
            // hardware.
            builder.setEncodeMethod(encodeMethod == 1 ? KSYStreamerConfig.ENCODE_METHOD.SOFTWARE
                : KSYStreamerConfig.ENCODE_METHOD.HARDWARE);
        }
        // 设置视频帧率
        builder.setFrameRate(frameRate);
        // 推流的地址
        builder.setmUrl(streamUrl);
        builder.setIsSlightBeauty(true);      //是否支持美颜
        builder.setEnableStreamStatModule(true);//日志
        builder.setIFrameIntervalSec(4.0f);      //I帧间隔
        builder.setAutoAdjustBitrate(autoAdjustBitrate);  //码率自动调整
        builder.setSampleAudioRateInHz(44100);  //音频采样率
        builder.setEnableStreamStatModule(true);  //日志模块enable
        builder.setDefaultLandscape(false);
        builder.setFrontCameraMirror(true);     //前置摄像头镜像设置（true false）
        builder.setManualFocus(false);          //手动聚焦（true false）
        // Built only after the config is complete. The setters below attach the preview view and
        // register this manager for status and log callbacks.
        streamer = new KSYStreamer(activity);

        streamer.setConfig(builder.build());
        streamer.setDisplayPreview(previewView);
        streamer.setOnStatusListener(this);
        streamer.setMuteAudio(false);
        streamer.setOnLogListener(this);
        streamer.enableDebugLog(false);
        // The same filter value that setBeautyEnabled(true) sets, so beauty starts enabled.
        streamer.setBeautyFilter(19);
    }

    private void sendSpeedStat(String speed) {
        // The speed is sent as a decimal string; failures are only logged.
        ApiRequests.reportPlayRate(speed, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                handleResponse((BaseResponse) response);
            }

            public void handleResponse(BaseResponse response) {
                if (response.httpRequestSuccess()) {
                    Logger.warn("speed统计成功");
                } else {
                    Logger.error("speed统计失败");
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.error("speed统计失败");
            }
        });
    }

    /**
     * Needs initStreamer to have run first, since streamer is dereferenced directly; 0 turns the
     * filter off.
     */
    public void setBeautyEnabled(boolean on) {
        if (on) {
            streamer.setBeautyFilter(19);
        } else {
            streamer.setBeautyFilter(0);
        }
    }

    /**
     * Fixed values, independent of the frame rate chosen in initStreamer.
     */
    public int getMinFps() {
        return 9;
    }

    public int getMaxFps() {
        return 16;
    }

    /**
     * True only after startLive and only for liveType 1; it gates both the log writer and the
     * upload in destroy.
     */
    private boolean isLogEnabled() {
        return started && liveType == 1;
    }

    private void startLogWriter() {
        Logger.warn("开始写日志");
        // Any earlier writer is stopped first so only one thread drains logQueue.
        stopLogWriter();
        logWriterThread = new LogWriterThread();
        logWriterThread.start();
    }

    private void stopLogWriter() {
        if (logWriterThread != null) {
            logWriterThread.stopped = true;
            logWriterThread.interrupt();
        }
    }


    /**
     * 开启直播流
     */
    public void startLive() {
        // Set before the isLogEnabled check, which reads it. If streamer is null nothing is pushed
        // but started still becomes true.
        started = true;
        if (isLogEnabled()) {
            startLogWriter();
        }
        if (streamer != null) {
            streamer.startStream();
        }
    }

    /**
     * 切换闪光灯
     */
    public boolean toggleTorch(boolean on) {
        // Like switchCamera, this dereferences streamer, so it needs initStreamer first.
        return streamer.toggleTorch(on);
    }

    /**
     * 需要保存直播流的log的话，会回调该方法
     */
    @Override public void onLogEvent(StringBuffer logStr) {
        // Lines are kept only for liveType 1 and only when not blank.
        if (liveType == 1 && !StringUtils.isBlank(
            logStr.toString())) {
            logQueue.add(logStr.toString());
        }
    }

    /**
     * Synchronized so appends never interleave. log is null when the queue was empty at poll time,
     * and nothing is written once stopped is set.
     */
    private synchronized void writeLog(String log) {
        if (!stopped) {
            LogUploader.appendLog(streamUrl, log);
        }
    }

    public void switchCamera() {
        streamer.switchCamera();
    }

    // 开启直播流的回调
    @Override public void onStatus(int what, int msg1, int msg2, String message) {
        Logger.warn("what" + what);
        switch (what) {
            // Both connection-error codes go only to the listener; no reconnect is started for
            // them.
            case -2002:
            case -2001: // 推流连接出错
                if (listener != null) {
                    listener.upliveError(streamer);
                }
                break;
            case 0: //推流开始
                // A new stats thread starts only if none exists or the last one was stopped, so
                // repeated start events do not stack threads.
                if (statsThread == null || statsThread.stopped) {
                    statsThread = new StatsThread();
                    statsThread.start();
                }

                Logger.warn("开始推流直播");

                if (listener != null) {
                    listener.upliveSuccess(streamer);
                }
                break;
            // Codes 3001, 3002, 3003 and 100 are only logged and do not trigger a reconnect.
            case 3001:
                break;
            case 3002:  //速度适合
                Logger.warn("码率上调");
                break;
            case 3003: //网速差，需降低码率
                Logger.warn("码率下调");
                break;
            case 100:
                Logger.warn("码率更变");
                break;
            case 1000: // 初始化完成
                if (listener != null) {
                    listener.initDone(streamer);
                }
                break;
            // Any code not listed above, including unknown ones, shows a toast and starts a fresh
            // reconnect thread.
            default:
                ToastUtils.showToast("直播失败，正在重试");
                Logger.warn("在线程池中开启线程重连");
                // 开启线程重连
                stopReconnect();
                // The previous thread was interrupted just above, so it exits at its next sleep.
                reconnectThread = new ReconnectThread();
                reconnectThread.start();
                break;
        }
    }

    private void stopReconnect() {
        if (reconnectThread != null) {
            reconnectThread.interrupt();
        }
    }

    public interface StreamerListener {
        void upliveSuccess(KSYStreamer streamer);

        void upliveError(KSYStreamer streamer);

        void initDone(KSYStreamer streamer);
    }

    /**
     * Drains at most one line every 100 ms, so about 10 lines per second; faster logging builds a
     * backlog in logQueue. The loop ends when either this thread's flag or the manager's stopped
     * flag is set.
     */
    private class LogWriterThread extends Thread {
        boolean stopped;

        @Override public void run() {
            try {
                while (!stopped && !StreamerManager.this.stopped) {
                    writeLog(logQueue.poll());
                    sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries startStream every 3 seconds while streaming is true and a streamer exists. The loop
     * ends after the first success or when interrupted during sleep.
     */
    private class ReconnectThread extends Thread {
        @Override public void run() {
            Logger.warn("线程启动");
            boolean stopped = false;
            while (!stopped) {
                try {
                    Logger.warn("开始推流重连");
                    Thread.sleep(3000);
                    // Read once into a local so destroy nulling the field between the check and
                    // the call cannot cause a null dereference.
                    KSYStreamer current = streamer;
                    if (streaming && current != null) {
                        if (current.startStream()) {
                            stopped = true;
                            Logger.warn("推流重连成功");
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Samples the streamer's uploaded total and reports the average speed since the last sample,
     * in KB per second.
     */
    private class StatsThread extends Thread {
        private boolean stopped;

        @Override public void run() {
            try {
                int uploadedKBytes = 0;
                int statsCount = 0;
                int duration = 5;
                while (!stopped) {
                    // The first pass uses 5 s; after it statsCount is 1, so every later pass uses
                    // 60 s.
                    if (statsCount++ >= 1) {
                        duration = 60;
                    }
                    Thread.sleep(duration * 1000);
                    KSYStreamer current = streamer;
                    if (current != null) {
                        int lastUploadedKBytes = uploadedKBytes;
                        uploadedKBytes = current.getUploadedKBytes();
                        // Integer division of the upload delta by the interval. For example, 0 to
                        // 1500 KB over 5 s gives 300, and 1500 to 19500 KB over 60 s also gives
                        // 300.
                        int speed = ((uploadedKBytes - lastUploadedKBytes) / duration);
                        Logger.warn("上传总量：" + uploadedKBytes + " 上次的总量：" + lastUploadedKBytes);
                        // 上报速度
                        if (speed >= 0) {
                            sendSpeedStat(speed + "");
                        } else {
                            Logger.error("\u7edf\u8ba1\u6570\u636e\u7684\u5f02\u5e38\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
