/*
 * Splits a millisecond span into whole days, hours, minutes and seconds, dropping leftover
 * milliseconds; each unit is the remainder left after the larger units.
 */
package com.ralnelin.weconreader.been;

public class DiffDate {

    private long day; // 天
    private long hour; // 小时
    private long min; // 分钟
    private long seconds; // 秒

    /**
     * Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second; a negative span gives
     * non-positive parts.
     */
    public DiffDate(long times) {
        this.day = times / (1000 * 60 * 60 * 24);
        this.hour = (times % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        this.min = (times % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
        this.seconds = (times % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / (1000));
    }

    public long getDay() {
        return day;
    }

    public long getHour() {
        return hour;
    }

    public long getMin() {
        return min;
    }

    public long getSeconds() {
        return seconds;
    }

}
