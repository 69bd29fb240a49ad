/*
 * Link text view whose drag moves are swallowed, so its text cannot be scrolled by dragging.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ForbidScrollLinkTextView extends LinkTextView {
    public ForbidScrollLinkTextView(Context context) {
        super(context);
    }

    public ForbidScrollLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForbidScrollLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Move events are consumed unhandled; all other events go straight to the parent class's
        // onTouchEvent, skipping normal dispatch.
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
