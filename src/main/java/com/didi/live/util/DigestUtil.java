/*
 * Hashes strings with SHA-1 and files with MD5, and renders both digests as hex through
 * Md5Util.toHex. A failure while hashing a file is reported as an empty string instead of being
 * thrown.
 */
package com.didi.live.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：字符串的 SHA-1 摘要（缓存键、日志文件名），文件的 MD5（与服务端给出的 md5 比对）
 */
public class DigestUtil {

    /**
     * Hashes the UTF-8 bytes of text. Java platforms are required to provide SHA-1, so the
     * IllegalStateException is not expected in practice.
     */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            return Md5Util.toHex(md.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件内容的小写十六进制 MD5；文件不存在或读失败时返回 ""
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads the file in 8 KB chunks, so the whole file is never held in memory at once.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                md.update(buffer, 0, count);
            }
            return Md5Util.toHex(md.digest());
        } catch (Exception e) {
            Logger.logException("计算文件md5失败：", e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
