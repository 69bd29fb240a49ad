/*
 * Counts down once per second by posting tick to the view itself. start resets the state and posts
 * the first tick. tick reposts itself until the count runs out, then hides the view and calls the
 * listener.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开播前的倒计时，每秒显示剩余秒数，数到0时隐藏并回调
 */
public class LiveCountdownView extends YzTextView {

    private int secondsLeft;
    private OnCountdownListener listener;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // start(3) shows 3, then 2 and 1 after each second; on the third tick the value
            // reaches 0, so the view hides and the listener fires. start(0) shows 0 and finishes
            // after one second.
            secondsLeft--;
            if (secondsLeft > 0) {
                setText("" + secondsLeft);
                postDelayed(this, 1000);
            } else {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            }
        }
    };

    public LiveCountdownView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public LiveCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /**
     * 重新开始倒计时，之前未走完的倒计时作废
     */
    public void start(int seconds, OnCountdownListener listener) {
        // Removing a pending tick keeps two chains from counting down at once.
        removeCallbacks(tick);
        this.listener = listener;
        secondsLeft = seconds;
        setText("" + secondsLeft);
        setVisibility(VISIBLE);
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the chain, so the listener is not called for a count cut short this way.
        removeCallbacks(tick);
    }

    public interface OnCountdownListener {
        void onCountdownFinish();
    }
}
