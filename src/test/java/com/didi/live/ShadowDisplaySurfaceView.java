package com.didi.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The display's part for every SurfaceView in the start command and the tests (registered in
 * robolectric.properties; the host gives the app a real surface): while the view is
 * attached and visible it has a surface (surfaceCreated, then surfaceChanged with the view's
 * size), when it is hidden the surface goes (surfaceDestroyed), and lockCanvas() returns a Canvas
 * over a Bitmap of the view's size while the surface exists. Robolectric's own FakeSurfaceHolder
 * never makes a surface and its lockCanvas() returns null, so no render thread could draw.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

    /**
     * Each view has one holder, so callbacks added through getHolder() are the ones update()
     * calls.
     */
    private final DisplayHolder displayHolder = new DisplayHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return displayHolder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        // Attaching can make the view shown, so the surface may be created here.
        displayHolder.update();
    }

    @Implementation
    protected void setVisibility(int visibility) {
        // The real setVisibility runs first, so update() reads the new visibility. @Direct stops
        // the call from coming back into this shadow.
        reflector(SurfaceViewReflector.class, realView).setVisibility(visibility);
        displayHolder.update();
    }

    private class DisplayHolder extends FakeSurfaceHolder {

        /**
         * created and drawer are volatile because the render thread reads them and update() runs
         * on another thread without the lock.
         */
        private volatile boolean created;
        private volatile Thread drawer;
        private Bitmap bitmap;

        void update() {
            // The surface exists only while the view is both attached and VISIBLE. Any other state
            // destroys it.
            boolean shown = realView.isAttachedToWindow() && realView.getVisibility() == View.VISIBLE;
            if (shown && !created) {
                // This is set before the callbacks run, so a render thread started in
                // surfaceCreated can already lock a canvas.
                created = true;
                Rect frame = getSurfaceFrame();
                // The callbacks are copied first, because a callback may add or remove callbacks
                // while it runs.
                for (Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceCreated(this);
                    callback.surfaceChanged(this, PixelFormat.TRANSLUCENT, frame.width(), frame.height());
                }
            } else if (!shown && created) {
                created = false;
                for (Callback callback : new ArrayList<>(getCallbacks())) {
                    callback.surfaceDestroyed(this);
                }
                // The surface is taken back once its drawer has let go of it (what surfaceDestroyed
                // asks of the app), so one render thread draws at a time; waits at most 2 s.
                Thread last = drawer;
                // drawer is cleared before the wait, so the next lockCanvas records its own
                // thread.
                drawer = null;
                // The drawer's own thread is not joined, because it would only wait out the full 2
                // s.
                if (last != null && last != Thread.currentThread()) {
                    try {
                        last.join(2000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        @Override
        public Rect getSurfaceFrame() {
            // The frame is at least 1x1, because createBitmap throws on a zero width or height, as
            // in an unmeasured view.
            return new Rect(0, 0, Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()));
        }

        @Override
        public synchronized Canvas lockCanvas() {
            if (!created) {
                return null;
            }
            // The last thread to lock is the one that the destroy path waits for.
            drawer = Thread.currentThread();
            Rect frame = getSurfaceFrame();
            // The bitmap is kept while the view size holds, so frames draw over the previous
            // frame's pixels. A new size makes a new, blank bitmap.
            if (bitmap == null || bitmap.getWidth() != frame.width() || bitmap.getHeight() != frame.height()) {
                bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {

        @Direct
        void setVisibility(int visibility);
    }
}
