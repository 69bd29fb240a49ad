/*
 * Scans the log directory and uploads each non-empty .log file through ApiRequests.uploadLog,
 * deleting a file only when the reply reports success. The shared uploading set, guarded by its
 * own lock, holds the paths whose upload is in flight, so overlapping upload calls skip them. Both
 * callbacks remove the path again.
 */
package com.didi.live.helper;

import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.util.FileDirectory;
import com.didi.live.util.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 把日志目录里积下的日志文件（推流时 LogUploader.appendLog 写的）逐个上传，上传成功的删除
 */
public class RealtimeLogUploader {

    private static RealtimeLogUploader instance;

    /** 正在上传的文件，避免同一个文件同时传两次 */
    private final Set<String> uploading = new HashSet<String>();

    /**
     * Creates the single instance lazily. The method is synchronized so that two threads calling
     * it for the first time at once cannot create two instances.
     */
    public static synchronized RealtimeLogUploader getInstance() {
        if (instance == null) {
            instance = new RealtimeLogUploader();
        }
        return instance;
    }

    /**
     * A file that fails stays in the directory and is tried again on the next call.
     */
    public void upload() {
        File dir = new File(FileDirectory.getPubDirPath(FileDirectory.PubDirType.PUB_DIR_TYPE_LOG));
        File[] files = dir.listFiles();
        // listFiles returns null when the directory does not exist or cannot be read, and in that
        // case there is nothing to upload.
        if (files == null) {
            return;
        }
        for (final File file : files) {
            if (!file.isFile() || !file.getName().endsWith(".log") || file.length() == 0) {
                continue;
            }
            final String path = file.getAbsolutePath();
            synchronized (uploading) {
                // add returns false when the path is already in the set, which means an earlier
                // call is still uploading that file.
                if (!uploading.add(path)) {
                    continue;
                }
            }
            ApiRequests.uploadLog(path, new UiCallback<BaseResponse>() {
                @Override
                public void onSucceeded(BaseResponse response) {
                    // The path is released before the result is checked, so a file whose upload
                    // failed is picked up again by the next upload call.
                    finish(path);
                    if (response.httpRequestSuccess()) {
                        Logger.warn("实时日志上传成功：" + path + " 删除结果：" + file.delete());
                    } else {
                        Logger.warn("实时日志上传失败：" + path);
                    }
                }

                @Override
                public void onFailed() {
                    finish(path);
                    Logger.warn("实时日志上传失败：" + path);
                }
            });
        }
    }

    private void finish(String path) {
        synchronized (uploading) {
            uploading.remove(path);
        }
    }
}
