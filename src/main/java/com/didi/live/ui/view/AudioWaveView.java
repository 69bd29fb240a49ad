/*
 * Draws ten vertical bars, 4 px wide and 4 px apart, in a fixed 76 x 20 px box, each bar centred
 * vertically with its height taken from barHeights.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.didi.live.R;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioWaveView extends View {

    private int barHeights[], barWidth = 4, barGap = 4, barStrokeWidth, barColor;

    private int viewHeight;

    private Paint paint;
    private ConcurrentLinkedQueue<Integer> levelQueue = new ConcurrentLinkedQueue<>();
    private boolean incrementAsc;

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
        barColor = getResources().getColor(R.color.orange_text_color);
        paint.setColor(barColor);
    }

    private void initPaint(Context context) {
        viewHeight = 20;
        barStrokeWidth = 2;
        barHeights = new int[10];
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barWidth);
    }

    public void setIncrementAsc(boolean acs){
        incrementAsc = acs;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are ignored: 10 bars of 4 px plus 9 gaps of 4 px give a 76 px width,
        // and the height is fixed at 20 px.
        setMeasuredDimension(barWidth * 10 + barGap * 9, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < barHeights.length; i++) {
            // Bar i sits at x = i * 8, so bar 3 is at 24; a bar of height 10 runs from y = 5 to y
            // = 15.
            int start = i * (barWidth + barGap);
            // bars are drawn vertically centered in the view
            int halfBarHeight = (viewHeight - barHeights[i]) / 2;
            canvas.drawLine(start, halfBarHeight, start, halfBarHeight + barHeights[i], paint);
        }
    }
}
