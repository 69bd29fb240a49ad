/*
 * Formats second counts and amounts as short display strings with Chinese unit suffixes.
 */
package com.didi.live.util;

import java.text.DecimalFormat;

public class TimeFormatter {

    /**
     * Units above zero are shown, and minutes also whenever hours are: 3725 gives 1时2分5秒, 3600
     * gives 1时0分0秒, 0 gives 0秒.
     */
    public static String formatSecondsLong(long seconds) {
        long hour = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        long second = (seconds % 3600) % 60;

        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            sb.append(hour).append("时");
        }

        if (minute > 0 || hour > 0) {
            sb.append(minute).append("分");
        }

        if (second >= 0) {
            sb.append(second).append("秒");
        }

        return sb.toString();
    }

    public static String formatDuration(int seconds) {
        int hour = seconds / 3600;
        int minute = (seconds % 3600) / 60;
        int second = (seconds % 3600) % 60;

        String result = "";

        // Once there are hours or minutes, seconds round to the nearest minute: 90 gives 2分, 3630
        // gives 1小时1分, while 45 stays 45秒.
        if (hour > 0 || minute > 0) {
            minute += (second + 30) / 60;

            result = (hour > 0 ? hour + "小时" : "") + (minute > 0 ? minute + "分" : "");
        } else {
            result = second + "秒";
        }

        return result;
    }

    public static String formatNumber(float amount) {
        String result;
        // Shows at most two decimals with trailing zeros dropped: 1.5 gives "1.5" and 2.0 gives
        // "2".
        if (amount == 0) {
            result = "0";
        } else {
            result = new DecimalFormat("#0.00").format(amount);
            if (result.endsWith(".00")) {
                result = result.replace(".00", "");
            } else if (result.endsWith(".0")) {
                result = result.replace(".0", "");
            } else if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }
}
