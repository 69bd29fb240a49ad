/*
 * Converts seconds to hours for display, rounding the part under an hour up to tenths.
 */
package com.didi.live.util;

public class TimeRounder {

    /**
     * 将秒数换算成小时:不足一小时的部分按分钟计算,向上取整保留一位小数,不足1分钟的部分不计. 例:1小时21分21秒 => 1.4小时
     */
    public static float roundHours(float seconds) {
        // 整小时数
        int wholeHour = (int) (seconds / 3600);
        // 计算小部分,单位是分钟
        float partialHour = seconds % 3600 / 60;
        if (partialHour < 1) {
            partialHour = 0;
        }

        // 对小部分向上取整,保留一位小数
        partialHour = (int) ((float) (Math.ceil(partialHour * 10 / 60) / 10) * 10) / 10f;

        return partialHour + wholeHour;
    }
}
