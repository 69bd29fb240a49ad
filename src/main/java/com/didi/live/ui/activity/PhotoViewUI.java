/*
 * Shows one image full screen and closes on a tap. A local file is decoded down-sampled to the
 * screen size and then rotated; any other source is loaded through ImageLoader at the screen size.
 */
package com.didi.live.ui.activity;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.ScreenUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 全屏看图，点一下关闭。
 * source 1：自己发的图片，objectPath 是本地文件，按 rotation 旋转；source 0：收到的图片，objectPath 是下载地址。
 */
@EActivity(R.layout.activity_photo_view)
public class PhotoViewUI extends BaseActivity {

    @Extra
    String objKey;

    @Extra
    String objectPath;

    @Extra
    String thumbnailPath;

    @Extra
    int rotation;

    @Extra
    int source;

    @ViewById(R.id.yiv_photo_view)
    YzImageView photoView;

    @AfterViews
    void afterViews() {
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        // Only source 1 takes the local-file path; every other value, not just 0, is treated as a
        // download address.
        if (source == 1) {
            // The bitmap is down-sampled to the screen's width and height first, so the rotation
            // works on the reduced bitmap.
            photoView.setImageBitmap(BitmapUtils.rotateBitmap(BitmapUtils.decodeSampledFile(objectPath, width, height), rotation));
        } else {
            ImageLoader.loadImageSized(objectPath, photoView, width, height);
        }
    }

    @Click(R.id.yiv_photo_view)
    void onPhotoClick() {
        finish();
    }
}
