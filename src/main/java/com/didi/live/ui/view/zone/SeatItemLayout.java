/*
 * A FrameLayout that adds a full-size ImageView for effects in its constructor. Once the XML
 * children are inflated, it moves that view to the top of the child order so the effect draws over
 * the seat.
 */
package com.didi.live.ui.view.zone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 空间页的座驾位（车、船、飞机）。布局里的子控件是座驾本身，effectView是盖在最上层的特效。
 */
public class SeatItemLayout extends FrameLayout {

    public ImageView effectView;

    public SeatItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public SeatItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        effectView = new ImageView(context);
        // The effect view is added first, before any XML children exist, so without the
        // bringToFront below those children would draw over it.
        addView(effectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 布局里的子控件加进来后，特效要盖在它们上面
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for XML inflation. Children added through addView after this
        // point still draw above the effect.
        effectView.bringToFront();
    }
}
