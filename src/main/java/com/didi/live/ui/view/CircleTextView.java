/*
 * Draws a filled circle with short centered text on top, sized to fit the text. setTextContent
 * triggers both remeasure and redraw because the measured diameter depends on the text.
 * setBackColor only changes the circle paint and redraws. The text is 9dp white, centered
 * horizontally by the paint's CENTER alignment.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 在彩色圆上居中画一段短文字（如用户等级）
 */
public class CircleTextView extends View {

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public CircleTextView(Context context) {
        super(context);
        init(context);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        circlePaint.setColor(getResources().getColor(R.color.circle_text_back));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimensionUtil.dpToPx(context, 9));
    }

    public void setTextContent(String text) {
        // Null is stored as an empty string so measureText and drawText always get a value.
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setBackColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /**
     * wrap_content时直径取文字宽高中较大的一边再加上内边距
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int textWidth = (int) Math.ceil(textPaint.measureText(text));
        // Example: text 20px wide and 14px tall, no padding, and 4dp equal to 8px give a diameter
        // of 28. resolveSize may still shrink or fix it according to the parent's spec.
        int diameter = Math.max(textWidth + getPaddingLeft() + getPaddingRight(),
                textHeight + getPaddingTop() + getPaddingBottom()) + DimensionUtil.dpToPx(getContext(), 4);
        setMeasuredDimension(resolveSize(diameter, widthMeasureSpec), resolveSize(diameter, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Radius is the smaller half-side, so a non-square size still draws a circle that fits.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), circlePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 基线下移半个字高，文字在圆心处垂直居中
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
