/*
 * A plain SurfaceView subclass with no behavior beyond the two standard constructors.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 观众端播放直播视频的SurfaceView，大小由BaseLiveActivity.fullScreenVideo按视频比例设置
 */
public class LiveSurfaceView extends SurfaceView {

    public LiveSurfaceView(Context context) {
        super(context);
    }

    public LiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
