/*
 * Formats a date as a short chat-style timestamp. The pattern depends on how the date falls
 * relative to midnight today and yesterday, and on whether the default locale's language is
 * Chinese.
 */
package com.hyphenate.easeui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 *
 */
public class MyDateUtlis {

    private static final long INTERVAL_IN_MILLISECONDS = 30000L;

    public static String getTimestampString(Date date) {
        String fromat = "HH:mm";
        // Any language code starting with "zh" picks the Chinese patterns and Locale.CHINESE;
        // every other language gets the English ones.
        boolean isChinese = Locale.getDefault().getLanguage().startsWith("zh");
        SimpleDateFormat format_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Calendar cal = Calendar.getInstance();
        Calendar cal_today = Calendar.getInstance();
        cal_today.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        cal_today.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        cal_today.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        cal_today.set(Calendar.HOUR_OF_DAY, 0);
        cal_today.set(Calendar.MINUTE, 0);
        cal_today.set(Calendar.SECOND, 0);

        Calendar cal_yesterday = Calendar.getInstance();
        cal_yesterday.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        cal_yesterday.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        // On the first of a month this sets day 0, which the lenient Calendar rolls back to the
        // last day of the previous month, e.g. March 1 becomes February 28 or 29.
        cal_yesterday.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        cal_yesterday.set(Calendar.HOUR_OF_DAY, 0);
        cal_yesterday.set(Calendar.MINUTE, 0);
        cal_yesterday.set(Calendar.SECOND, 0);

        cal.setTime(date);
        // Dates after midnight today, including future ones, show only the time.
        if (cal.after(cal_today)) {
            fromat = "HH:mm";
        } else if (cal.before(cal_today) && cal.after(cal_yesterday)) {
            if (isChinese) {
                fromat = "昨天 HH:mm";
            } else {
                fromat = "'Yesterday' HH:mm";
            }
        } else {
            if (isChinese) {
                fromat = "M月d日 HH:mm";
            } else {
                fromat = "MMM dd HH:mm";
            }
        }
        // The locale is passed so month names match the language, e.g. "MMM" gives "Mar" with
        // Locale.ENGLISH.
        format_format = isChinese ? new SimpleDateFormat(fromat, Locale.CHINESE)
                : new SimpleDateFormat(fromat, Locale.ENGLISH);
        return format_format.format(date);
    }

}
