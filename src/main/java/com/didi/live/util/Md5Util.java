/*
 * Turns text into UTF-8 bytes for three conversions: a lowercase hex MD5 digest built by toHex,
 * and Base64 encoding and decoding. All three use the same UTF-8 charset constant.
 */
package com.didi.live.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * encode 为小写十六进制 MD5；encrypt/decrypt 是接口报文的编码：UTF-8 字节的 Base64 及其逆运算
 */
public class Md5Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // MD5 always gives 16 bytes, so toHex returns exactly 32 hex characters.
            return toHex(md.digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run; it is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * Line breaks and padding are accepted; text that is not Base64 throws IllegalArgumentException.
     */
    public static String decrypt(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), UTF_8);
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask undoes sign extension. Byte 0xAB is -85: (b >> 4) & 0xf gives 10 and b &
            // 0xf gives 11, so the pair appended is "ab", lowercase because of forDigit.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
