package com.didi.live.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.didi.live.YzApplication;
import com.didi.live.entity.ExpressionEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：图片放在 assets 的 expression 目录下，文件名（去掉扩展名）加方括号就是表情的关键字，
 * 例如 expression/weixiao.gif 对应文字 "[weixiao]"
 */
public class ExpressionUtil {

    private static final String ASSET_DIR = "expression";
    private static final Pattern KEYWORD_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static Map<String, ExpressionEntity> expressions;
    /** 已解码的表情图，按关键字和尺寸缓存 */
    private static final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    private static synchronized Map<String, ExpressionEntity> getExpressions() {
        if (expressions == null) {
            expressions = new LinkedHashMap<String, ExpressionEntity>();
            try {
                String[] files = YzApplication.context.getAssets().list(ASSET_DIR);
                if (files != null) {
                    for (String file : files) {
                        int dot = file.lastIndexOf('.');
                        ExpressionEntity entity = new ExpressionEntity();
                        entity.name = "[" + (dot > 0 ? file.substring(0, dot) : file) + "]";
                        entity.path = ASSET_DIR + "/" + file;
                        expressions.put(entity.name, entity);
                    }
                }
            } catch (IOException e) {
                Logger.logException("读取表情列表失败：", e);
            }
        }
        return expressions;
    }

    /**
     * keyword 形如 "[weixiao]"；不是已有表情时返回 null
     */
    public static ExpressionEntity findExpression(String keyword) {
        return getExpressions().get(keyword);
    }

    /**
     * 文字里出现的表情关键字（每个只列一次，按首次出现的顺序）
     */
    public static List<String> parseKeywords(String text) {
        List<String> keywords = new ArrayList<String>();
        if (text == null) {
            return keywords;
        }
        Matcher matcher = KEYWORD_PATTERN.matcher(text);
        while (matcher.find()) {
            String keyword = matcher.group();
            if (!keywords.contains(keyword) && findExpression(keyword) != null) {
                keywords.add(keyword);
            }
        }
        return keywords;
    }

    /**
     * 把文字里的这些关键字换成 size x size 像素的表情图，文字里原有的其他样式（如链接）保留
     */
    public static CharSequence applyExpressions(CharSequence text, List<String> keywords, int size) {
        if (text == null || keywords == null || keywords.isEmpty()) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        String plain = text.toString();
        for (String keyword : keywords) {
            Bitmap bitmap = getBitmap(keyword, size);
            if (bitmap == null) {
                continue;
            }
            int start = plain.indexOf(keyword);
            while (start >= 0) {
                result.setSpan(new ImageSpan(YzApplication.context, bitmap), start, start + keyword.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = plain.indexOf(keyword, start + keyword.length());
            }
        }
        return result;
    }

    private static Bitmap getBitmap(String keyword, int size) {
        ExpressionEntity entity = findExpression(keyword);
        if (entity == null || size <= 0) {
            return null;
        }
        String key = keyword + "@" + size;
        synchronized (bitmapCache) {
            Bitmap cached = bitmapCache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        InputStream in = null;
        try {
            in = YzApplication.context.getAssets().open(entity.path);
            // GIF 取第一帧
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            synchronized (bitmapCache) {
                bitmapCache.put(key, bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            Logger.logException("读取表情图片失败：" + entity.path, e);
            return null;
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
