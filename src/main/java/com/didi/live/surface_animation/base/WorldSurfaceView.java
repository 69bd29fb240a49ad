/*
 * Renders sprite animation on a translucent surface over the window. A background thread draws
 * each frame into a screen-sized offscreen bitmap and copies it to the surface. Each frame clears
 * both targets, advances the tweens, draws the sprite list, the optional gradient decorator and
 * the supplier's sprites, then posts the bitmap shifted by offsetY. Surface callbacks start and
 * stop the thread, resume wakes it, and pause stops it and empties all content.
 */
package com.didi.live.surface_animation.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.didi.live.surface_animation.tween.BaseTween;
import com.didi.live.surface_animation.tween.TweenSet;
import com.didi.live.surface_animation.util.LogUtil;
import com.didi.live.surface_animation.util.MemoryBitmapCache;
import com.didi.live.surface_animation.util.ScreenUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 渲染精灵动画的SurfaceView
 */
public class WorldSurfaceView extends SurfaceView implements SurfaceHolder.Callback {


    /**
     * Set by every constructor and cleared on detach. AssetBitmapLoader and DimensionUtil read it
     * and get null once the view is detached.
     */
    private static Context appContext;
    /** 帧率 */
    private static int fps = 24;

    public WorldSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public WorldSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorldSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 获取当前画布的Context
     */
    public static Context getSurfaceContext() {
        return appContext;
    }

    /**
     * Milliseconds per frame, truncated: at 24 fps, 1000 / 24 = 41.67 gives 41.
     */
    private static int frameInterval;

    private SurfaceHolder holder;
    /**
     * A CopyOnWriteArrayList lets other threads add or remove sprites while the render thread
     * iterates a snapshot.
     */
    public List<Sprite> sprites;
    private boolean paused;
    private boolean running;
    private Xfermode clearMode;
    private TweenSet animationManager = new TweenSet();
    private Matrix matrix;
    private int statusBarHeight;
    private SpriteSupplier particleGenerator;
    private Bitmap bitmap;
    private Canvas canvas;
    private int canvasWidth;
    private int canvasHeight;
    private GradientEffect shaderDecorator;

    private void init(Context context) {
        appContext = context;
        frameInterval = (int)((1f / fps) * 1000);

        holder = getHolder();
        holder.addCallback(this);
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        sprites = new CopyOnWriteArrayList<Sprite>();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        matrix = new Matrix();
        // The context must be an Activity, and its content view should already be laid out, since
        // ScreenUtil returns 0 before layout and createBitmap rejects a zero size.
        canvasWidth = ScreenUtil.getScreenWidth((Activity)appContext);
        canvasHeight = ScreenUtil.getScreenHeight((Activity)appContext);
        bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.logDebug("WorldSurfaceView onConfigurationChanged");

    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        appContext = null;
        // surfaceCreated allocates a new bitmap when it finds this one recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
                }
            }

    /** surface是否已创建 */
    private boolean surfaceReady;
    /**
     * 设置surface的动画
     */
    public void setSurfaceAnimation(BaseTween anim) {
        // Locks the same object as the render thread's update, so the tweens are never cleared in
        // the middle of an update.
        synchronized (animationManager) {
        animationManager.clear();
            if (anim != null) {
                animationManager.addParallel(anim);
            }
        }
    }

    public void addAnimations(BaseTween... tweens) {
        if (tweens != null) {
            animationManager.addParallel(tweens);
        }
    }

    private class RenderThread extends Thread {


        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public RenderThread() {
            paint.setColor(Color.RED);
        }

        @Override
        public void run() {
            // Waits on lock until paused becomes true, running becomes false or this thread is
            // replaced; resume and pause both notify lock.
            while (running && !paused && renderThread == this) {
                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
        }
            }
            // Comparing renderThread with this lets a newer thread or surfaceDestroyed end an
            // older loop even while running is true.
            while (running && renderThread == this) {
                Canvas canvas = null;
                canvas = holder.lockCanvas();
                long start = SystemClock.currentThreadTimeMillis();
                if (canvas != null) {
                    try {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Xfermode mode = paint.getXfermode();
                            // CLEAR wipes both the surface and the offscreen bitmap, which still
                            // holds the previous frame's pixels.
                            paint.setXfermode(clearMode);
                            canvas.drawPaint(paint);
                            WorldSurfaceView.this.canvas.drawPaint(paint);
                            paint.setXfermode(mode);
                            synchronized (animationManager) {
                                if (!animationManager.isFinished()) {
                                    animationManager.update();
                                }
                            }
                            // 画精灵
                            for (Sprite sprite1 : sprites) {
                                sprite1.draw(WorldSurfaceView.this.canvas, matrix, paint);
                            }
                            if (shaderDecorator != null) {
                                matrix.reset();
                                shaderDecorator.apply(WorldSurfaceView.this.canvas, paint,
                                        bitmap, matrix);
                            }
                            // Reads the field once, so a concurrent setParticalesGenerator(null)
                            // cannot null it between the check and the loop.
                            SpriteSupplier generator = particleGenerator;
                            if (generator != null) {
                                for (Sprite sprite : generator.getSprites()) {
                                    sprite.draw(WorldSurfaceView.this.canvas, matrix, paint);
                }
                            }

                            canvas.save();
                            // Shifts the bitmap by offsetY so that its bottom lines up with the
                            // bottom of the surface frame.
                            canvas.translate(0, offsetY);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                            canvas.restore();
                        }
                    } finally {
                        // Posting in finally releases the surface even when drawing throws.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
                long elapsedTime = (SystemClock.currentThreadTimeMillis() - start);
                // Sleeps for the rest of the interval: a 15 ms frame at 41 ms sleeps 26 ms, and a
                // slower frame starts the next one at once.
                if (elapsedTime < frameInterval) {
                    try {
                        Thread.currentThread().sleep(frameInterval - elapsedTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private Object lock = new Object();

    public void setParticalesGenerator(SpriteSupplier generator) {
        this.particleGenerator = generator;
    }


    public void resume() {
        // A true paused flag lets the render thread leave its wait loop. Before the surface
        // exists, setting it only prepares the thread that surfaceCreated starts.
        paused = true;
        if (surfaceReady) {
            if (running) {
                synchronized (lock) {
                    lock.notify();
                }
            } else {
                startRenderThread();
            }
        }

    }

    public void pause() {
        // Clearing running and notifying all waiters lets the render thread leave both loops.
        // reset then empties the sprites and tweens and clears paused, so a later thread waits
        // until resume.
        running = false;
        synchronized (lock) {
            lock.notifyAll();
        }
        reset();
    }

    public void reset() {
        paused = false;
        if (particleGenerator != null) {
            setParticalesGenerator(null);
        }

        synchronized (animationManager) {
        animationManager.clear();
        }
        sprites.clear();
    }

    private RenderThread renderThread;

    private void startRenderThread() {
        running = true;
        renderThread = new RenderThread();
        renderThread.setPriority(Thread.MAX_PRIORITY);
        renderThread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        startRenderThread();
        synchronized (lock) {
            lock.notify();
        }
    }

    private int offsetY;
    @Override
    public void surfaceChanged(SurfaceHolder holder, int i, int i1, int i2) {
        Rect surfaceFrame = holder.getSurfaceFrame();
        LogUtil.logDebug("surfaceframe rect-->>"+surfaceFrame);
        // Example: a 1920 px surface frame over a 1850 px canvas gives offsetY 70, so the bitmap
        // is drawn 70 px lower.
        offsetY = surfaceFrame.height() - canvasHeight;
        LogUtil.logDebug("offsetY-->>"+offsetY);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        surfaceReady = false;
        if (renderThread != null) {
            // Clearing renderThread makes the old thread's loop condition false, and interrupt
            // cuts its sleep or wait short.
            renderThread.interrupt();
            renderThread = null;
        }
        // Frees all cached frame bitmaps, so frame sprites decode their assets again when the
        // surface returns.
        MemoryBitmapCache.getInstance().evictAll();
    }

    public void setSprites(List<Sprite> sprites) {
        this.sprites.clear();
        this.sprites.addAll(sprites);
    }

    public void addSprites(Sprite...sprites) {
        Collections.addAll(this.sprites, sprites);
    }

    public void removeSprites(Sprite... sprites) {
        for (Sprite sprite : sprites) {
            this.sprites.remove(sprite);
        }
    }


    /**
     * 获取当前的帧率
     */
    public static int getFps() {
        return fps;
    }

    /**
     * Returns the frame interval in milliseconds.
     */
    public static int getSpf() {
        return frameInterval;
    }

    public void setShaderDecorator(GradientEffect decorator) {
        this.shaderDecorator = decorator;
    }
}
