/*
 * Base64-encodes order payload bytes as a single line, with no line breaks inserted.
 */
package com.didi.live.util;

import android.util.Base64;

/**
 * 订单报文加密：与接口报文同一种编码（Base64，见 Md5Util.encrypt），结果是 ASCII 字节
 */
public class EncryptUtil {

    public static byte[] encrypt(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
