package com.didi.live.util;

/**
 * 消息 id 与签名
 */
public class SignatureUtils {

    /**
     * 每个种子只用一次（UserSession.getMsgIdSeed 每次返回新值），所以 id 不重复
     */
    public static String generateMsgId(String uid, long seed) {
        return Md5Util.encode(uid + "_" + seed);
    }

    /**
     * Same inputs give the same signature, e.g. one value per uid and token.
     */
    public static String generateSignature(String key, String token) {
        // There is no separator, so ("ab", "c") and ("a", "bc") give the same signature.
        return Md5Util.encode(key + token);
    }
}
