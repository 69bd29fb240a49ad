/*
 * Composes an avatar from an inflated layout: a level background with icon, a round face image, a
 * new-user tag and a ring view. setFace updates the first three from a level, a relative image
 * path and a new flag. setGuiren toggles the ring on its own, so the two can be called in any
 * order.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.ViewUtils;

/**
 * 直播间在线用户头像：财富等级背景和图标、新人标记，贵人（守护）外加一圈金边
 */
public class FaceView extends FrameLayout {

    private RichBgWithIconView richBgView;
    private FaceImageView faceImage;
    private ImageView newerImage;
    private View guirenRing;

    public FaceView(Context context) {
        super(context);
        initView(context);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_face, this);
        richBgView = (RichBgWithIconView) findViewById(R.id.rich_face_view_bg);
        faceImage = (FaceImageView) findViewById(R.id.iv_face_view_face);
        newerImage = (ImageView) findViewById(R.id.iv_face_view_new);
        guirenRing = findViewById(R.id.v_face_view_guiren);
        newerImage.setImageResource(R.mipmap.icon_new_person_tag);
        // Only a stroke is set on the oval, 2dp wide in the guiren_ring color, so the ring
        // outlines the face without filling it.
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(DimensionUtil.dpToPx(context, 2), getResources().getColor(R.color.guiren_ring));
        guirenRing.setBackgroundDrawable(ring);
    }

    /**
     * @param level 财富等级
     * @param face  头像的相对路径
     * @param isnew 1为新人
     */
    public void setFace(int level, String face, int isnew) {
        richBgView.setLevel(level, true);
        // The relative path is turned into a full URL first, and the load uses the circular
        // placeholder.
        ImageLoader.loadSmallAvatar(faceImage, ViewUtils.getImageFullUrl(face), R.mipmap.default_place_holder_circel);
        // Only exactly 1 shows the tag; any other value hides it.
        newerImage.setVisibility(isnew == 1 ? VISIBLE : GONE);
    }

    public void setGuiren(boolean guiren) {
        guirenRing.setVisibility(guiren ? VISIBLE : GONE);
    }
}
