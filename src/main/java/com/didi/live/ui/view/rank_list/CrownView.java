/*
 * A vertical LinearLayout that inflates a crown image above a round face image. Callers set the
 * crown resource and the avatar separately, and reset returns only the avatar to the placeholder.
 */
package com.didi.live.ui.view.rank_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.util.ViewUtils;

/**
 * 榜单前三名：头像上方戴一顶皇冠
 */
public class CrownView extends LinearLayout {

    private ImageView crownImage;
    private FaceImageView faceImage;

    public CrownView(Context context) {
        super(context);
        initView(context);
    }

    public CrownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_crown, this);
        crownImage = (ImageView) findViewById(R.id.iv_crown);
        faceImage = (FaceImageView) findViewById(R.id.iv_crown_face);
    }

    public void setmCrownSrc(int resId) {
        // Takes a drawable resource id. The callers choose the crown for each position.
        crownImage.setImageResource(resId);
    }

    /**
     * @param face 头像的相对路径
     */
    public void setFace(String face) {
        // The relative path is expanded to a full URL, and the circular placeholder is passed as
        // the fallback image.
        ImageLoader.loadSmallAvatar(faceImage, ViewUtils.getImageFullUrl(face), R.mipmap.default_place_holder_circel);
    }

    /**
     * 空位：显示默认头像，皇冠保留
     */
    public void reset() {
        faceImage.setImageResource(R.mipmap.default_place_holder_circel);
    }
}
