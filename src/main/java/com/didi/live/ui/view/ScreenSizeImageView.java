/*
 * An ImageView that always measures to the full screen size and, after inflation, replaces its XML
 * drawable with a bitmap scaled to exactly that size.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.live.util.BitmapUtils;
import com.didi.live.util.ScreenUtils;

public class ScreenSizeImageView extends ImageView {

    private int screenWidth;
    private int screenHeight;

    public ScreenSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        Drawable drawable = getDrawable();
        drawable.setBounds(0, 0, screenWidth, screenHeight);
        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        matrix.postScale((float)screenWidth / (float)bitmap.getWidth(),(float)screenHeight / (float)bitmap.getHeight());
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Bitmap.createBitmap can return the source itself when no transform is needed, so the
        // source is recycled only when a separate copy was made.
        if(newBitmap != bitmap) {
            bitmap.recycle();
        }
        setImageBitmap(newBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs from the parent are ignored, and the size is always the screen's width
        // and height.
        setMeasuredDimension(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
    }
}
