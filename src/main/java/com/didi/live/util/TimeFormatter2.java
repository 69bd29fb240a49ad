/*
 * Formats a timestamp for message lists by comparing it with the current local date, and answers
 * whether a timestamp falls on today.
 */
package com.didi.live.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息列表里的时间显示
 */
public class TimeFormatter2 {

    /**
     * 今天显示 "14:05"，昨天 "昨天 14:05"，今年更早 "03-08 14:05"，往年 "2016-03-08"
     */
    public static String formatTime(long timeMillis) {
        // The current time is read again on every call, so the same timestamp can format
        // differently once midnight has passed.
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        Date date = time.getTime();
        if (isSameDay(now, time)) {
            // A new SimpleDateFormat is created for each call because SimpleDateFormat instances
            // are not thread-safe.
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over the year, so on January 1 this gives December 31 of the previous
        // year, and "昨天" still matches.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, time)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        // Any other time in the current year takes this branch, including future times that are
        // not today or yesterday.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 是否是本地时区的今天
     */
    public static boolean isToday(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        return isSameDay(Calendar.getInstance(), time);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Year and day-of-year are both compared, so the same calendar day in different years does
        // not match.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
