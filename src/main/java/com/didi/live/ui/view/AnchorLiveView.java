/*
 * Adds nothing to CameraGLSurfaceView: both constructors only pass their arguments through, so the
 * surface can be placed in layouts under this name.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ksy.recordlib.service.view.CameraGLSurfaceView;

/**
 * 直播中的主播
 */
public class AnchorLiveView extends CameraGLSurfaceView {


    public AnchorLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorLiveView(Context context) {
        super(context);
    }

}
