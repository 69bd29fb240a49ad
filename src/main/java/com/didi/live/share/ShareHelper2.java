/*
 * Sends share content to five social platforms through ShareSDK and reports the outcome to a
 * single registered ShareCallback. share() maps an integer type to a per-platform method, which
 * builds that platform's ShareParams from the content type and sets the shared platformListener
 * before sharing; share() then records the attempt with DailyLogUploader. The listener turns SDK
 * results into Messages whose what is 0 for cancel, 1 for error and 2 for complete, and passes
 * them through UIHandler to handleMessage. handleMessage shows a toast, or reports a platform code
 * and records a realtime share. A cached launcher-icon PNG, written once to a static path, serves
 * as the image when content has neither a local nor a network image.
 */
package com.didi.live.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.helper.DailyLogUploader;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareHelper2 implements Handler.Callback {
    /**
     * Created lazily by getInstance; building it initialises ShareSDK with the application
     * context.
     */
    private static ShareHelper2 instance;

    /**
     * The only receiver of results; each setCallback replaces it and clearCallback drops it, so
     * only the latest caller hears outcomes.
     */
    private ShareCallback callback;
    /**
     * Static path of the fallback image; it stays null until prepareSharePic succeeds and is set
     * back to null on failure, so a later call tries again.
     */
    private static String sharePicPath;

    private ShareHelper2() {
        ShareSDK.initSDK(YzApplication.context);
        ShareSDK.closeDebug();
    }

    /**
     * Synchronized so two threads cannot each build an instance and initialise the SDK twice.
     */
    public static synchronized ShareHelper2 getInstance() {
        if (instance == null) {
            // The constructor reads YzApplication.context at this moment, so the first call has to
            // come after that context is set.
            instance = new ShareHelper2();
        }
        return instance;
    }

    /**
     * Replaces any earlier callback, so results of shares started elsewhere also reach this one.
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public static void prepareSharePic(Context context) {
        // After one success this returns at once, and the file is not checked again in this
        // process.
        if (sharePicPath != null) return;
        try {
            // The image goes into the ShareSDK tools cache directory under a fixed file name.
            sharePicPath = com.mob.tools.utils.R.getCachePath(context, null) + "/pic_image_share1.png";

            File file = new File(sharePicPath);
            // An existing non-empty file is reused as it is; an empty one is written again.
            if (!file.exists() || file.length() == 0) {
                // Returns false for an existing empty file; that file is still overwritten by the
                // stream below.
                file.createNewFile();
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable e) {
            // Any throwable lands here, including a null bitmap failing at compress or an
            // unwritable cache, and clearing the path makes shares go without the fallback image.
            e.printStackTrace();
            sharePicPath = null;
        }
    }


    // type: 1 WeChat, 2 Moments, 3 Weibo, 4 QQ, 5 QZone
    public void share(ShareContent content, int type) {
        // The check looks only at the local image, so content that has just a network URL still
        // prepares the fallback; the file is written on the calling thread.
        if(content.getImageUrl() == null && sharePicPath == null) {
            prepareSharePic(YzApplication.context);
        }

        // Stays null for a type outside 1 to 5; then no platform is called, but shareRecord still
        // runs with the null mode.
        DailyLogUploader.ShareMode mode = null;
        switch (type) {
            case 1:
                shareToWechat(content);
                mode = DailyLogUploader.ShareMode.MODE_WEIXIN;
                break;
            case 2:
                shareToMoments(content);
                mode = DailyLogUploader.ShareMode.MODE_PENGYOUQUAN;
                break;
            case 3:
                shareToWeibo(content);
                mode = DailyLogUploader.ShareMode.MODE_WEIBO;
                break;
            case 4:
                shareToQQ(content);
                mode = DailyLogUploader.ShareMode.MODE_QQ;
                break;
            case 5:
                shareToQZone(content);
                mode = DailyLogUploader.ShareMode.MODE_QQ_ZONE;
                break;
        }

        // Records a normal-type entry as soon as the share starts, before any result; a completed
        // share is recorded again as realtime in handleMessage.
        DailyLogUploader.getInstance().shareRecord(mode, DailyLogUploader.TYPE_NORMAL);
    }

    // content type: 1 text, 2 image, 3 web page, 4 music
    private void shareToWechat(ShareContent content) {
        // imageUrl is treated as a local file path and passed to setImagePath, while netImageUrl
        // goes to setImageUrl.
        String imagePath = content.getImageUrl();
        String netImageUrl = content.getNetImageUrl();
        // The fallback applies only when both are null; for example, imageUrl null with
        // netImageUrl "n" leaves imagePath null, so only the network URL carries an image.
        if(imagePath == null && netImageUrl == null) {
            imagePath = sharePicPath;
        }

        Wechat.ShareParams sp = new Wechat.ShareParams();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        // Types 1 to 4 each set their own fields; any other type skips both the listener and the
        // share, so no result reaches handleMessage.
        switch (content.getType()) {
            case 1:
                sp.setShareType(Platform.SHARE_TEXT);
                sp.setText(content.getText());
                // The listener is set just before each share so the SDK result comes back to
                // handleMessage through UIHandler.
                wechat.setPlatformActionListener(platformListener);
                wechat.share(sp);
                break;
            case 2:
                sp.setShareType(Platform.SHARE_IMAGE);
                // Image shares use only imagePath, so content with just a network URL is sent with
                // a null path.
                sp.setImagePath(imagePath);
                wechat.setPlatformActionListener(platformListener);
                wechat.share(sp);
                break;
            case 3:
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(content.getTitle());
                sp.setText(content.getText());
                sp.setImagePath(imagePath);
                // Both the local path and the network URL are passed, and either may be null.
                sp.setImageUrl(content.getNetImageUrl());
                sp.setUrl(content.getUrl());

                wechat.setPlatformActionListener(platformListener);
                wechat.share(sp);
                break;
            case 4:
                sp.setShareType(Platform.SHARE_MUSIC);
                sp.setTitle(content.getTitle());
                sp.setText(content.getText());
                sp.setImagePath(imagePath);
                sp.setMusicUrl(content.getMusicUrl());

                wechat.setPlatformActionListener(platformListener);
                wechat.share(sp);
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same fallback and type handling as shareToWechat, except that image and music
     * shares also carry the content URL.
     */
    private void shareToMoments(ShareContent content) {
        String imagePath = content.getImageUrl();
        String netImageUrl = content.getNetImageUrl();
        if(imagePath == null && netImageUrl == null) {
            imagePath = sharePicPath;
        }

        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);

        switch (content.getType()) {
            case 1:
                sp.setShareType(Platform.SHARE_TEXT);
                sp.setText(content.getText());
                moments.setPlatformActionListener(platformListener);
                moments.share(sp);
                break;
            case 2:
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImagePath(imagePath);
                sp.setUrl(content.getUrl());
                moments.setPlatformActionListener(platformListener);
                moments.share(sp);
                break;
            case 3:
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(content.getTitle());
                sp.setText(content.getText());
                sp.setImagePath(imagePath);
                sp.setImageUrl(content.getNetImageUrl());
                sp.setUrl(content.getUrl());

                moments.setPlatformActionListener(platformListener);
                moments.share(sp);
                break;
            case 4:
                sp.setShareType(Platform.SHARE_MUSIC);
                sp.setTitle(content.getTitle());
                sp.setText(content.getText());
                sp.setImagePath(imagePath);
                sp.setMusicUrl(content.getMusicUrl());
                // Moments music shares carry a page URL as well as the music URL.
                sp.setUrl(content.getUrl());

                moments.setPlatformActionListener(platformListener);
                moments.share(sp);
                break;
        }

    }

    /**
     * Weibo handles all four content types but never calls setUrl; a web link travels inside the
     * text instead.
     */
    private void shareToWeibo(ShareContent content) {
        String imagePath = content.getImageUrl();
        String netImageUrl = content.getNetImageUrl();
        if(imagePath == null && netImageUrl == null) {
            imagePath = sharePicPath;
        }

        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);

        switch (content.getType()) {
            case 1:
                sp.setShareType(Platform.SHARE_TEXT);
                sp.setText(content.getText());
                weibo.setPlatformActionListener(platformListener);
                weibo.share(sp);
                break;
            case 2:
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImagePath(imagePath);
                weibo.setPlatformActionListener(platformListener);
                weibo.share(sp);
                break;
            case 3:
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(content.getTitle());
                // The link is appended to the text with no separator; for example, text "abc" and
                // url "def" give "abcdef".
                sp.setText(content.getText() + content.getUrl());
                sp.setImagePath(imagePath);
                sp.setImageUrl(content.getNetImageUrl());
                weibo.setPlatformActionListener(platformListener);
                weibo.share(sp);
                break;
            case 4:
                sp.setShareType(Platform.SHARE_MUSIC);
                sp.setTitle(content.getTitle());
                sp.setText(content.getText());
                sp.setImagePath(imagePath);
                sp.setMusicUrl(content.getMusicUrl());
                weibo.setPlatformActionListener(platformListener);
                weibo.share(sp);
                break;
        }
    }

    /**
     * QQ handles text, image and web-page content; music content (4) falls to default and nothing
     * is shared.
     */
    private void shareToQQ(ShareContent content) {
        String imagePath = content.getImageUrl();
        String netImageUrl = content.getNetImageUrl();
        if(imagePath == null && netImageUrl == null) {
            imagePath = sharePicPath;
        }

        QQ.ShareParams sp = new QQ.ShareParams();
        Platform qq = ShareSDK.getPlatform(QQ.NAME);

        switch (content.getType()) {
            case 1:
                sp.setShareType(Platform.SHARE_TEXT);
                sp.setText(content.getText());
                qq.setPlatformActionListener(platformListener);
                qq.share(sp);
                break;
            case 2:
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImagePath(imagePath);
                // Image shares on QQ also pass the content URL.
                sp.setUrl(content.getUrl());
                qq.setPlatformActionListener(platformListener);
                qq.share(sp);
                break;
            case 3:
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(content.getTitle());
                sp.setText(content.getText());
                // The page link is set both as the title link and as the URL below.
                sp.setTitleUrl(content.getUrl());
                sp.setImagePath(imagePath);
                sp.setImageUrl(content.getNetImageUrl());
                sp.setUrl(content.getUrl());

                qq.setPlatformActionListener(platformListener);
                qq.share(sp);
                break;
            default:
                break;
        }
    }

    /**
     * Only text and web-page content are handled, so image (2) and music (4) do nothing here,
     * though share() still records the attempt.
     */
    private void shareToQZone(ShareContent content) {
        String imagePath = content.getImageUrl();
        String netImageUrl = content.getNetImageUrl();
        if(imagePath == null && netImageUrl == null) {
            imagePath = sharePicPath;
        }

        QZone.ShareParams sp = new QZone.ShareParams();
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);

        switch (content.getType()) {
            case 1:
                sp.setShareType(Platform.SHARE_TEXT);
                sp.setText(content.getText());
                qzone.setPlatformActionListener(platformListener);
                qzone.share(sp);
                break;
            case 3:
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(content.getTitle());
                sp.setText(content.getText());
                // As on QQ, the page link goes to both the title link and the URL.
                sp.setTitleUrl(content.getUrl());
                sp.setImagePath(imagePath);
                sp.setImageUrl(content.getNetImageUrl());
                sp.setUrl(content.getUrl());
                qzone.setPlatformActionListener(platformListener);
                qzone.share(sp);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the what code set by platformListener, where 0 is cancel, 1 is error and 2 is
     * complete.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Each listener method stores platform.getName() in obj, which is why the cast holds.
        String name = (String) message.obj;
        switch (message.what) {
            case 0:
                if (callback != null) {
                    callback.showToast("分享取消");
                }
                break;
            case 1:
                if (callback != null) {
                    callback.showToast("分享失败");
                }
                break;
            case 2:
                if (callback != null) {
                    // Looks the platform up again by name to get the Platform that getPlatformCode
                    // reads.
                    Platform platform = ShareSDK.getPlatform(name);
                    callback.onShareResult(getPlatformCode(platform));
                }
                // The realtime record is written even when no callback is set; a name matching
                // none of the five platforms leaves mode null.
                if(!TextUtils.isEmpty(name)) {
                    DailyLogUploader.ShareMode mode = null;
                    if(name.equals(Wechat.NAME)) {
                        mode = DailyLogUploader.ShareMode.MODE_WEIXIN;
                    } else if(name.equals(SinaWeibo.NAME)) {
                        mode = DailyLogUploader.ShareMode.MODE_WEIBO;
                    } else if(name.equals(WechatMoments.NAME)) {
                        mode = DailyLogUploader.ShareMode.MODE_PENGYOUQUAN;
                    } else if(name.equals(QQ.NAME)) {
                        mode = DailyLogUploader.ShareMode.MODE_QQ;
                    } else if(name.equals(QZone.NAME)) {
                        mode = DailyLogUploader.ShareMode.MODE_QQ_ZONE;
                    }
                    DailyLogUploader.getInstance().shareRecord(mode, DailyLogUploader.TYPE_REALTIME);
                }
                break;
        }
        // Returning false marks the message as not consumed, in keeping with the Handler.Callback
        // contract.
        return false;
    }

    // same codes as the share() type
    private int getPlatformCode(Platform platform) {
        // Unknown names stay 0; for example, WechatMoments.NAME yields 2, the same as share()'s
        // type for Moments.
        int code = 0;
        if (platform.getName().equals(Wechat.NAME)) {
            code = 1;
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            code = 3;
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            code = 2;
        } else if (platform.getName().equals(QQ.NAME)) {
            code = 4;
        } else if (platform.getName().equals(QZone.NAME)) {
            code = 5;
        }
        return code;
    }

    // 清除回调
    public void clearCallback() {
        if(callback != null) {
            callback = null;
        }
    }

    /**
     * SDK callbacks may arrive on a worker thread; each result is wrapped as a Message and handed
     * to UIHandler.sendMessage together with this handler.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            // Only the what code and the platform name are forwarded; the result map, action code
            // and Throwable stay in the SDK callback.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = platform.getName();
            UIHandler.sendMessage(msg, ShareHelper2.this);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = platform.getName();
            UIHandler.sendMessage(msg, ShareHelper2.this);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = platform.getName();
            UIHandler.sendMessage(msg, ShareHelper2.this);
        }
    };

    /**
     * The caller implements this to receive toast text for cancel and failure, and the platform
     * code on success.
     */
    public interface ShareCallback {
        void showToast(String msg);
        void onShareResult(int platformCode);
    }
}
