/*
 * String helpers for null checks, length limits, clock text and reader lines.
 */
package com.ralnelin.weconreader.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isLengthInRange(int min, int max, String s) {
        // null counts as length 0; both bounds are inclusive.
        int length = s == null ? 0 : s.length();
        return length >= min && length <= max;
    }

    /** 超过 maxLength 个字符时截断并加 … */
    public static String ellipsize(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        // The result has maxLength + 1 characters.
        return s.substring(0, maxLength) + "…";
    }

    /** 时钟显示 HH:mm */
    public static String formatTime(long millis) {
        // Uses the device's default time zone.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** 排满一行（没有用全角空格补齐）的正文行需要两端对齐 */
    public static boolean needJustify(String line) {
        // trim does not remove U+3000, so a line padded with it is non-empty but still is not
        // justified.
        return !isEmpty(line.trim()) && !line.endsWith("\u3000");
    }

    /** 拆分为 [去掉行尾换行符的文本, 行尾换行符] */
    public static String[] splitLineEnd(String s) {
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == '\n' || s.charAt(end - 1) == '\r')) {
            end--;
        }
        // "ab" followed by CR LF gives ["ab", CR LF]; text with no line end gives [text, ""].
        return new String[]{s.substring(0, end), s.substring(end)};
    }
}
