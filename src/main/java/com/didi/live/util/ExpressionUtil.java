/*
 * Keeps a lazily built keyword-to-image catalog for chat expressions and turns keywords in text
 * into scaled image spans. getExpressions rebuilds the catalog, and clears the decoded-bitmap
 * cache, whenever the cached hot data's md5 differs from the one it was built from. parseKeywords
 * finds catalog keywords in text. applyExpressions covers their occurrences with bitmaps decoded
 * from assets and cached per keyword and size.
 */
package com.didi.live.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.didi.live.YzApplication;
import com.didi.live.entity.ExpressionEntity;
import com.didi.live.entity.netbean.ExpressionHotData;
import com.didi.live.helper.HotDataManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情：表情目录是表情热数据（URL_EXPRESSION_HOT_DATA，HotDataManager 缓存的 ExpressionHotData），
 * 每项的 epname 加方括号是表情的关键字，例如 "[微笑]"；图片是 reskey 所指的文件，随应用放在 assets 的
 * expression 目录下（reskey .../weixiao.gif 对应 expression/weixiao.gif），assets 里没有图片的不列出
 */
public class ExpressionUtil {

    private static final String ASSET_DIR = "expression";
    /**
     * Matches a bracketed run with no brackets inside it, so in "[[微笑]]" only the inner "[微笑]" is
     * found.
     */
    private static final Pattern KEYWORD_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * An insertion-ordered map from keyword to entity. It is replaced as a whole on each rebuild
     * and written only inside the synchronized getExpressions.
     */
    private static Map<String, ExpressionEntity> expressions;
    /** 当前目录所依据的热数据 md5 */
    private static String catalogMd5;
    /** 已解码的表情图，按关键字和尺寸缓存 */
    private static final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    private static synchronized Map<String, ExpressionEntity> getExpressions() {
        ExpressionHotData hotData = HotDataManager.getInstance().getCachedExpressionData();
        String md5 = hotData == null ? null : hotData.expressionMd5;
        // 热数据更新后（md5 变了）重建目录
        if (expressions == null || expressions.isEmpty() || !TextUtils.equals(md5, catalogMd5)) {
            expressions = new LinkedHashMap<String, ExpressionEntity>();
            catalogMd5 = md5;
            // Bitmaps cached for the old catalog are dropped, since a keyword may now point to a
            // different file.
            synchronized (bitmapCache) {
                bitmapCache.clear();
            }
            if (hotData != null && hotData.data != null) {
                List<String> files = new ArrayList<String>();
                try {
                    // If listing fails, the file list stays empty and no item passes the filter
                    // below.
                    String[] list = YzApplication.context.getAssets().list(ASSET_DIR);
                    if (list != null) {
                        files = Arrays.asList(list);
                    }
                } catch (IOException e) {
                    Logger.logException("读取表情列表失败：", e);
                }
                for (ExpressionHotData.DataEntity item : hotData.data) {
                    // Keeps the part after the last slash. A reskey without a slash is used whole,
                    // and a null reskey gives an empty name.
                    String file = item.reskey == null ? "" : item.reskey.substring(item.reskey.lastIndexOf('/') + 1);
                    if (StringUtils.isNotBlank(item.epname) && files.contains(file)) {
                        ExpressionEntity entity = new ExpressionEntity();
                        entity.name = "[" + item.epname + "]";
                        entity.path = ASSET_DIR + "/" + file;
                        // A later item with the same epname overwrites the earlier entity but
                        // keeps the earlier position in the order.
                        expressions.put(entity.name, entity);
                    }
                }
            }
        }
        return expressions;
    }

    /**
     * 表情目录里的全部表情，按热数据的顺序；热数据还没有缓存时为空
     */
    public static List<ExpressionEntity> getExpressionList() {
        return new ArrayList<ExpressionEntity>(getExpressions().values());
    }

    /**
     * keyword 形如 "[微笑]"；不是已有表情时返回 null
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
            // Each match is checked against the catalog, so bracketed text that is not an
            // expression is ignored. The contains check keeps repeats out.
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
        // Wrapping the original CharSequence keeps its spans, and the plain string has the same
        // indexes for searching.
        SpannableString result = new SpannableString(text);
        String plain = text.toString();
        for (String keyword : keywords) {
            Bitmap bitmap = getBitmap(keyword, size);
            if (bitmap == null) {
                continue;
            }
            int start = plain.indexOf(keyword);
            // Every occurrence gets a span, and the search resumes after each keyword. For
            // example, "[微笑][微笑]" gets spans at 0-4 and 4-8.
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
        // The key combines keyword and pixel size, such as "[微笑]@48", so one expression can be
        // cached at several sizes.
        String key = keyword + "@" + size;
        // The lock is released during decoding, so two threads may decode the same image; the
        // later put replaces the earlier bitmap.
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
            // Scales to a size by size square whatever the source's aspect ratio.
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
