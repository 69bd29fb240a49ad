/*
 * Reads a distribution channel name from the name of an entry in the installed APK and caches it
 * in a static field. getChannel returns the cached value if there is one. Otherwise it opens the
 * APK as a zip, finds the first entry whose name starts with "META-INF/" plus the key, and takes
 * the text after the first underscore. The default is returned only when nothing is found, and it
 * is not cached.
 */
package com.didi.live.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {
    private static String channel;
    public static String getChannel(Context mContext, String defaultChannel) {
        if(!TextUtils.isEmpty(channel)){
            return channel;
        }
        // An empty result is also stored, so each later call scans the APK again until a channel
        // is found.
        channel = readChannelFromApk(mContext, "yazhaichannel");
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return defaultChannel;
    }

    /**
     * 从apk中读取渠道信息
     */
    private static String readChannelFromApk(Context context, String channelKey) {

        String metaChannelKey = "META-INF/" + channelKey;
        //从apk包中获取
        ApplicationInfo appInfo = context.getApplicationInfo();
        String sourceDir = appInfo.sourceDir;
        //默认放在meta-inf/里， 所以需要再拼接一下
        String key = metaChannelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // A prefix match is used because the channel value is part of the entry name, as
                // in "META-INF/yazhaichannel_store".
                if (entryName.startsWith(key)) {
                    ret = entry.getName();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            // Everything after the first underscore is kept, so "META-INF/yazhaichannel_a_b" gives
            // "a_b". A name with no underscore splits into one part and gives "".
            return ret.substring(split[0].length() + 1);
        }

        return "";
    }
}
