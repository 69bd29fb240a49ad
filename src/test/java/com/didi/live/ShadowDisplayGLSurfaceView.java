package com.didi.live;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The display's part for a GLSurfaceView (the anchor's camera preview), registered with
 * ShadowDisplaySurfaceView in robolectric.properties: the view gets its surface as every
 * SurfaceView does, but there is no GL on this display, so no GL thread runs on it (its surface
 * callbacks and pause/resume do nothing, as with Robolectric's own ShadowGLSurfaceView).
 */
@Implements(GLSurfaceView.class)
public class ShadowDisplayGLSurfaceView extends ShadowDisplaySurfaceView {

    /**
     * This replaces GLSurfaceView's own holder callbacks, which would hand the surface to a GL
     * thread. The surface itself still comes from ShadowDisplaySurfaceView.
     */
    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * onPause and onResume would pause or resume the GL thread, and no GL thread exists here.
     */
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }
}
