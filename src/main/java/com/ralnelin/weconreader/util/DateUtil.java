/*
 * Converts between milliseconds, Date and the text patterns yyyy-MM-dd HH:mm:ss and yyyy-MM-dd. It
 * also turns a past time into a relative Chinese label. Each format call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.ralnelin.weconreader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** 当前时间（毫秒） */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(PATTERN_DATE_TIME, Locale.CHINA).format(date);
    }

    /** 解析 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd，失败返回 null */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // Texts longer than 10 characters are parsed as date and time, others as date only.
        String pattern = text.length() > PATTERN_DATE.length() ? PATTERN_DATE_TIME : PATTERN_DATE;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 刚刚、n分钟前、n小时前、n天前，超过一个月显示日期 */
    public static String formatFriendlyTime(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return time;
        }
        // A time in the future gives a negative diff and so counts as just now.
        long diff = currentTime() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Integer division floors, so 150 minutes shows 2小时前.
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // From 30 days on, the plain date is shown.
        return new SimpleDateFormat(PATTERN_DATE, Locale.CHINA).format(date);
    }

    /** 两个时间相隔的天数 */
    public static int daysBetween(long millis1, long millis2) {
        // The order of the arguments does not matter, and partial days are dropped: 47 hours apart
        // gives 1.
        return (int) (Math.abs(millis1 - millis2) / DAY);
    }
}
