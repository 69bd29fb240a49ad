package com.didi.live.util;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson 的 JSON 解析与生成，以及接口返回串的解码
 */
public class JsonUtils {

    /**
     * Bitmap 字段（如 EndLive.loadingbitmap，本地设置）不参与解析和生成
     */
    private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Only fields declared exactly as Bitmap are skipped; a field declared as a Bitmap
            // subclass or as Object is still serialized.
            return f.getDeclaredClass() == Bitmap.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No class is skipped as a whole; exclusion works per field.
            return false;
        }
    }).create();

    /**
     * Malformed JSON throws com.google.gson.JsonSyntaxException; null or empty text gives null.
     */
    public static <T> T fromJson(Class<T> clazz, String json) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解码加密接口的返回串（与 Md5Util.decrypt 相同：Base64 还原成 UTF-8 文本），URL 解码由调用方再做
     */
    public static String decodeJsonString(String text) {
        return Md5Util.decrypt(text);
    }

    /**
     * 返回串整体是一个带引号的 JSON 字符串时，取出引号内的文本并还原转义：
     * 收到 "{\"a\":1}"（含外层引号）得到 {"a":1}；其他文本原样返回
     */
    public static String stripJsonQuotes(String json) {
        if (json == null) {
            return null;
        }
        String trimmed = json.trim();
        // The length check keeps a lone quote character from counting as quoted, since it both
        // starts and ends with a quote.
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            // Gson reads the text as a JSON string literal, which removes the outer quotes and
            // undoes escapes such as \" and \n.
            return gson.fromJson(trimmed, String.class);
        }
        // Only the quoted case is trimmed; other text comes back with its surrounding whitespace.
        return json;
    }

    /**
     * 逐项拼出一个 JSONObject，例如 new JsonBuilder().putString("token", t).putInt("background", 1).getJson().toString()
     */
    public static class JsonBuilder {

        private final JSONObject json = new JSONObject();

        /**
         * The value is stored as its text (an int becomes "5"); a null value leaves the key out.
         */
        public JsonBuilder putString(String key, Object value) {
            try {
                json.put(key, value == null ? null : String.valueOf(value));
            } catch (JSONException e) {
                // JSONException is checked; rewrapping it keeps chained put calls free of try
                // blocks.
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public JsonBuilder putInt(String key, int value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public JSONObject getJson() {
            // Not a copy: later put calls still change the returned object.
            return json;
        }
    }
}
