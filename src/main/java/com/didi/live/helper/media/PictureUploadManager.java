/*
 * Singleton that runs picture and voice uploads on separate single-thread executors, so uploads of
 * each kind run one at a time, in order. start must run before sendPicture or sendVoice; while
 * running is false, submissions are dropped and the listener hears nothing. Each task calls the
 * listener's onStart on the executor thread, then hands the file to ApiRequests. A response code
 * of 1 becomes onSuccess with the returned key, and any other code or an exception becomes
 * onFailure.
 */
package com.didi.live.helper.media;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.entity.im.chat.core.base.ObjectState;
import com.didi.live.entity.netbean.AudioBean;
import com.didi.live.entity.netbean.UploadImgEntity;
import com.didi.live.util.DigestUtil;
import com.didi.live.util.Logger;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PictureUploadManager {

    private ExecutorService sendExecutor;

    private ExecutorService voiceExecutor;

    /**
     * volatile, so a stop on one thread is seen by threads calling sendPicture or sendVoice.
     */
    private volatile boolean running = false;

    /**
     * Holds only the most recent picture submission; each sendPicture overwrites it.
     */
    private Future sendFuture;

    private static PictureUploadManager instance;

    public interface UploadListener {

        void onStart();

        void onProgress(long current, long total);

        void onSuccess(String objkey);

        void onFailure();
    }

    /**
     * No-op base, so listeners such as VoiceUploadCallback override only the events they need.
     */
    public abstract static class UploadListenerAdapter implements UploadListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onSuccess(String objkey) {
        }

        @Override
        public void onFailure() {
        }

    }


    private PictureUploadManager() {
    }

    public static PictureUploadManager getInstance() {
        if (instance == null) {
            synchronized (PictureUploadManager.class) {
                if (instance == null) {
                    instance = new PictureUploadManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        running = true;
        // Fresh executors are built on each call, so a start after stop gives sendPicture a
        // working queue again.
        sendExecutor = Executors.newSingleThreadExecutor();
        voiceExecutor = Executors.newSingleThreadExecutor();
    }

    public void stop() {
        running = false;
        // If stop runs before any start, sendExecutor is null; the resulting exception is caught
        // and printed.
        try {
            // shutdownNow interrupts the running picture upload and discards queued ones;
            // voiceExecutor is not shut down here, but sendVoice stops accepting work once running
            // is false.
            sendExecutor.shutdownNow();
            if (sendFuture != null) {
                sendFuture.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendPicture(final ObjectState state, final PictureUploadManager.UploadListener callback) {
        Logger.debug("PictureMessageSender sendPicture");
        if (running) {
            sendFuture = sendExecutor.submit(new Runnable() {

                @Override
                public void run() {
                    Logger.debug("============上传图片thread=============" + Thread.currentThread().getName());
                    callback.onStart();
                    // The rotation stored on the state is sent together with the file path.
                    ApiRequests.uploadImage(state.objectPath, state.rotation, new ImageUploadCallback(state, callback));

                }
            });
        }
    }

    public void sendVoice(final ObjectState state, final PictureUploadManager.UploadListener callback) {
        if (running) {
            voiceExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                    ApiRequests.uploadVoice(state.objectPath, new ApiCallback<AudioBean>() {
                        @Override
                        public void onSuccess(AudioBean result) {
                            handleAudio((AudioBean) result);
                        }

                        public void handleAudio(AudioBean audio) {
                            // Code 1 is the only success value; the voice key is taken from the
                            // response.
                            if (audio.code == 1) {
                                if (callback != null)
                                    callback.onSuccess(audio.getVoicekey());
                            } else {
                                if (callback != null) {
                                    Logger.debug("upload voice fail-->>" + audio.code);
                                    callback.onFailure();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Exception e) {
                            Logger.debug("upload voice fail-->>" + e.toString());
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            });
        }
    }

    private class ImageUploadCallback extends ApiCallback<UploadImgEntity> {

        private String md5 = "";

        private UploadListener listener;

        public ImageUploadCallback(ObjectState state, UploadListener listener) {
            // The MD5 is read from the whole file here on the executor thread, before the upload
            // request is issued, and it appears only in the success log.
            this.md5 = DigestUtil.getFileMd5(new File(state.objectPath));
            this.listener = listener;
        }

        public void handleResult(UploadImgEntity response) {
            if (response.code == 1) {
                Logger.debug("md5-->>" + md5);
                listener.onSuccess(response.getImgkey());
            } else {
                Logger.debug("上传图片失败--》》code = " + response.code);
                // Non-success codes go through onFailure(null), which skips the exception log but
                // still notifies the listener.
                onFailure(null);
            }
        }

        @Override
        public void onSuccess(UploadImgEntity result) {
            handleResult((UploadImgEntity) result);
        }

        @Override
        public void onFailure(Exception e) {
            if (e != null) {
                Logger.debug("上传图片失败--》》e = " + e.toString());
            }
            listener.onFailure();
        }

        @Override
        public void onProgress(long current, long total, boolean done) {
            // The done flag is dropped; the listener gets only the raw byte counts.
            listener.onProgress(current, total);
        }
    }

}
