package com.torravel.tian.util;

/** Drops a tap that follows the previous one too quickly (a double tap on a row). */
public class ClickFilter {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClick;

    /** True when the previous accepted tap was less than half a second ago. */
    public static boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < MIN_INTERVAL_MS) return true;
        lastClick = now;
        return false;
    }
}
