/*
 * Small file helpers. They create a file together with its parent directories, and delete or test
 * a file given as a path, treating a blank path as absent.
 */
package com.didi.live.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 文件不存在时连同上级目录一起创建；返回文件是否存在
     */
    public static boolean ensureFileExists(File file) {
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile returns false if the file appeared in the meantime, so existence is
            // checked again before reporting failure.
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            Logger.logException("创建文件失败：" + file.getAbsolutePath(), e);
            return false;
        }
    }

    /**
     * Returns true only when a file was there and is gone now.
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        // Short-circuits, so delete is only attempted on a path that exists.
        return file.exists() && file.delete();
    }

    public static boolean exists(String path) {
        return StringUtils.isNotBlank(path) && new File(path).exists();
    }
}
