/*
 * Measures, formats and deletes the app's internal files and cache directories. The size queries
 * add up getDirSize over the files and cache directories. clearAllCache deletes those two
 * directories and, when external storage is mounted, the external cache; it also removes the
 * WebView databases and then saves the cleaning time in preferences. isCleanupDue and
 * shouldTrimCache give two triggers: more than seven days since a given last-clean time, or more
 * than 100 MB in those directories.
 */
package com.didi.live.util;

import android.os.Environment;

import com.didi.live.YzApplication;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存清理
 */
public class CacheCleaner {

    /**
     * 缓存大小为0时返回null
     */
    public static String getFormattedCacheSize() {
        File dir1 = YzApplication.context.getFilesDir();
        File dir2 = YzApplication.context.getCacheDir();
        long fileSize = 0L;
        fileSize += getDirSize(dir1);
        fileSize += getDirSize(dir2);
        // A zero total returns null instead of a formatted string, so callers can check for null
        // to detect an empty cache.
        return fileSize > 0 ? formatSize(fileSize) : null;
    }
    public static long getCacheBytes() {
        File dir1 = YzApplication.context.getFilesDir();
        File dir2 = YzApplication.context.getCacheDir();
        long fileSize = 0L;
        fileSize += getDirSize(dir1);
        fileSize += getDirSize(dir2);
        return fileSize;
    }


    /**
     * 遍历计算目录大小
     */
    public static long getDirSize(File dir) {
        long fileSize = 0;
        // A null path or a path that is not a directory adds nothing, so the result is 0.
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.isFile())
                    fileSize += file.length();
                else if (file.isDirectory()) {
                    // A subdirectory adds the length File reports for the directory entry itself,
                    // which the platform does not specify, and then the size of its contents
                    // counted recursively.
                    fileSize += file.length();
                    fileSize += getDirSize(file);
                }
            }
        }
        return fileSize;
    }

    public static void clearAllCache()
    {
        deleteRecursively(YzApplication . context . getCacheDir());
        deleteRecursively(YzApplication . context . getFilesDir());
      // "mounted" is the value of Environment.MEDIA_MOUNTED; the external cache is only touched
      // when external storage is in that state.
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        deleteRecursively(YzApplication . context . getExternalCacheDir());
         }
      deleteWebViewDatabases();
        // The time is saved after deletion, under the same key a caller can read back and pass to
        // isCleanupDue.
        PreferenceUtils.saveLong("lastCleanTime", System.currentTimeMillis());
        Logger.warn("当前清除的时间"+System.currentTimeMillis());
    }

    public static void deleteWebViewDatabases()
    {
        // Each name is passed to Context.deleteDatabase; the -shm and -wal names are SQLite's
        // shared-memory and write-ahead log files.
        YzApplication . context . deleteDatabase("webview.db");
        YzApplication . context . deleteDatabase("webview.db-shm");
        YzApplication . context . deleteDatabase("webview.db-wal");
        YzApplication . context . deleteDatabase("webviewCache.db");
        YzApplication . context . deleteDatabase("webviewCache.db-shm");
        YzApplication . context . deleteDatabase("webviewCache.db-wal");
    }
    public static String formatSize(long fileSize) {
        // "#.00" always prints two decimals: 1536 bytes becomes 1536 / 1024 = 1.5, shown as
        // "1.50KB", and 3 bytes is shown as "3.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < (1024 * 1024)) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < (1024 * 1024 * 1024)) {
            fileSizeString = df.format((double) fileSize / (1024 * 1024)) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / (1024 * 1024 * 1024)) + "G";
        }
        return fileSizeString;
    }

    /**
     * Deletion is depth-first, children before their parent, because File.delete does not remove a
     * directory that still has entries.
     */
    public static void deleteRecursively(final File file) {
        if (file != null)
        {
            if (file.isFile())
            {
                file.delete();
            }
            else if (file.isDirectory())
            {
                File[] files = file.listFiles();
                if (files == null || files.length == 0)
                {
                    file.delete();
                }
                else
                {
                    for (File childFile : files)
                    {
                        deleteRecursively(childFile);
                    }
                    file.delete();
                }
            }
        }
    }
    public static boolean isCleanupDue(long currentTimeMillis,long LastClearTime){
        long distanceTime = currentTimeMillis - LastClearTime;
        Logger.warn("距离上次清理时间" + distanceTime);
        // 7 * 24 * 60 * 60 * 1000 = 604800000 ms, which fits in an int. Exactly seven days, or a
        // negative gap when the clock has gone back, returns false.
        if (distanceTime > 7 * 24 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean shouldTrimCache() {
        Logger.warn("缓存原始大小"+getCacheBytes());
        // 100 * 1024 * 1024 = 104857600 bytes. getCacheBytes walks both directory trees again
        // here, separately from the call in the log line above.
        if (getCacheBytes() > 100 * 1024 * 1024) {
            return true;
        } else {
            return false;
        }

    }
}
