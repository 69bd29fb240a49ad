/*
 * Signs an order string for Alipay. The Base64 PKCS#8 private key is decoded into an RSA key, the
 * UTF-8 bytes of the content are signed with SHA1WithRSA, and the signature is returned
 * Base64-encoded.
 */
package com.didi.live.mvp.presenter.pay.alipay;

import android.util.Base64;

import com.didi.live.util.Logger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：RSA（SHA1withRSA），私钥为 Base64 的 PKCS#8
 */
public class SignUtils {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET = "UTF-8";

    /**
     * 返回 Base64 的签名；私钥无效时返回 null
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(key);
            signature.update(content.getBytes(CHARSET));
            // NO_WRAP keeps the encoded signature on a single line, with no newline characters
            // inside it.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logException("支付宝订单签名失败：", e);
            return null;
        }
    }
}
