/*
 * Replaces the native GIF library for Robolectric by keeping each opened GIF in a static map under
 * a made-up handle number. openByteArray must be called first: it parses the bytes with Glide's
 * decoder, stores the state and returns the handle. Every later call, including renderFrame, looks
 * the state up by that handle. renderFrame advances the decoder, draws the frame and counts
 * finished loops. free removes the entry, after which any lookup with that handle gets null and
 * throws NullPointerException.
 */
package com.didi.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The device's part for android-gif-drawable in the start command and the tests (registered in
 * robolectric.properties, with the package instrumented): the library's native GIF decoder
 * (libpl_droidsonroids_gif, built for Android's C library) cannot load on the JVM, so
 * GifInfoHandle's native calls that a GifDrawable made from bytes uses are answered here with
 * Glide's own Java GIF decoder: the size, the frames in turn (each drawn into the drawable's
 * buffer, the frame's delay returned) and the end of the last loop.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * This is a concurrent map because handles can be opened, rendered and freed on different
     * threads.
     */
    private static final Map<Long, Gif> GIFS = new ConcurrentHashMap<>();
    /**
     * Handles start at 1 and only increase, so a freed handle is never given out again.
     */
    private static final AtomicLong NEXT_PTR = new AtomicLong(1);
    // GifError.OPEN_FAILED 的错误码
    private static final int D_GIF_ERR_OPEN_FAILED = 101;

    /**
     * The per-handle state is the Glide decoder plus the number of loops completed so far.
     */
    private static class Gif {
        GifDecoder decoder;
        int loop;
    }

    /** 不加载 .so，只建 NULL_INFO */
    @Implementation
    protected static void __staticInitializer__() {
        // The class is loaded by name from the test class loader, and NULL_INFO is filled through
        // its no-argument constructor so the library's static field is not left empty.
        Class<?> type = ReflectionHelpers.loadClass(ShadowGifInfoHandle.class.getClassLoader(),
                "pl.droidsonroids.gif.GifInfoHandle");
        ReflectionHelpers.setStaticField(type, "NULL_INFO", ReflectionHelpers.callConstructor(type));
    }

    @Implementation
    protected static long openByteArray(byte[] bytes, boolean justDecodeMetaData) throws Exception {
        GifHeader header = new GifHeaderParser().setData(bytes).parseHeader();
        // A header that does not parse, or a GIF with no frames, is reported as the library's own
        // GifIOException carrying the open-failed code.
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() == 0) {
            throw (Exception) ReflectionHelpers.callConstructor(
                    ReflectionHelpers.loadClass(ShadowGifInfoHandle.class.getClassLoader(),
                            "pl.droidsonroids.gif.GifIOException"),
                    ReflectionHelpers.ClassParameter.from(int.class, D_GIF_ERR_OPEN_FAILED));
        }
        Gif gif = new Gif();
        // Each frame bitmap is allocated fresh, and release does nothing, leaving unused bitmaps
        // to the garbage collector.
        gif.decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }
        });
        gif.decoder.setData(header, bytes);
        // The handle is added to the map before it is returned, so it is valid as soon as the
        // caller receives it.
        long ptr = NEXT_PTR.getAndIncrement();
        GIFS.put(ptr, gif);
        return ptr;
    }

    @Implementation
    protected static int getWidth(long ptr) {
        return GIFS.get(ptr).decoder.getWidth();
    }

    @Implementation
    protected static int getHeight(long ptr) {
        return GIFS.get(ptr).decoder.getHeight();
    }

    @Implementation
    protected static boolean isOpaque(long ptr) {
        // Always false, so the drawable treats every frame as possibly transparent.
        return false;
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        return GIFS.get(ptr).decoder.getFrameCount();
    }

    /**
     * 画下一帧到 bitmap，返回这一帧停留的毫秒数；最后一次循环画完后返回 -1（动画结束）
     */
    @Implementation
    protected static long renderFrame(long ptr, Bitmap bitmap) {
        Gif gif = GIFS.get(ptr);
        // The lock is per GIF, so two renders of the same handle cannot interleave advance and
        // getNextFrame, while different GIFs render in parallel.
        synchronized (gif) {
            GifDecoder decoder = gif.decoder;
            // Advancing comes before fetching, so the frame drawn is the one at the decoder's new
            // current index.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame != null) {
                // The target is cleared to transparent before drawing, so transparent areas of the
                // new frame do not show the previous frame.
                bitmap.eraseColor(0);
                new Canvas(bitmap).drawBitmap(frame, 0, 0, null);
            }
            if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
                gif.loop++;
                int loops = decoder.getLoopCount();
                // With 3 frames and a loop count of 2, the third render raises loop to 1 and
                // returns a delay, and the sixth raises it to 2 and returns -1. A single-frame GIF
                // ends after its first render. A loop count of 0 or less never ends.
                if (decoder.getFrameCount() == 1 || loops > 0 && gif.loop >= loops) {
                    return -1;
                }
            }
            // This is the delay of the frame at the decoder's current index, the one just drawn.
            return decoder.getNextDelay();
        }
    }

    @Implementation
    protected static int getCurrentFrameIndex(long ptr) {
        return GIFS.get(ptr).decoder.getCurrentFrameIndex();
    }

    @Implementation
    protected static int getCurrentLoop(long ptr) {
        // This is the number of loops completed, as counted in renderFrame, not a value read from
        // the decoder.
        return GIFS.get(ptr).loop;
    }

    @Implementation
    protected static int getLoopCount(long ptr) {
        return GIFS.get(ptr).decoder.getLoopCount();
    }

    /** 停下时没有要保存的解码位置：帧序号留在 decoder 里 */
    @Implementation
    protected static void saveRemainder(long ptr) {
    }

    @Implementation
    protected static long restoreRemainder(long ptr) {
        return -1;
    }

    @Implementation
    protected static void free(long ptr) {
        // After removal, the decoder and its bitmaps are no longer referenced from this class.
        GIFS.remove(ptr);
    }
}
