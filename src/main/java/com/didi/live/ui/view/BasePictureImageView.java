/*
 * A message picture made of a PictureImage at the bottom and, on top of it, the subclass layout
 * from getLayout(), which holds a view with id picture_status. setImageBackground gives
 * PictureImage a shape drawable. setCombineBitmap turns on combine mode and sets the bitmap. In
 * that mode onDraw paints the shape and then draws the bitmap only where the shape has pixels.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 消息里的图片：底层是图片，上面盖着子类布局getLayout()里的状态控件（id为picture_status）。
 * 合成显示时图片被裁成背景图（聊天气泡）的形状。
 */
public abstract class BasePictureImageView extends FrameLayout {

    protected PictureImage pictureImage;
    protected View statusView;

    public BasePictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pictureImage = new PictureImage(context);
        // adjustViewBounds with a 150dp limit on both sides scales large pictures down and keeps
        // their aspect ratio.
        pictureImage.setAdjustViewBounds(true);
        pictureImage.setMaxWidth(DimensionUtil.dpToPx(context, 150));
        pictureImage.setMaxHeight(DimensionUtil.dpToPx(context, 150));
        addView(pictureImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The layout is inflated after the picture is added, so the status views are drawn over
        // it.
        LayoutInflater.from(context).inflate(getLayout(), this);
        statusView = findViewById(R.id.picture_status);
    }

    protected abstract int getLayout();

    public PictureImage getPicImage() {
        return pictureImage;
    }

    /**
     * 设置合成用的背景图（图片会被裁成它的形状），0表示不裁剪
     */
    public void setImageBackground(int resId) {
        // A resId of 0 clears the shape, and onDraw then draws the plain image.
        pictureImage.setShape(resId == 0 ? null : getResources().getDrawable(resId));
    }

    /**
     * 按背景图的形状显示这张图片
     */
    public void setCombineBitmap(Bitmap bitmap) {
        // Combine is turned on before the bitmap is set, and both calls invalidate, so the next
        // draw uses the shape.
        pictureImage.setCombine(true);
        pictureImage.setImageBitmap(bitmap);
    }

    /**
     * 消息图片本身。合成模式下先画背景图，再只在背景图不透明的地方画图片。
     */
    public static class PictureImage extends ImageView {

        private Drawable shape;
        private boolean combine;
        private Paint srcInPaint = new Paint();

        public PictureImage(Context context) {
            super(context);
            srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        void setShape(Drawable shape) {
            this.shape = shape;
            invalidate();
        }

        public void setCombine(boolean combine) {
            this.combine = combine;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Without combine mode or without a shape, the image is drawn normally.
            if (!combine || shape == null) {
                super.onDraw(canvas);
                return;
            }
            // An offscreen layer keeps the compositing below apart from whatever is already on the
            // canvas.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            // The shape is stretched to the view's full bounds, so the image is clipped to its
            // outline at the view's size.
            shape.setBounds(0, 0, getWidth(), getHeight());
            shape.draw(canvas);
            // This second layer is merged with SRC_IN when restored, so the image shows only where
            // the shape drew pixels, using the shape's alpha.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), srcInPaint);
            super.onDraw(canvas);
            // Restoring to the first layer's count pops both layers: first the image merges onto
            // the shape, then the result onto the canvas.
            canvas.restoreToCount(layer);
        }
    }
}
