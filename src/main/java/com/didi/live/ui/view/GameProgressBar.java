/*
 * Draws a pill-shaped bar from its own progress value: a blue track, a red part clipped to the
 * progress percentage, a white outline and a row of slanted translucent ticks, in that order on
 * every draw. setProgress stores the value and redraws without using the base ProgressBar's
 * progress.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.Logger;

public class GameProgressBar extends ProgressBar {

	private int progress;

	private final int blueColor = Color.parseColor("#3B9CFF");
	private final int redColor = Color.parseColor("#FF493B");
	private final int translucentWhite = Color.parseColor("#96FFFFFF");

	private RectF rect;
	private Paint paint;

	public GameProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GameProgressBar(Context context) {
		super(context);
		init();
	}

	/**
	 * The value is read as a percentage; nothing here clamps it to 0..100.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	public synchronized int getProgress() {
		return progress;
	}

	private void init() {
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		drawProgress(canvas);
		drawBorder(canvas);
		drawTicks(canvas);
	}

	private void drawBorder(Canvas canvas) {
		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(DimensionUtil.dpToPx(getContext(), 1));
		// The track runs from 2 dp in on the left to 4 dp short of the right edge; a corner radius
		// of half the height rounds the ends fully.
		rect = new RectF(DimensionUtil.dpToPx(getContext(), 2), 0,
				getMeasuredWidth() - DimensionUtil.dpToPx(getContext(), 4), getMeasuredHeight());
		canvas.drawRoundRect(rect, getMeasuredHeight()/2, getMeasuredHeight()/2, paint);
	}

	private void drawProgress(Canvas canvas) {
		paint.setColor(blueColor);
		paint.setStyle(Paint.Style.FILL);
		rect = new RectF(DimensionUtil.dpToPx(getContext(), 2), 0,
				getMeasuredWidth() - DimensionUtil.dpToPx(getContext(), 4), getMeasuredHeight());
		canvas.drawRoundRect(rect, getMeasuredHeight()/2, getMeasuredHeight()/2, paint);

		// The red fill is the same rounded shape clipped to the progress width, keeping it
		// inside the rounded shape.
		paint.setColor(redColor);
		canvas.save();
		// Clip width is the track width times progress over 100: a 300 px track at 40 gets a red
		// part over its left 120 px.
		canvas.clipRect(rect.left, rect.top, rect.left + rect.width() * getProgress() / 100, rect.bottom);
		canvas.drawRoundRect(rect, getMeasuredHeight()/2, getMeasuredHeight()/2, paint);
		canvas.restore();

		Logger.warn("width:"+(rect.width() * getProgress() / 100));
	}

	private void drawTicks(Canvas canvas) {
		paint.setXfermode(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(translucentWhite);
		paint.setStrokeWidth(DimensionUtil.dpToPx(getContext(), 2));
		// About one tick per 10 dp of track width, minus one; each starts 8 dp in and runs from x
		// at the top to 3 dp further left at the bottom. A 200 px track at density 1 gets 19
		// ticks.
		for (int i = 0; i < rect.width()/DimensionUtil.dpToPx(getContext(), 10) - 1; i++) {
			int pointX = (int) (rect.left + DimensionUtil.dpToPx(getContext(), 8) + DimensionUtil.dpToPx(getContext(), 10) * i);
			Logger.warn("pointX:"+pointX);
			canvas.drawLine(pointX, (int) rect.top, pointX - DimensionUtil.dpToPx(getContext(), 3), (int) rect.bottom, paint);
		}
	}

}
