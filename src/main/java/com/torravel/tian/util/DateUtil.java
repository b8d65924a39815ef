/*
 * Holds time-length constants, shared SimpleDateFormat patterns pinned to the Chinese locale, and
 * helpers that format Unix timestamps or convert date strings between patterns. formatDate and
 * formatDateTime accept seconds or milliseconds and pass them through toMillis first; reformatDate
 * feeds parseDate into a second format.
 */
package com.torravel.tian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final long millisPerHour = 1000L * 60 * 60;
    public static final long millisPerDay = 1000L * 60 * 60 * 24;
    public static final long millisPerWeek = 1000L * 60 * 60 * 24 * 7;
    /**
     * Counts 365 days; the 366-day length is kept separately below.
     */
    public static final long millisPerYear = 1000L * 60 * 60 * 24 * 365;
    public static final long millisPerLeapYear = 1000L * 60 * 60 * 24 * 366;
    public static final long millisPerSecond = 1000;
    public static final long millisPerMinute = 1000 * 60;

    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.CHINA);
    public static SimpleDateFormat yearChineseFormat = new SimpleDateFormat("yyyy年", Locale.CHINA);
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
    public static SimpleDateFormat monthChineseFormat = new SimpleDateFormat("MM月", Locale.CHINA);
    public static SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.CHINA);
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.CHINA);
    public static SimpleDateFormat monthDayChineseFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    public static SimpleDateFormat fullChineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /**
     * kk is the 1–24 hour field, so midnight prints as 24:00:00; HH, used in formatDateTime,
     * prints 00 instead.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm:ss", Locale.CHINA);
    public static SimpleDateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.CHINA);
    public static SimpleDateFormat minuteFormat = new SimpleDateFormat("m", Locale.CHINA);
    public static SimpleDateFormat hourFormat = new SimpleDateFormat("k", Locale.CHINA);
    public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("kk:mm", Locale.CHINA);
    /**
     * With Locale.CHINA, EEEE weekday names come out in Chinese whatever the device language.
     */
    public static SimpleDateFormat slashDateWeekdayFormat = new SimpleDateFormat("yyyy/MM/dd EEEE", Locale.CHINA);
    public static SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
    public static SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("d", Locale.CHINA);
    public static SimpleDateFormat dayPaddedFormat = new SimpleDateFormat("dd", Locale.CHINA);
    public static SimpleDateFormat monthOnlyChineseFormat = new SimpleDateFormat("M月", Locale.CHINA);
    public static SimpleDateFormat dotDateFormat = new SimpleDateFormat("M.dd", Locale.CHINA);
    /**
     * H gives the hour 0–23 without padding, for example 9:05.
     */
    public static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("H:mm", Locale.CHINA);
    public static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("M/d H:mm", Locale.CHINA);

    public static String formatDate(long utc) {
        // Formats with the shared dateFormat; the input may be in seconds or milliseconds.
        return dateFormat.format(toMillis(utc));
    }

    public static String formatDateTime(long utc) {
        // A fresh formatter per call using HH, so hours run 00–23, unlike the kk patterns above.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(toMillis(utc));
    }

    public static String reformatDate(String date, String fromFormat, String toFormat) {
        String ret = "";
        try {
            // Both patterns use the device default locale, and any parse or pattern failure yields
            // an empty string.
            ret = new SimpleDateFormat(toFormat).format(parseDate(date, fromFormat));
        } catch (Exception e) {
        }
        return ret;
    }

    public static Date parseDate(String str, String format) throws ParseException {
        // A default-locale formatter; unparseable text throws ParseException to the caller.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.parse(str);
    }

    /**
     * check if the utc is seconds format (10 digit) or millis (13 digit)
     *
     * @param utc utc to check
     * @return millis format utc
     */
    private static long toMillis(long utc) {
        // Only the digit count decides: exactly 13 characters is kept as milliseconds, and any
        // other length is multiplied by 1000. For example, 1500000000 becomes 1500000000000.
        if (("" + utc).length() == 13)
            return utc;
        else return utc * 1000;
    }
}
