/*
 * Collects string helpers: blank checks, integer parsing with fallbacks, span builders that color
 * text or make it clickable, a length count that weighs three-byte UTF-8 characters as two, file
 * extension splitting and hex color parsing. The span builders find matches with String.indexOf
 * and set spans on a SpannableString that the caller then displays.
 */
package com.didi.live.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Only space, tab, carriage return and line feed count as blank; other whitespace such as a
     * non-breaking space makes the text non-blank. An empty CharSequence of any type returns true
     * through the empty loop.
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null || "".equals(cs))
            return true;

        for (int i = 0; i < cs.length(); i++) {
            char c = cs.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n')
                return false;
        }

        return true;
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * 当字符串为空时，返回空值
     **/
    public static String emptyIfBlank(String text) {
        return isBlank(text) ? "" : text;
    }

    /**
     * 校验邮箱
     */
    private static final Pattern emailPattern = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * 校验手机号码
     */
    private static final Pattern phonePattern = Pattern
            .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
    private static final Pattern chinesePattern = Pattern
            .compile("^[\\u4e00-\\u9fa5]*$ ");

    /**
     * 为TextView中指定区间的文字添加点击事件
     *
     * @param textView
     * @param startIndex
     * @param endIndex
     * @param ss
     * @param onclickListener
     */
    public static void setClickableSpan(TextView textView, int startIndex, int endIndex,
                                        SpannableString ss, final View.OnClickListener onclickListener) {
        // A TextView routes touches to ClickableSpans only through its movement method, so one is
        // set first. The span is added to ss, not to the view, so ss must still be given to the
        // TextView.
        textView.setMovementMethod(new com.didi.live.ui.view.text.LinkMovement());
        ClickableSpan lickableSpan = new ClickableSpan() {

            // Left empty so the span keeps the text's own color and no underline is drawn.
            @Override
            public void updateDrawState(TextPaint ds) {

            }

            @Override
            public void onClick(View widget) {
                onclickListener.onClick(widget);
            }
        };
        ss.setSpan(lickableSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private static final Pattern letterPattern = Pattern
            .compile("^[A-Za-z]+$");

    /**
     * 校验所有字符是否都是英文字母
     *
     * @param str
     * @return
     */
    public static boolean isLetters(CharSequence str) {
        // Blank input is false; otherwise every character must be an ASCII letter.
        return StringUtils.isBlank(str) ? false : letterPattern.matcher(str).matches();
    }

    /**
     * 解析失败返回默认值
     *
     * @param value
     * @param defaultValue
     * @return
     */
    public static int parseIntOr(String value, int defaultValue) {
        // Null, empty or non-numeric text, or a value beyond int range, falls back to defaultValue
        // after printing the stack trace.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Parses the object's toString: "12" gives 12, while null and "1.5" give 0.
     */
    public static int objectToInt(Object object) {
        return object != null ? parseIntOr(object.toString(), 0) : 0;
    }


    public static SpannableString highlightAll(String source, int color, String... keywords) {
        SpannableString content = new SpannableString(source);
        if (keywords != null && keywords.length > 0) {
            for (String keyword : keywords) {
                // A null keyword throws here; empty or whitespace-only keywords are skipped, which
                // also keeps the loop below from spinning on an empty match.
                if (TextUtils.isEmpty(keyword.trim()))
                    continue;
                int positon = 0;
                // Steps past each match, so matches never overlap: "aa" in "aaa" is colored once,
                // over 0 to 2.
                while (source.indexOf(keyword, positon) >= 0) {
                    int start = source.indexOf(keyword, positon);
                    int length = keyword.length();
                    positon = start + length;
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    content.setSpan(span, start, start + length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }

        }
        return content;
    }

    public static SpannableString highlight(String source, String keyword, int start) {
        return highlightSpan(source, keyword, start, Color.parseColor("#ff6600"));
    }

    public static SpannableString highlightSpan(String source, String keyword, int start, int color) {
        SpannableString content = new SpannableString(source);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        content.setSpan(span, start, start + keyword.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * Colors cycle over all matches of all keywords in order: keywords {"a","b"}, colors {c1,c2}
     * and id "aab" give a→c1, a→c2, b→c1. An empty colors array throws once any match is found.
     */
    public static SpannableString highlightKeywords(String id, String keywords[], int colors[]) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(id);
        int colorUsed = 0; // 已使用的颜色次数
        for (int i = 0; i < keywords.length; i++) {
            String keyword = keywords[i];

            Integer[] indexes = indexesOf(id, keyword);

            for (int start : indexes) {
                int color = colors[colorUsed % colors.length];
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                ssb.setSpan(span, start, start + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                colorUsed++;
            }
        }
        return new SpannableString(ssb);
    }

    /**
     * Returns match start positions, each searched from the previous match's end; an empty search
     * returns none, since an empty string would match the same position forever.
     */
    private static Integer[] indexesOf(String source, String search) {
        int currentPos = 0;
        List<Integer> result = new ArrayList<Integer>();
        if (search.length() == 0)
            return new Integer[0];
        do {
            currentPos = source.indexOf(search, currentPos);
            if (currentPos >= 0) {
                result.add(currentPos);
                // Skipping the match length moves the search past the current match.
                currentPos = currentPos + search.length();
            }

        } while (currentPos != -1);

        return result.toArray(new Integer[result.size()]);
    }

    /**
     * 截取从0开始不大于maxBytes的长度，英文字符为1，中文为2； 1、如果完整显示字符串，则返回：源字符串 2、如果部分显示，则截取部分
     *
     * @param src
     * @param maxBytes
     * @return
     */
    public static String truncateBytes(String src, int maxBytes) {
        // Counts a char as 2 when its UTF-8 form is 3 bytes, else 1, and cuts before the first
        // char that pushes the total past maxBytes: "ab中文" with 5 gives "ab中" (1+1+2=4, then 6).
        int srcByteLength = 0;// 源字符串总占字节
        int byteLength = 0;// 单个字符字节

        int length = src.length();
        for (int i = 0; i < length; ++i) {
            String temp = src.substring(i, i + 1);

            try {
                byteLength = temp.getBytes("utf-8").length;
                if (byteLength == 3)
                    srcByteLength += 2;
                else
                    srcByteLength += 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (srcByteLength > maxBytes) {
                src = src.substring(0, i);
                break;
            }
        }
        return src;
    }

    /**
     * 获取紧凑的字符串长度
     *
     * @param src 源字符串
     * @return 长度
     */
    public static int byteLength(String src) {
        // Uses the same weights as truncateBytes without cutting, so "ab中" counts 4.
        int srcByteLength = 0;// 源字符串总占字节
        int byteLength = 0;// 单个字符字节

        int length = src.length();
        for (int i = 0; i < length; ++i) {
            String temp = src.substring(i, i + 1);

            try {
                byteLength = temp.getBytes("utf-8").length;
                if (byteLength == 3)
                    srcByteLength += 2;
                else
                    srcByteLength += 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return srcByteLength;
    }

    /**
     * 获取扩展名
     *
     * @param fileName
     * @return
     */
    public static String getExtension(String fileName) {
        // Takes the text after the last dot: "a.tar.gz" gives "gz"; no dot, or a dot at the end as
        // in "name.", gives an empty string.
        String ext = "";
        if (fileName.contains(".")) {
            int pos = fileName.lastIndexOf(".");
            if (pos < fileName.length() - 1) {
                ext = fileName.substring(pos + 1);
            }
        }

        return ext;
    }

    /**
     * 去除扩展名
     *
     * @param fileName
     * @return
     */
    public static String stripExtension(String fileName) {
        // Drops the last dot and what follows: "a.tar.gz" gives "a.tar"; a name with no dot or
        // ending in a dot comes back unchanged.
        String name = fileName;
        if (fileName.contains(".")) {
            int pos = fileName.lastIndexOf(".");
            if (pos < fileName.length() - 1) {
                name = fileName.substring(0, pos);
            }
        }

        return name;
    }

    /**
     * Expects hex digits without the leading #, such as "ff0000"; blank or unparsable input
     * returns -1, which as an ARGB int is opaque white.
     */
    public static int parseColor(String source) {
        int color = -1;
        if (!isBlank(source)) {
            try {
                String colorStr = "#" + source;
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }
}
