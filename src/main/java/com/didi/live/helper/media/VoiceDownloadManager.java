/*
 * Singleton that fetches message media on two cached thread pools and reports through a
 * VoiceDownloadListener. loadThumbnail downloads a picture's small image to "blur_" plus the file
 * name in the temp directory, decodes it at 80x80 sampling, caches and re-saves it, then hands
 * back the ObjectState with thumbnailPath and state 1024 set. loadOriginal downloads from
 * ViewUtils.getVoiceUrl(imgkey) to state.objectPath and signals success with onStart. loadingKeys
 * blocks a second thumbnail load for an imgkey while one is pending, and also makes loadOriginal
 * skip that key meanwhile.
 */
package com.didi.live.helper.media;

import android.graphics.Bitmap;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.entity.im.chat.core.base.ObjectState;
import com.didi.live.helper.BlurImageCache;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.FileDirectory;
import com.didi.live.util.FileUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ViewUtils;

import io.netty.util.internal.ConcurrentSet;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceDownloadManager {

    private ExecutorService loadExecutor;

    private ExecutorService syncExecutor;

    // image keys whose thumbnail download is still running
    private Set<String> loadingKeys;

    private static VoiceDownloadManager instance;

    public interface VoiceDownloadListener {

        void onStart();

        void onReady(ObjectState object);

        void onError();
    }

    private VoiceDownloadManager() {
        // Cached pools create threads as needed, so separate downloads run in parallel rather than
        // queueing.
        loadExecutor = Executors.newCachedThreadPool();
        syncExecutor = Executors.newCachedThreadPool();
        loadingKeys = new ConcurrentSet<>();
    }

    public static VoiceDownloadManager getInstance() {
        if (instance == null) {
            synchronized (VoiceDownloadManager.class) {
                if (instance == null) {
                    instance = new VoiceDownloadManager();
                }
            }
        }
        return instance;
    }

    public void loadThumbnail(final ObjectState state, final VoiceDownloadListener listener) {
        // A repeat request for a pending imgkey is dropped, and that caller's listener gets no
        // callback.
        if (!loadingKeys.contains(state.imgkey)) {
            loadingKeys.add(state.imgkey);
            loadExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    String objectPath = state.objectPath;
                    // If objectPath has no slash, nothing is downloaded and no listener method
                    // runs.
                    if (objectPath.contains("/")) {
                        String fileName = objectPath.substring(objectPath.lastIndexOf("/") + 1);
                        // For objectPath "/x/v.jpg" at millis 12345, the download goes to
                        // "blur_v.jpg" and the re-save name is "v_12345.jpg"; without a dot it
                        // would be "v_12345".
                        String smallPicPath = FileDirectory.getFilePath(FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP, "blur_" + fileName);
                        String bigFileName;
                        if (fileName.contains(".")) {
                            bigFileName = StringUtils.stripExtension(fileName) + "_" + System.currentTimeMillis() + "." + StringUtils.getExtension(fileName);
                        } else {
                            bigFileName = StringUtils.stripExtension(fileName) + "_" + System.currentTimeMillis();
                        }
                        String bigPicPath = FileDirectory.getFilePath(FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP, bigFileName);
                        Logger.debug("receivePicture-->>smallPicPath:" + smallPicPath + ", bigPicPath:" + objectPath);
                        // thumbnailPath is the download source here, and smallPicPath is the
                        // destination file.
                        ApiRequests.uploadFileToUrl(state.thumbnailPath, smallPicPath, new ThumbnailDownloadCallback(state, bigPicPath, listener));
                    }
                }
            });
        }
    }

    public void loadOriginal(final ObjectState state, final VoiceDownloadListener listener) {
        if (!loadingKeys.contains(state.imgkey)) {
            // loadOriginal does not add the key to loadingKeys, so repeated calls each start their
            // own download.
            syncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.uploadFileToUrl(ViewUtils.getVoiceUrl(state.imgkey), state.objectPath, new VoiceDownloadCallback(listener));
                }
            });
        }
    }

    private class ThumbnailDownloadCallback extends ApiCallback {

        private ObjectState state;

        private String path;

        private VoiceDownloadListener callback;

        public ThumbnailDownloadCallback(ObjectState state, String path, VoiceDownloadListener callback) {
            this.state = state;
            this.path = path;
            this.callback = callback;
        }

        /**
         * A bitmap already cached under the downloaded file's path is reused, and the key stays
         * that path. Otherwise the file is decoded, cached, re-saved under the bigPicPath name and
         * deleted, and the key becomes that new path.
         */
        public void handleThumbnail(File result) {
            Logger.debug("下载小图成功...");
            String fileName = result.getAbsolutePath().substring(result.getAbsolutePath().lastIndexOf("/") + 1);
            String key = result.getAbsolutePath();
            Bitmap bitmap = BlurImageCache.getInstance().getBitmap(result.getAbsolutePath());
            if (bitmap == null) {
                Logger.debug("result-->>" + result.getAbsolutePath());
                bitmap = BitmapUtils.decodeSampledFile(key, 80, 80);
                BlurImageCache.getInstance().cacheBitmap(key, bitmap);
                FileDirectory.saveBitmapToFile(FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP, path.substring(path.lastIndexOf("/") + 1), bitmap, 100);

                if (FileUtils.deleteFile(result.getAbsolutePath())) {
                    Logger.debug("=====================删掉了小图的原图=============================");
                }
                key = path;
            }

            // If decoding yields null, onReady is not called, but the key is still released below.
            if (bitmap != null) {
                Logger.debug("bitmap != null");
                Logger.debug("存入的key-->>" + key);
                state.thumbnailPath = key;
                state.state = 1024;
                if (callback != null) {
                    callback.onReady(state);
                }
            }
            // The key is released after the listener runs, so a new load for this imgkey is
            // possible again.
            loadingKeys.remove(state.imgkey);
        }

        @Override
        public void onSuccess(Object result) {
            // The raw ApiCallback result is expected to be the downloaded File.
            handleThumbnail((File) result);
        }

        @Override
        public void onFailure(Exception e) {
            if (callback != null) {
                // The 2048 error state is written only when a listener exists.
                state.state = 2048;
                callback.onError();
            }
            loadingKeys.remove(state.imgkey);
        }

    }

    private class VoiceDownloadCallback extends ApiCallback {

        private VoiceDownloadListener listener;

        public VoiceDownloadCallback(VoiceDownloadListener listener) {
            this.listener = listener;
        }

        public void handleFile(File file) {
            if (file.exists()) {
                Logger.debug("下载 语音成功");
                // onStart serves as the success signal here; onReady is never called for these
                // downloads.
                listener.onStart();
            } else {
                listener.onError();
            }
        }

        @Override
        public void onSuccess(Object result) {
            handleFile((File) result);
        }

        @Override
        public void onFailure(Exception e) {
            listener.onError();
        }

    }

}
