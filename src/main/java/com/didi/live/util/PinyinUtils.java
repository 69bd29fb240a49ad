/*
 * Converts Chinese text to toneless, lowercase pinyin with one lazily built ICU Transliterator
 * that all calls share, and derives an index letter from that pinyin.
 */
package com.didi.live.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转写，去掉声调）
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /**
     * 小写、无声调、无空格的拼音，例如 "张三" 得到 "zhangsan"；非汉字原样保留（字母转小写）
     */
    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (transliterator == null) {
            // Han-Latin produces pinyin with tone marks, and Latin-ASCII then strips the marks.
            // The instance is built once, and the synchronized method keeps two threads from using
            // it at the same time.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replaceAll("\\s+", "").toLowerCase();
    }

    /**
     * 拼音首字母（大写 A-Z），不是字母开头时为 '#'
     */
    public static char getFirstLetter(String text) {
        String pinyin = toPinyin(text);
        if (pinyin.length() > 0) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            // Text that starts with a digit or a symbol, and empty or null text, all end up as
            // '#'.
            if (c >= 'A' && c <= 'Z') {
                return c;
            }
        }
        return '#';
    }
}
