/*
 * Shows up to four scrolling comment lines (barrage) over the room using four fixed TextView slots
 * from `view_barrage`. `addMessage` takes a slot from `getEmptyTextView`, fills it from the room
 * message and moves it right-to-left with `animateBarrage`. Two maps share the state:
 * `lastShownTimes` marks a slot as busy from its animation start until the animation ends, and
 * `animators` keeps each slot's latest animator so it can be cancelled. When all four slots are
 * busy, the slot that started earliest is reused. Touches are intercepted and not consumed, so
 * they pass to views underneath.
 */
package com.didi.live.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.im.room.msg.TextRoomMessage;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.Logger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 房间内弹幕View
 * <p>
 * 最多同时显示4条弹幕
 */
@TargetApi(11)
public class YzBarrageView extends FrameLayout {

    private TextView barrageView1;
    private TextView barrageView2;
    private TextView barrageView3;
    private TextView barrageView4;
    private ScrollView scrollView;

    /**
     * A slot is in use exactly while it has an entry here; the value is the `currentTimeMillis` at
     * which its current animation started.
     */
    private Map<TextView, Long> lastShownTimes = new HashMap<>();
    private Map<TextView, Animator> animators = new HashMap<>();

    public YzBarrageView(Context context) {
        super(context);
        initViews();
    }

    public YzBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Combined with `onInterceptTouchEvent` returning true, children never see touches, and
        // this view does not consume them either.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_barrage, this);
        barrageView1 = (TextView) findViewById(R.id.tv_barrage1);
        scrollView = (ScrollView) findViewById(R.id.root);

        barrageView1.setTag("tv_barrage1");
        barrageView2 = (TextView) findViewById(R.id.tv_barrage2);
        barrageView2.setTag("tv_barrage2");
        barrageView3 = (TextView) findViewById(R.id.tv_barrage3);
        barrageView3.setTag("tv_barrage3");
        barrageView4 = (TextView) findViewById(R.id.tv_barrage4);
        barrageView4.setTag("tv_barrage4");


        // Scrolls to the bottom once, before the first draw, then removes itself. Returning false
        // skips that one frame so it is drawn already scrolled.
        scrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                scrollView.fullScroll(View.FOCUS_DOWN);
                return false;
            }
        });

    }

    @TargetApi(11)
    private void animateBarrage(final TextView textView) {
        // 如果已经存在，取消
        Animator originalAnimator = animators.get(textView);
        if (originalAnimator != null) {
            originalAnimator.cancel();
            originalAnimator.removeAllListeners(); // 必须remove所有监听器。
        }

        Paint paint = textView.getPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(textView.getText().toString(), 0, textView.getText().length(), bounds);
        // The travel distance covers the text width plus 20dp. With a 1080px-wide container, 300px
        // of text and 20dp = 60px at density 3, the view moves from 1080 to -360, which is 1440px
        // in 9.5 s, so longer text moves faster.
        int width = bounds.width() + DimensionUtil.dpToPx(textView.getContext(), 20);

        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(textView, "translationX", getWidth(), -width);

        animators.put(textView, animator);
        animator.setDuration(9500);
        final long currentTime = System.currentTimeMillis();
        // Marking the slot busy here, before the start, keeps `getEmptyTextView` from handing it
        // out again until the animation ends.
        lastShownTimes.put(textView, currentTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);

                // Frees the slot for `getEmptyTextView`; the animator itself stays in `animators`
                // until `clearBarrages`.
                lastShownTimes.remove(textView); // 移除
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void addMessage(TextRoomMessage roomMessage) {
        TextView textView = getEmptyTextView();
        textView.setVisibility(View.VISIBLE);
        roomMessage.setChatText(textView, null);
        animateBarrage(textView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;// 拦截所有触摸事件
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestLayout();
    }

    /**
     * Tries the slots in fixed order 1 to 4. If all are busy, all four are keys in
     * `lastShownTimes`, so the loop always finds one and returns the slot with the smallest start
     * time, whose animation is then restarted.
     */
    private TextView getEmptyTextView() {
        TextView emptyTextView = null;
        if (!isInUse(barrageView1)) {
            emptyTextView = barrageView1;
        } else if (!isInUse(barrageView2)) {
            emptyTextView = barrageView2;
        } else if (!isInUse(barrageView3)) {
            emptyTextView = barrageView3;
        } else if (!isInUse(barrageView4)) {
            emptyTextView = barrageView4;
        } else {
            long minTime = Long.MAX_VALUE;
            Set<TextView> textViews = lastShownTimes.keySet();
            for (TextView textView : textViews) {
                long values = lastShownTimes.get(textView);
                if (minTime > values) {
                    minTime = values;
                    emptyTextView = textView;
                }
            }
            Logger.warn("都不是空的，获取最老的："+minTime+"   "+emptyTextView);
        }

        return emptyTextView;
    }

    /**
     * View 是否正在显示
     */
    private boolean isInUse(TextView textView) {
        Logger.warn("rongqiSize:"+lastShownTimes.size());
        for(TextView tv : lastShownTimes.keySet()){
            if(tv == textView)
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearBarrages();
    }

    /**
     * 清除弹幕动画，同时隐藏弹幕TextView
     */
    public void clearBarrages() {
        // Clearing the times first makes every slot free again, so the next message uses slot 1.
        lastShownTimes.clear();
        barrageView1.setVisibility(View.INVISIBLE);
        barrageView2.setVisibility(View.INVISIBLE);
        barrageView3.setVisibility(View.INVISIBLE);
        barrageView4.setVisibility(View.INVISIBLE);
        if (!animators.isEmpty()) {
            Collection<Animator> animatorCollection = animators.values();
            for (Animator animator : animatorCollection) {
                animator.cancel();
            }
            animators.clear();
        }
    }

}
