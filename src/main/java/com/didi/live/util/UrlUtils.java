/*
 * Decodes URL-encoded text only when it looks percent-encoded. SAFE_CHARS marks ASCII letters,
 * digits and a few symbols; isSafeString screens text with it, and decodeText runs URLDecoder with
 * guards for stray percent signs.
 */
package com.didi.live.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.BitSet;

public class UrlUtils {

    static BitSet SAFE_CHARS = null;

    static {
        SAFE_CHARS = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            SAFE_CHARS.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            SAFE_CHARS.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            SAFE_CHARS.set(i);
        }
        SAFE_CHARS.set(' ');
        SAFE_CHARS.set('-');
        SAFE_CHARS.set('_');
        SAFE_CHARS.set('.');
        SAFE_CHARS.set('*');
        SAFE_CHARS.set('+');
        SAFE_CHARS.set('%');
    }

    /**
     * True only for non-blank text made solely of SAFE_CHARS, without whitespace, and holding at
     * least one %: "a%20b" passes, "abc" and "a b%" fail. Any character above 255 fails the bit
     * lookup.
     */
    public static final boolean isSafeString(String text) {
        if(text == null || "".equals(text.trim())){
            return false;
        }

        boolean success = true;
        boolean flag = false;

        char[] charArray = text.toCharArray();

        for (char c : charArray) {
            // 不能出现空白字符，tab\n等都不可以
            if (Character.isWhitespace(c)) {
                success = false;
                break;
            }
            // 不能出现SAFE_CHARS中没有的字符
            if(!SAFE_CHARS.get(c)){
                success = false;
                break;
            }
            if (c == '%') {
                flag = true;
            }
        }

        if (success && !flag) {
            success = false;
        }

        return success;
    }

    /**
     * A lone "%" or text containing "%%" gets a leading backslash and is not decoded; a decode
     * yielding just "%", as from "%25", returns backslash-percent; a malformed escape such as
     * "%zz" returns source unchanged.
     */
    public static final String decodeText(String source) {
        try {
            String result = source;
            if ("%".equals(source) || source.contains("%%")) {
                result = "\\" + source;
            } else {
                result = URLDecoder.decode(source, "utf-8");
                if ("%".equals(result)) {
                    result = "\\%";
                }
            }
            return result;
        } catch (IllegalArgumentException e) {
            return source;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 安全解码
     *
     * @param source
     * @return
     */
    public static String safeDecode(String source) {
        if (isSafeString(source)) {
            source = decodeText(source);
        }

        return source;
    }

}
