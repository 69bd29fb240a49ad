/*
 * Draws a filled circle and, over it, a pie wedge that grows clockwise from twelve o'clock as
 * sweepAngle goes from 0 to 360. startSweep drives the angle with a linear ValueAnimator and
 * reports when the sweep completes. stopSweep cancels and resets, and it runs before each new
 * sweep and on detach.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didi.live.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 连送按钮的倒计时圆：扫过一圈的时间内可以继续连送，扫完回调OnSweepCompleteListener。
 * 扫描中再次startSweep会从头开始，被打断的那一圈不回调
 */
public class RadarView extends View {

    // 扫一圈的时长
    private static final long SWEEP_DURATION = 3000;

    /**
     * Paints the full background circle.
     */
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Degrees covered, from 0 to 360, read by onDraw.
     */
    private float sweepAngle;
    private ValueAnimator animator;
    private OnSweepCompleteListener listener;

    public RadarView(Context context) {
        super(context);
        init();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backPaint.setColor(getResources().getColor(R.color.orange_text_color));
        sweepPaint.setColor(getResources().getColor(R.color.transparent_46));
    }

    public void setOnSweepCompleteListener(OnSweepCompleteListener listener) {
        this.listener = listener;
    }

    public void startSweep() {
        // Cancelling first marks the old animator's listener as cancelled, so only the newest
        // sweep can report completion.
        stopSweep();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(SWEEP_DURATION);
        // Linear timing keeps the angle in step with time: 1500 ms into the 3000 ms sweep the
        // angle is 180, half the circle.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept separately for each animator, because the animator calls onAnimationEnd after
            // onAnimationCancel as well.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onSweepComplete();
                }
            }
        });
        animator.start();
    }

    private void stopSweep() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting the angle clears the wedge on the next draw.
        sweepAngle = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the listener from firing after the view has left the window.
        stopSweep();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side sets the radius so the circle fits; a 200 by 120 view gets radius 60,
        // centered at (100, 60).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, backPaint);
        // 扫过的部分从12点方向顺时针盖上一层
        canvas.drawArc(oval, -90, sweepAngle, true, sweepPaint);
    }

    public interface OnSweepCompleteListener {
        void onSweepComplete();
    }
}
