/*
 * Holds display options that an image loader reads through the getters: a circle flag, a corner
 * radius, the scale type and a placeholder bitmap. Only the placeholder has a setter in this
 * class; circle and roundRadius start as false and 0.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 项目通用的ImageView。ImageLoader按这里的设置决定加载圆形图、圆角图还是原图，
 * 没有给占位资源时用这里的占位图。
 */
public class YzImageView extends ImageView {

    /** 是否显示为圆形 */
    protected boolean circle;
    /** 圆角半径(px)，0表示不做圆角 */
    protected int roundRadius;
    /** 加载网络图片时使用的占位图 */
    private Bitmap placeHolderBitmap;

    public YzImageView(Context context) {
        super(context);
    }

    public YzImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YzImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCircle() {
        return circle;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public Bitmap getPlaceHolderBitmap() {
        return placeHolderBitmap;
    }

    /**
     * 图片的缩放方式，CENTER_CROP时ImageLoader先裁剪再做圆形/圆角
     */
    public ScaleType getActualImageScaleType() {
        return getScaleType();
    }

    /**
     * 设置占位图；控件还没有图片时立即显示它
     */
    public void setPlaceholderImage(int resId) {
        // Decodes the resource on every call; a resource that cannot be decoded as a bitmap leaves
        // the placeholder null.
        placeHolderBitmap = BitmapFactory.decodeResource(getResources(), resId);
        // Skipped when an image is already set, so a loaded picture is not replaced by the
        // placeholder.
        if (getDrawable() == null && placeHolderBitmap != null) {
            setImageBitmap(placeHolderBitmap);
        }
    }
}
