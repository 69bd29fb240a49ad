/*
 * Sizes and draws an ImageSpan so the drawable's vertical middle lines up with the middle of the
 * font's ascent-to-descent box, growing the line when the image is taller than the text.
 */
package com.didi.live.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片与所在行的文字垂直居中的ImageSpan
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // 行高至少能放下图片，图片中线与文字中线对齐
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.descent - fontFm.ascent;
            int center = fontFm.ascent + fontHeight / 2;
            // Example: ascent -40 and descent 10 give fontHeight 50 and center -15; a 60 px image
            // gives half 30, so ascent and top become -45, descent and bottom 15.
            int half = Math.max(fontHeight, rect.height()) / 2;
            fm.ascent = fm.top = center - half;
            fm.descent = fm.bottom = center + half;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 以基线y为准算出文字的中线，图片上下各占一半
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
