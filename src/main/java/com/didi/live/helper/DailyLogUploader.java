/*
 * Sends the client-info report at most once per calendar day and keeps the time of the last
 * successful report in preferences. After each successful report it triggers RealtimeLogUploader.
 * It also posts the channel through which a record was shared. A single shared instance holds the
 * last-report time and an in-flight flag, so calls made during an upload, or later on the same
 * day, get success at once and send no request.
 */
package com.didi.live.helper;

import android.content.Context;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.util.Logger;
import com.didi.live.util.PreferenceUtils;
import com.didi.live.util.TimeFormatter2;

import java.text.SimpleDateFormat;

public class DailyLogUploader {

    private static DailyLogUploader instance = null;

    /**
     * Zero means the value has not yet been read from preferences; uploadDailyLog loads it lazily
     * on its first call.
     */
    private long lastSubmitTime = 0; // 上次提交日常日志时间戳
    /**
     * True from the moment a report request is sent until its success or failure callback runs.
     */
    private boolean uploading = false;

    public static int TYPE_NORMAL = 1;
    public static int TYPE_REALTIME = 2;


    /**
     * 分享方式
     */
    public enum ShareMode {

        MODE_QQ,
        MODE_WEIBO,
        MODE_PENGYOUQUAN,
        MODE_WEIXIN,
        MODE_QQ_ZONE

    }

    public static DailyLogUploader getInstance() {
        if (instance == null) {
            instance = new DailyLogUploader();
        }

        return instance;
    }


    public void uploadDailyLog(Context context, final UploadCallback callback) {

        // A call that arrives while a request is in flight is told success straight away, without
        // waiting for that request's outcome.
        if (uploading) {
            if (callback != null) callback.onUploadSuccess();
            return;
        }

        if (this.lastSubmitTime == 0) {
            this.loadLastSubmitTime();
        }
        // Once a report has succeeded today, no request is made and the caller just gets success.
        if (TimeFormatter2.isToday(this.lastSubmitTime)) {
            if (callback != null) callback.onUploadSuccess();
        } else {
            uploading = true;
            Logger.warn("开始上传日常日志上次上传是：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(this.lastSubmitTime));
            ApiRequests.reportClientInfo(context, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    handleResponse(baseResponse);
                }

                @Override
                public void onFailure(Exception e) {
                    // On failure lastSubmitTime stays unchanged, so the next call sends the report
                    // again.
                    uploading = false;
                    if (callback != null) callback.onUploadFailure();
                }

                public void handleResponse(BaseResponse baseResponse) {

                    RealtimeLogUploader.getInstance().upload();

                    if (callback != null) {
                        callback.onUploadSuccess();
                    }
                    Logger.warn("记录日常日志成功");
                    // The time is stored only after a success, so a failed report does not block
                    // another try later the same day.
                    lastSubmitTime = System.currentTimeMillis();
                    saveLastSubmitTime();
                    uploading = false;
                }
            });
        }
    }

    public interface UploadCallback {

        void onUploadSuccess();
        void onUploadFailure();
    }

    /**
     * shareMode must not be null, because a switch on a null enum throws NullPointerException. The
     * record id is sent as a decimal string, so 42 becomes "42". The failure callback is empty, so
     * the caller never learns the outcome.
     */
    public void shareRecord(ShareMode shareMode, int recordId) {

        String shared = null;
        switch (shareMode) {

            case MODE_QQ:
                shared = "qq";
                break;
            case MODE_PENGYOUQUAN:
                shared = "pengyouquan";
                break;
            case MODE_WEIXIN:
                shared = "weixin";
                break;
            case MODE_WEIBO:
                shared = "weibo";
                break;

            case MODE_QQ_ZONE:
                shared = "qq_zone";
                break;

        }

        ApiRequests.changeMode("" + recordId, shared, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                handleResponse(data);
            }

            @Override
            public void onFailure(Exception e) {

            }

            public void handleResponse(BaseResponse response) {
                Logger.warn("分享记录 成功咯！");
            }
        });
    }

    /**
     * Load and save use the same preference key; changing one without the other would make every
     * call look like the first of the day.
     */
    private void loadLastSubmitTime() {
        this.lastSubmitTime = PreferenceUtils.getLong("lastTimeSubmitNormal");
    }

    private void saveLastSubmitTime() {
        PreferenceUtils.saveLong("lastTimeSubmitNormal", this.lastSubmitTime);
    }

}
