/*
 * Keeps one splash-ad image file in app storage, refreshes it from the server and decodes it for
 * display. requestLaunchAd sends the MD5 of the cached file to the server. Depending on the
 * response it records the "AdPicDisplay" preference and may start downloadAdPic, which writes over
 * the same path and deletes the result if its MD5 does not match. showAdPic later reads that flag
 * and checks that the file exists, then either decodes a bitmap or reports an error through
 * AdPicCallback.
 */
package com.didi.live.helper;

import android.graphics.Bitmap;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.AdvertisePicEntity;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.DigestUtil;
import com.didi.live.util.FileDirectory;
import com.didi.live.util.Logger;
import com.didi.live.util.PreferenceUtils;
import com.didi.live.util.ViewUtils;

import java.io.File;

/**
 * 闪屏广告
 */
public class LaunchAdManager {

    public static LaunchAdManager instance;
    /**
     * Fixed target path: every download writes here, so at most one ad image is cached at a time.
     */
    private String adPicPath = FileDirectory.getFilePath(FileDirectory.PubDirType.PUB_DIR_TYPE_AD, "launchAd");

    public static LaunchAdManager getInstance() {
        if (instance == null){
            instance = new LaunchAdManager();
        }
        return instance;
    }

    /**
     *  请求闪屏广告
     */
    public void requestLaunchAd() {
        String md5 = "";
        // With no cached file, md5 stays empty in the request.
        if (isAdPicExists()){
             md5 = DigestUtil.getFileMd5(new File(adPicPath));
        }
        ApiRequests.getSplashAd(md5, new UiCallback<AdvertisePicEntity>() {
            @Override
            public void onSucceeded(AdvertisePicEntity response) {
                // A response with data triggers a download and turns display on. Code -2 turns
                // display off, and code -3 turns it on without downloading. Any other outcome
                // leaves the stored flag unchanged.
                if (response.httpRequestHasData()) {
                    // The download is not awaited. The flag is set to true right away, so until
                    // the download finishes showAdPic uses whatever file is already at adPicPath.
                    downloadAdPic(response.splashMd5,response.imgurl);
                    PreferenceUtils.saveBoolean("AdPicDisplay", true);
                } else if (response.getCode() == -2) {
                    PreferenceUtils.saveBoolean("AdPicDisplay", false);
                } else if (response.getCode() == -3){
                    PreferenceUtils.saveBoolean("AdPicDisplay", true);
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }


    public void downloadAdPic(final String md5, final String imgUrl){
        // adPicPath is the destination, and onSuccess casts the response object to File.
        ApiRequests.uploadFileToUrl(ViewUtils.getImageFullUrl(imgUrl), adPicPath, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                handleDownloaded((File) response);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the whole cached image is removed, so an older ad is not shown
                // either.
                deleteAdPic();
                Logger.warn("下载失败：" + ViewUtils.getImageFullUrl(imgUrl));
            }

            public void handleDownloaded(File f) {
                if (f != null) {
                    if (verifyMd5(f, md5)) {
                        Logger.warn("md5校验资源成功");
                    } else {
                        Logger.warn("md5校验失败");
                        // On an MD5 mismatch the downloaded file is discarded.
                        f.delete();
                    }
                } else {
                    deleteAdPic();
                    Logger.warn("下载失败：" + ViewUtils.getImageFullUrl(imgUrl));
                }
            }
        });
    }

    /**
     * Nothing happens when callback is null. Otherwise exactly one of onBitmapLoaded or onError is
     * called, synchronously on the caller's thread.
     */
    public void showAdPic(AdPicCallback callback, int width, int height){
        if (callback != null) {
            boolean adPicDisplay = PreferenceUtils.getBoolean("AdPicDisplay");
            // Both conditions are needed: the server-driven display flag and a file actually
            // present at adPicPath.
            if (adPicDisplay && isAdPicExists()) {
                try {
                    // Decoded in RGB_565, which uses 2 bytes per pixel, at the requested width and
                    // height. A null result or any exception is reported as an error.
                    Bitmap bitmap = BitmapUtils.decodeSampledFile(adPicPath, width, height, Bitmap.Config.RGB_565);
                    if (bitmap == null) {
                        callback.onError("解析图片错误");
                    } else {
                        callback.onBitmapLoaded(bitmap);
                    }
                } catch (Exception e) {
                    callback.onError("解析图片错误");
                }
            } else {
                // The message includes both flags to show which condition failed.
                callback.onError("图片不展示或不存在" + "display:" + adPicDisplay + ",isAdPicExist" + isAdPicExists());
            }
        }

    }

    private boolean isAdPicExists(){
        boolean isAdPicExist = false;
        File f = new File(adPicPath);
        if (f.exists()){
            isAdPicExist = true;
            Logger.warn("广告图存在");
        }
        return isAdPicExist;
    }

    private void deleteAdPic(){
        File f = new File(adPicPath);
        if (f.exists()){
            f.delete();
        }
    }

    private boolean verifyMd5(File f, String md5){
        String fMd5 = DigestUtil.getFileMd5(f);
        Logger.warn("文件MD5" + fMd5 + " 需要校验的md5:" + md5);
        // A case-insensitive comparison, so upper- and lower-case hex digests match.
        return fMd5.equalsIgnoreCase(md5);
    }


    public interface AdPicCallback {
        void onBitmapLoaded(Bitmap bitmap);
        void onError(String error);
    }
}
