/*
 * Renders a millisecond timestamp as relative Chinese text: hours or minutes ago for today, a
 * yesterday word for yesterday, and month and day otherwise.
 */
package com.torravel.tian.util;

import java.util.Calendar;

public class TimeFormatUtil {
    private static long secondsPerMinute = 60;
    private static long secondsPerHour = 60 * secondsPerMinute;
    private static long secondsPerDay = 24 * secondsPerHour;
    private static long secondsPerMonth = 30 * secondsPerDay;
    /**
     * Twelve 30-day months, so a year here is 360 days.
     */
    private static long secondsPerYear = 12 * secondsPerMonth;

    public static String toRelativeTime(long utcTimeInMillis) {
        // Now is kept in seconds. Today and yesterday are compared as formatted calendar dates, so
        // the boundary between them is local midnight.
        long now = Calendar.getInstance().getTimeInMillis() / 1000;
        String today = DateUtil.fullChineseDateFormat.format(now * 1000);
        String yesterday = DateUtil.fullChineseDateFormat.format((now - secondsPerDay) * 1000);
        String who_when = DateUtil.fullChineseDateFormat.format(utcTimeInMillis);
        if (today.equals(who_when)){
            //今天的，算出几小时前
            if (utcTimeInMillis == 0 || now == 0){
                return null;
            }
            // Example: 7300 s elapsed gives 2 hours, 150 s gives 2 minutes, and anything under 60
            // s gives the just-now text.
            long timediff = now - utcTimeInMillis / 1000;
            if (timediff >= secondsPerHour){
                int hour = (int) (timediff / secondsPerHour);
                return hour +"小时前";
            }else if (timediff >= secondsPerMinute){
                int minute = (int) (timediff / secondsPerMinute);
                return minute + "分钟前";
            }
            return "刚刚";
        }else if (yesterday.equals(who_when)){
            return "昨天";
        }
        // Dates older than yesterday drop the year.
        return DateUtil.monthDayChineseFormat.format(utcTimeInMillis);
    }
}
