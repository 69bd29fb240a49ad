/*
 * Right-hand variant of the room mic seat, which only picks the layout that RoomMicView inflates.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.live.R;

public class RoomRightMicView extends RoomMicView {

    public RoomRightMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomRightMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a constant because RoomMicView calls this from its constructor, before this class's
     * fields exist.
     */
    @Override
    protected int getLayout() {
        return R.layout.view_room_right_mic;
    }
}
