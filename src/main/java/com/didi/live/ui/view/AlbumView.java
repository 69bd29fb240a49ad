/*
 * Wraps a single photo view inflated from layout_album; setPhoto converts the given image address
 * through ViewUtils.getImageUrl and hands the result to ImageLoader.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.util.ViewUtils;

public class AlbumView extends RelativeLayout {

    private YzImageView photoView;

    public AlbumView(Context context) {
        super(context);
        initView(context);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_album, this);
        photoView = (YzImageView) findViewById(R.id.iv_photo);
    }

    public void setPhoto(String imgUrl) {
        ImageLoader.loadAvatar(photoView, ViewUtils.getImageUrl(imgUrl));
        // This request goes through the small-avatar loader with icon_placeholder as its
        // placeholder image.
        ImageLoader.loadSmallAvatar(photoView, ViewUtils.getImageUrl(imgUrl), R.mipmap.icon_placeholder);
    }
}
