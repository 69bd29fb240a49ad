// Stand-in for the Kingsoft (KSY) streamer's CameraGLSurfaceView (not served by any registry): the
// camera preview surface. The stand-in streamer draws nothing into it.
package com.ksy.recordlib.service.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class CameraGLSurfaceView extends GLSurfaceView {

    public CameraGLSurfaceView(Context context) {
        super(context);
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
