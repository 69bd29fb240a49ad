/*
 * Keeps blurred message images in a process-wide BitmapCache. On a miss it reads the image from
 * the message-picture temp directory and caches whatever is read under the same path key.
 */
package com.didi.live.helper;

import android.graphics.Bitmap;

import com.didi.live.util.FileDirectory;
import com.didi.live.util.Logger;

public class BlurImageCache {

    private static BlurImageCache instance;
    private BitmapCache cache;

    public static BlurImageCache getInstance() {
        if (instance == null) {
            synchronized (BlurImageCache.class) {
                if (instance == null) {
                    instance = new BlurImageCache();
                }
            }
        }
        return instance;
    }

    private BlurImageCache() {
        cache = BitmapCache.create();
    }

    public void cacheBitmap(String path, Bitmap bitmap) {
        cache.put(path, bitmap);
    }

    /**
     * Only the file name after the last "/" is used for the disk lookup, e.g. "x/y/c.jpg" reads
     * "c.jpg". A path without "/" uses the whole string, since lastIndexOf gives -1. A null path
     * or an unreadable file returns null.
     */
    public Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }

        Bitmap bmp = cache.get(path);
        if (bmp != null) {
            return bmp;
        }

        Logger.debug("BlurImageCache--->> fileName:" + path.substring(path.lastIndexOf("/") + 1));
        bmp = FileDirectory.readBitmap(
                FileDirectory.PubDirType.PUB_DIR_MSG_PIC_TEMP, path.substring(path.lastIndexOf("/") + 1)
        );
        if (bmp != null) {
            cacheBitmap(path, bmp);
            return bmp;
        }
        return null;
    }
}
