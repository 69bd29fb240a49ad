// Stand-in for MobTools' com.mob.tools.utils.R (ships only with ShareSDK, not served by any
// registry): only getCachePath, which gives the app's cache directory (or a folder in it).
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {

    /**
     * 缓存目录的路径；folder 不为空时是其中的子目录，不存在就建出来
     */
    public static String getCachePath(Context context, String folder) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (folder != null && folder.length() > 0) {
            dir = new File(dir, folder);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
