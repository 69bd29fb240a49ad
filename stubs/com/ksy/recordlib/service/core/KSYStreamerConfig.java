// Stand-in for the Kingsoft (KSY) streamer's KSYStreamerConfig (not served by any registry): the
// settings of one push stream, made by its Builder.
package com.ksy.recordlib.service.core;

public class KSYStreamerConfig {

    public enum ENCODE_METHOD {
        SOFTWARE, HARDWARE
    }

    int maxAverageVideoBitrate;
    int minAverageVideoBitrate;
    int initAverageVideoBitrate;
    int audioBitrate;
    int videoResolution;
    int frameRate;
    int sampleAudioRateInHz;
    ENCODE_METHOD encodeMethod = ENCODE_METHOD.SOFTWARE;
    String url;
    float iFrameIntervalSec;
    boolean isSlightBeauty;
    boolean enableStreamStatModule;
    boolean autoAdjustBitrate;
    boolean defaultLandscape;
    boolean frontCameraMirror;
    boolean manualFocus;

    private KSYStreamerConfig() {
    }

    public static class Builder {
        private final KSYStreamerConfig config = new KSYStreamerConfig();

        public Builder setMaxAverageVideoBitrate(int kbps) {
            config.maxAverageVideoBitrate = kbps;
            return this;
        }

        public Builder setMinAverageVideoBitrate(int kbps) {
            config.minAverageVideoBitrate = kbps;
            return this;
        }

        public Builder setInitAverageVideoBitrate(int kbps) {
            config.initAverageVideoBitrate = kbps;
            return this;
        }

        public Builder setAudioBitrate(int kbps) {
            config.audioBitrate = kbps;
            return this;
        }

        public Builder setVideoResolution(int resolution) {
            config.videoResolution = resolution;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            config.frameRate = frameRate;
            return this;
        }

        public Builder setSampleAudioRateInHz(int hz) {
            config.sampleAudioRateInHz = hz;
            return this;
        }

        public Builder setEncodeMethod(ENCODE_METHOD method) {
            config.encodeMethod = method;
            return this;
        }

        public Builder setmUrl(String url) {
            config.url = url;
            return this;
        }

        public Builder setIFrameIntervalSec(float sec) {
            config.iFrameIntervalSec = sec;
            return this;
        }

        public Builder setIsSlightBeauty(boolean on) {
            config.isSlightBeauty = on;
            return this;
        }

        public Builder setEnableStreamStatModule(boolean on) {
            config.enableStreamStatModule = on;
            return this;
        }

        public Builder setAutoAdjustBitrate(boolean on) {
            config.autoAdjustBitrate = on;
            return this;
        }

        public Builder setDefaultLandscape(boolean on) {
            config.defaultLandscape = on;
            return this;
        }

        public Builder setFrontCameraMirror(boolean on) {
            config.frontCameraMirror = on;
            return this;
        }

        public Builder setManualFocus(boolean on) {
            config.manualFocus = on;
            return this;
        }

        public KSYStreamerConfig build() {
            return config;
        }
    }
}
