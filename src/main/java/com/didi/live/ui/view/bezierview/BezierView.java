/*
 * Draws hearts that float from a start point to the top edge of the view. show() records one heart
 * with a random color, size, curve points and its start time; onDraw computes each heart's
 * progress from the clock, draws it, drops finished ones and schedules another frame while any
 * remain, so no animator object is involved. show() does nothing until start() has been called,
 * and release() turns it off again.
 */
package com.didi.live.ui.view.bezierview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.didi.live.surface_animation.util.DimensionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 点赞的爱心：每个爱心从起点沿一条随机的三次贝塞尔曲线飘到顶部，边飘边变淡。
 * start()之前(起点还没量好)不显示爱心，release()后清空并停止
 */
public class BezierView extends View {

    // 一个爱心飘完的时长
    private static final long DURATION = 3000;
    private static final int[] COLORS = {
            Color.parseColor("#FF5A78"), Color.parseColor("#FF8A00"), Color.parseColor("#FFC63A"),
            Color.parseColor("#B36BFF"), Color.parseColor("#3AC6FF"), Color.parseColor("#5AD87A")
    };

    /**
     * Read and changed by show, release and onDraw with no locking.
     */
    private final List<Heart> hearts = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 宽约1.2、中心在原点的爱心，画的时候再缩放
    private final Path heartPath = new Path();
    private float startX;
    private float startY;
    private boolean started;
    private int smallSize;
    private int bigSize;

    public BezierView(Context context) {
        super(context);
        init();
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        heartPath.moveTo(0, -0.25f);
        heartPath.cubicTo(0.5f, -0.75f, 1.0f, 0f, 0, 0.6f);
        heartPath.cubicTo(-1.0f, 0f, -0.5f, -0.75f, 0, -0.25f);
        heartPath.close();
        smallSize = DimensionUtil.dpToPx(getContext(), 24);
        bigSize = DimensionUtil.dpToPx(getContext(), 36);
    }

    /**
     * @param pos 起点，相对本view的x、y
     */
    public void setStartPos(int[] pos) {
        startX = pos[0];
        startY = pos[1];
    }

    public void start() {
        started = true;
        invalidate();
    }

    /**
     * @param type 1 大爱心，其他 小爱心
     */
    public void show(int type) {
        if (!started) return;
        Heart heart = new Heart();
        heart.size = type == 1 ? bigSize : smallSize;
        heart.color = COLORS[random.nextInt(COLORS.length)];
        // At least 1 so random.nextInt never receives 0, which would throw before the view has
        // been laid out.
        int width = Math.max(getWidth(), 1);
        // 两个控制点在起点和顶部之间左右随机，终点在顶部随机
        heart.x1 = random.nextInt(width);
        // The control points sit at two thirds and one third of startY, so the curve rises
        // steadily toward y = 0 while x wanders.
        heart.y1 = startY * 2 / 3;
        heart.x2 = random.nextInt(width);
        heart.y2 = startY / 3;
        heart.x3 = random.nextInt(width);
        heart.startTime = SystemClock.uptimeMillis();
        hearts.add(heart);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void release() {
        started = false;
        hearts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        Iterator<Heart> iterator = hearts.iterator();
        while (iterator.hasNext()) {
            Heart heart = iterator.next();
            // Progress from 0 to 1 on the same uptime clock show used: a heart shown 1500 ms ago
            // has t = 0.5.
            float t = (now - heart.startTime) / (float) DURATION;
            if (t >= 1) {
                iterator.remove();
                continue;
            }
            float u = 1 - t;
            // B(t) = u³P0 + 3u²tP1 + 3ut²P2 + t³P3，P3在顶部(y=0)
            float x = u * u * u * startX + 3 * u * u * t * heart.x1 + 3 * u * t * t * heart.x2 + t * t * t * heart.x3;
            // The end point's y term is left out because its y is 0.
            float y = u * u * u * startY + 3 * u * u * t * heart.y1 + 3 * u * t * t * heart.y2;
            // 前10%的时间从小变大，之后逐渐变淡
            float scale = heart.size / 1.2f * Math.min(1f, 0.3f + t * 7);
            paint.setColor(heart.color);
            // Alpha falls linearly with the remaining time, e.g. 127 at t = 0.5.
            paint.setAlpha((int) (255 * u));
            canvas.save();
            canvas.translate(x, y);
            canvas.scale(scale, scale);
            canvas.drawPath(heartPath, paint);
            canvas.restore();
        }
        // Requests another frame only while hearts remain, so the loop stops once all finish or
        // after release.
        if (!hearts.isEmpty()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private static class Heart {
        int size;
        int color;
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        long startTime;
    }
}
