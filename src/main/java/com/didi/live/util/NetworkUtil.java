/*
 * Reads connectivity, device and package information, mostly through system services looked up
 * from the given Context or from YzApplication.context. getNetworkType reduces the active
 * connection to one of the NETWORK_* codes, and getNetworkName and getNetworkType() turn that code
 * into text for callers. A static counter of resumed Activities answers foreground checks, so
 * Activity code has to call onActivityResume and onActivityPause in pairs. A few window, vibration
 * and clipboard helpers complete the class.
 */
package com.didi.live.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.didi.live.YzApplication;

/**
 * 网络状态、设备与应用信息、前后台状态
 */
public class NetworkUtil {

    /** getNetworkType 的取值 */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    /**
     * Any mobile subtype that the switch does not list, including ones added in newer platform
     * versions, is reported as this value.
     */
    public static final int NETWORK_MOBILE = 5;

    /** 处于 resume 状态的 Activity 个数，由 onActivityResume/onActivityPause 维护 */
    private static int resumedActivities = 0;

    /**
     * This is null when the connectivity service is missing or no network is active, and every
     * caller treats null as disconnected.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // An active network can still be connecting, so isConnected is checked as well as null.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前网络：NETWORK_NONE、NETWORK_WIFI、NETWORK_2G/3G/4G，其他移动网络为 NETWORK_MOBILE
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Only non-WiFi connections reach this point. For example, NETWORK_TYPE_HSPAP gives 3, LTE
        // gives 4, and an unlisted subtype gives 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    /**
     * 应用上下文的网络类型，以文字形式，例如 "1"
     */
    public static String getNetworkType() {
        // YzApplication.context must already be set when this overload is called.
        return String.valueOf(getNetworkType(YzApplication.context));
    }

    /**
     * This is the reverse of the NETWORK_* codes for display. For example, 4 gives "4g", while 0
     * and any value outside 1 to 5 (such as 7) give "none".
     */
    public static String getNetworkName(int networkType) {
        switch (networkType) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /**
     * WiFi 下为 "1"，否则为 "0"
     */
    public static String getWifiFlag() {
        return isWifiConnected(YzApplication.context) ? "1" : "0";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备标识（ANDROID_ID），取不到时为 ""
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(YzApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the secure settings provider becomes "", so callers can concatenate the
        // value without a null check.
        return id == null ? "" : id;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app queries its own package name, so this branch is not expected to run; the
            // callers then fall back to "" or 0.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can be absent from the manifest, so a null name is also mapped to "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 应用的 versionCode
     */
    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static void onActivityResume(Activity activity) {
        // The count goes up on every resume with no upper check, so each resume must be matched by
        // one pause.
        resumedActivities++;
    }

    public static void onActivityPause(Activity activity) {
        // The counter stops at zero, so a pause with no matching resume cannot make foreground
        // checks go negative.
        if (resumedActivities > 0) {
            resumedActivities--;
        }
    }

    /**
     * 有本应用的 Activity 处于 resume 状态即为前台；在 Activity 间切换时，前一个的 onStop 到来前后一个已 resume
     */
    public static boolean isAppInForeground(Context context) {
        // The context argument is not consulted; the answer depends only on the counter.
        return resumedActivities > 0;
    }

    /**
     * 透明色时内容延伸到状态栏下面（页面自己按状态栏高度留出位置）
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, so on older versions the call leaves
        // the window untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The platform honours a status bar color only when the translucent-status flag is cleared
        // and the window draws its system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // A fully transparent color, such as Color.TRANSPARENT, has alpha 0. LAYOUT_FULLSCREEN
        // lets the content extend under the bar, and LAYOUT_STABLE keeps the reported insets
        // steady while the bar's visibility changes.
        if (Color.alpha(color) == 0) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 短震一下（200 毫秒）
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator, or without the service, are skipped silently.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and it replaces whatever is currently on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
