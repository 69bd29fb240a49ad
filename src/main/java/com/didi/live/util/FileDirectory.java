/*
 * Maps each PubDirType to a subdirectory of the external cache directory, or of internal files
 * storage when no external storage is available, and reads and writes bitmaps there. Every
 * accessor goes through ensureDir, so the directory is created on first use. Each path is resolved
 * against whichever root is available at the time of the call.
 */
package com.didi.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.live.YzApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 应用的公共目录：外部缓存目录（没有外部存储时用内部 files 目录）下按用途分的子目录
 */
public class FileDirectory {

    /**
     * Each constant carries the name of its subdirectory under the root.
     */
    public enum PubDirType {
        PUB_DIR_TYPE_AD("ad"),
        PUB_DIR_TYPE_HOT_DATA("hot_data"),
        PUB_DIR_TYPE_LOG("log"),
        PUB_DIR_MSG_PIC_TEMP("msg_pic_temp"),
        PUB_DIR_MSG_AUDIO_TEMP("msg_audio_temp");

        private final String dirName;

        PubDirType(String dirName) {
            this.dirName = dirName;
        }
    }

    /**
     * 目录不存在时创建
     */
    private static File ensureDir(PubDirType type) {
        Context context = YzApplication.context;
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getFilesDir();
        }
        // Because the root is picked on each call, the same type can resolve to different
        // directories if storage availability changes.
        File dir = new File(root, type.dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getPubDirPath(PubDirType type) {
        return ensureDir(type).getAbsolutePath();
    }

    public static String getFilePath(PubDirType type, String fileName) {
        return new File(ensureDir(type), fileName).getAbsolutePath();
    }

    /**
     * 读不到（文件不存在或不是图片）时返回 null
     */
    public static Bitmap readBitmap(PubDirType type, String fileName) {
        File file = new File(ensureDir(type), fileName);
        if (!file.isFile()) {
            return null;
        }
        // decodeFile returns null for content that cannot be decoded as an image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * 以 quality（0-100）压缩保存，文件名以 .png 结尾时存 PNG，否则存 JPEG；返回文件路径，失败返回 null
     */
    public static String saveBitmapToFile(PubDirType type, String fileName, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(ensureDir(type), fileName);
        // The check ignores case, so "a.PNG" is saved as PNG. Any other name, such as "a.webp", is
        // saved as JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so quality only affects JPEG output.
            bitmap.compress(format, quality, out);
            // The path is returned after the flush, and the stream is closed in finally on both
            // success and failure.
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException("保存图片失败：" + file.getAbsolutePath(), e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
