/*
 * Maps a touch point to a character offset in the TextView's layout and looks for a ClickableSpan
 * there, claiming the touch only when one is found.
 */
package com.didi.live.ui.view.text;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理落在ClickableSpan上的触摸：点到链接时触发它的onClick，
 * 点在普通文字上不消费事件，控件自身的点击、长按仍然有效，文字也不会被滚动。
 */
public class LinkMovement extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Returning false for moves and all other actions keeps the base class from scrolling or
        // selecting text.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Converts view coordinates to layout coordinates by removing padding and adding scroll. A
        // tap at x 50 with 10px of left padding and no scroll lands at layout x 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        // 点在行尾空白处不算点中链接
        if (x > layout.getLineRight(line)) {
            return false;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        // DOWN is claimed too, so the UP of the same tap is delivered here. Only UP fires onClick,
        // and only on the first span found at the offset.
        return true;
    }
}
