/*
 * Wraps Android SharedPreferences, all opened through YzApplication.context in private mode. Most
 * keys live in one fixed default file; the share methods use a per-user file named from
 * UserSession.getUid() plus "share", and clear picks its file through the PreferenceFile enum.
 */
package com.didi.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.live.YzApplication;

public class PreferenceUtils {
    private static String NET_REQUEST_GAP_FILE = "net_request_gap";

    /**
     * Uses commit, which writes synchronously and returns whether the write succeeded; the other
     * save methods do the same.
     */
    public static boolean saveLong(String key, long value){
        Context context = YzApplication.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("YaZhaiTraceFileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean saveBoolean(String key, boolean value){
        Context context = YzApplication.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("YaZhaiTraceFileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean saveString(String key, String value){
        Context context = YzApplication.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("YaZhaiTraceFileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * The file name is built at each call, so after the uid changes, reads and writes go to the
     * new user's file.
     */
    public static boolean getShareBoolean(String key, boolean def) {
        return YzApplication.context.getSharedPreferences(UserSession.getUid() + "share", Context.MODE_PRIVATE)
                .getBoolean(key, def);
    }

    public static boolean saveShareBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = YzApplication.context.getSharedPreferences(UserSession.getUid() + "share",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Missing keys read as 0L here, false in getBoolean and an empty string in getString.
     */
    public static long getLong(String key){
        Context context = YzApplication.context;
        return context.getSharedPreferences("YaZhaiTraceFileName", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        Context context = YzApplication.context;
        return context.getSharedPreferences("YaZhaiTraceFileName", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Unlike getBoolean, lets the caller choose the value returned for a missing key.
     */
    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
       return YzApplication.context.getSharedPreferences("YaZhaiTraceFileName", Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }


    public static String getString(String key){
        Context context = YzApplication.context;
        return context.getSharedPreferences("YaZhaiTraceFileName", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Uses apply, so the removal is written in the background and no success value comes back.
     */
    public static void remove(String key) {
        SharedPreferences.Editor editor = YzApplication.context.getSharedPreferences("YaZhaiTraceFileName",
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    private static SharedPreferences getPreferences(PreferenceFile file){
        return YzApplication.context.getSharedPreferences(getFileName(file), Context.MODE_PRIVATE);
    }

    /**
     * Clears every key in the chosen file; a null file throws from the switch in getFileName.
     */
    public static void clear(PreferenceFile file) {
        getPreferences(file).edit().clear().commit();
    }

    /**
     * TYPE_NET_REQUEST_GAP maps to its own file; any other value falls back to the default file.
     */
    private static String getFileName(PreferenceFile preferenceFile) {
        String result;
        switch(preferenceFile) {
            case TYPE_NET_REQUEST_GAP:
                result = NET_REQUEST_GAP_FILE;
                break;
            default:
                result = "YaZhaiTraceFileName";
        }
        return result;
    }

    public static enum PreferenceFile{
        TYPE_NET_REQUEST_GAP;
    }
}
