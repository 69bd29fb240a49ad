/*
 * Static image helpers built on Android's Bitmap APIs. They cover sampled decoding from a file
 * path, EXIF rotation, a three-pass box blur, drawable rendering, scaling, and a lookup from a Uri
 * to a path. compressImage chains sampled decoding, EXIF rotation and saving as JPEG. The blur and
 * drawable helpers write into newly created bitmaps.
 */
package com.didi.live.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片的解码、缩放、旋转、模糊与压缩
 */
public class BitmapUtils {

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        // Defaults to ARGB_8888.
        return decodeSampledFile(path, reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * 按 2 的幂缩小采样，使结果不小于 reqWidth x reqHeight；不是图片时返回 null
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the image size. outWidth and outHeight are not positive when
        // the file cannot be decoded, which leaves sampleSize at 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            // Doubles the sample size while the next size would still meet both targets. A
            // 4000x3000 file with 1080x1080 requested gives 2: halving yields 2000x1500, but
            // quartering yields a width of 1000, which is below 1080.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * EXIF 里记录的旋转角度（0、90、180、270）；读不到时为 0
     */
    public static int getExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped, transposed and unknown orientations also give 0.
                    return 0;
            }
        } catch (IOException e) {
            // A missing or unreadable file counts as no rotation.
            return 0;
        }
    }

    /**
     * 角度为 0 或图片为 null 时原样返回
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // The modulo also lets 360, -360 and any other whole number of turns through unchanged.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering is on for smoother edges. For 90 and 270 degrees, the result's width and
        // height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 三遍盒式模糊（近似高斯），返回新图，原图不变
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or below skips blurring, so the result is an unblurred copy.
        if (radius > 0) {
            int[] temp = new int[width * height];
            // Each iteration blurs rows into temp and then blurs columns back into pixels, so
            // pixels holds the output after the loop.
            for (int i = 0; i < 3; i++) {
                boxBlur(pixels, temp, width, height, radius, true);
                boxBlur(temp, pixels, width, height, radius, false);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One pass along rows (horizontal) or columns; pixels past an edge repeat the edge pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // Keeps running sums over a window of 2*radius+1 pixels. Each output is the window's
        // per-channel average, truncated, and then the window slides one step by dropping its
        // oldest pixel and adding the next one.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Seeds the sums with the window centred on position 0, with edges clamped. For
                // radius 1 on a row of 10, 20, 30: the seed is 10+10+20=40, giving 13. Then minus
                // 10 plus 30 gives 60, so 20. Then minus 10 plus the clamped 30 gives 80, so 26.
                int p = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha between 0 and 255. A signed shift would make an
                // opaque pixel's alpha negative.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // pOut is the pixel leaving the window and pIn is the one entering it. Both are
                // clamped, so near the ends the edge pixel repeats.
                int pOut = in[index(line, clamp(i - radius, length), width, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Uses row-major pixel layout. For rows, line is y and i is x; for columns, line is x and
        // i is y.
        return horizontal ? line * width + i : i * width + line;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmap(drawable, Bitmap.Config.ARGB_8888);
    }

    /**
     * 按 drawable 的固有尺寸绘制
     */
    public static Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config config) {
        if (drawable == null) {
            return null;
        }
        // Drawables with no intrinsic size, such as colors, report -1, so each side is raised to
        // at least 1.
        return drawableToBitmap(drawable, Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), config);
    }

    /**
     * 把 drawable 画到 width x height 的新图上；drawable 原来的 bounds 画完后恢复
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // Restoring the bounds leaves the drawable's position unchanged for any view that also
        // draws it.
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    /**
     * 缩放到 width x height；目标尺寸不大于 0（如未测量的 View）时返回 null
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        // Filtering is on for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 等比缩放到指定宽度
     */
    public static Bitmap zoomBitmapToWidth(Bitmap bitmap, int width) {
        // The height keeps the aspect ratio and is at least 1. A 400x300 bitmap scaled to width
        // 200 gets a height of round(300*200/400) = 150.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return zoomBitmap(bitmap, width, height);
    }

    /**
     * 把图片按 EXIF 转正、缩到 1080 以内，以 JPEG quality 另存到消息图片目录，返回新文件路径；
     * 原文件不动。文件不存在或不是图片时抛出 FileNotFoundException
     */
    public static String compressImage(File file, int quality) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        String path = file.getAbsolutePath();
        // Decoding uses the largest power-of-two reduction that keeps both sides at or above 1080,
        // so a 4000x3000 photo is read as 2000x1500. Rotation is then applied to the decoded
        // bitmap.
        Bitmap bitmap = decodeSampledFile(path, 1080, 1080);
        if (bitmap == null) {
            throw new FileNotFoundException("不是图片：" + path);
        }
        bitmap = rotateBitmap(bitmap, getExifRotation(path));
        String result = FileDirectory.saveBitmapToFile(FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP,
                "compress_" + System.currentTimeMillis() + ".jpg", bitmap, quality);
        // A null path from saveBitmapToFile is reported as the same checked exception, so callers
        // handle a single failure type.
        if (result == null) {
            throw new FileNotFoundException("保存压缩图片失败：" + path);
        }
        return result;
    }

    /**
     * file:// 直接取路径，content:// 从媒体库查 DATA 列；查不到时返回 null
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris carry the path directly. Every other scheme goes to the content resolver
        // query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // DATA column.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            // The finally block closes the cursor on the return path as well as on exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
