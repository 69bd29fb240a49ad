/*
 * Overrides dispatchTouchEvent so one listener sees every touch event before this layout and its
 * children do.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 在分发给子View之前先把触摸事件交给钩子；钩子返回 true 时事件到此为止。
 */
public class HookRelativeLayout extends RelativeLayout {

    private OnTouchListener hookTouchListener;

    public HookRelativeLayout(Context context) {
        super(context);
    }

    public HookRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHookTouchListener(OnTouchListener listener) {
        this.hookTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true return reports the event handled, so neither the children nor this layout's own
        // touch handling get it. False, or no hook, falls through to normal dispatch.
        if (hookTouchListener != null && hookTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
