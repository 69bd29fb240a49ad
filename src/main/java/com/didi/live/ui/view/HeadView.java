/*
 * Shows a local resource as a circle by decoding it to a Bitmap and wrapping it in
 * CircleBitmapDrawable, outside any image loader.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

/**
 * 聊天行里的圆形头像，显示本地资源
 */
public class HeadView extends FaceImageView {

    public HeadView(Context context) {
        super(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 资源解码失败时清空头像
     */
    public void setHeadImageResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // decodeResource returns null when the resource cannot be decoded as a bitmap.
        setImageDrawable(bitmap == null ? null : new CircleBitmapDrawable(bitmap));
    }
}
