package com.torravel.tian.util;

/**
 * 防止连续点击：距上次被放行的点击不足 MIN_INTERVAL 毫秒的点击视为重复
 */
public class ClickFilter {
    public static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) return true;
        lastClickTime = now;
        return false;
    }
}
