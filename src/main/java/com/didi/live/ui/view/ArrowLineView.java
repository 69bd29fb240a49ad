/*
 * Draws a thin horizontal line with a caret-shaped peak at a chosen x position. Angle, height and
 * colour come from XML attributes or defaults, and setArrowPos moves the peak and requests a
 * redraw.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.didi.live.R;

public class ArrowLineView extends View {

    private Context context;
    private Paint paint;
    private float arrowAngle;
    private int arrowHeight, arrowPos, leftEdge, rightEdge;
    private int lineColor;

    public ArrowLineView(Context context) {
        this(context, null);
    }

    public ArrowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // These defaults apply when attrs is null, as with the one-argument constructor: 90
        // degrees, 5 dp and grey.
        arrowAngle = 90;
        arrowHeight = dpToPx(5);
        lineColor = Color.parseColor("#898989");

        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ArrowLineView);
            arrowAngle = t.getFloat(0, 90);

            arrowHeight = t.getDimensionPixelSize(1, dpToPx(5));

            lineColor = t.getColor(2, Color.parseColor("#898989"));
            t.recycle();
        }
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(lineColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact height the view is just tall enough for the caret plus 2 px, so a 10 px
        // caret gives 12 px; the width always takes the spec size.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : arrowHeight + 2;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the caret's base width, height times tan(angle / 2): with 90 degrees and 10 px
        // height, tan(45°) = 1 gives 10 px, so a peak at 100 spans 90 to 110.
        int arrowHSpace = (int) (arrowHeight * Math.tan(Math.toRadians(arrowAngle / 2)));
        leftEdge = arrowPos - arrowHSpace;
        rightEdge = arrowHSpace + arrowPos;

        // The baseline sits at y = arrowHeight and the two middle lines rise to y = 0 at arrowPos;
        // until setArrowPos is called arrowPos is 0, so the peak starts at the left edge.
        canvas.drawLine(0, arrowHeight, leftEdge, arrowHeight, paint);
        canvas.drawLine(leftEdge, arrowHeight, arrowPos, 0, paint);
        canvas.drawLine(arrowPos, 0, rightEdge, arrowHeight, paint);
        canvas.drawLine(rightEdge, arrowHeight, getWidth(), arrowHeight, paint);
    }

    public void setArrowPos(int position) {
        this.arrowPos = position;
        // postInvalidate allows this to be called from threads other than the UI thread.
        postInvalidate();
    }

    private int dpToPx(float dpValue) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //创建了一个DisplayMetrics对象
        DisplayMetrics outMetrics = new DisplayMetrics();
        //通过Display对象获取DisplayMetrics
        wm.getDefaultDisplay().getMetrics(outMetrics);
        float density = outMetrics.density;

        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 +
        // 0.5, giving 8 px.
        return (int) (density * dpValue + 0.5);
    }

}
