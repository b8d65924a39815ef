package com.torravel.tian.util;

/** Tells a repeated tap (within half a second of the last one) from a new one. */
public class ClickFilter {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True when the previous tap came less than half a second ago; every call counts as a tap. */
    public static synchronized boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        boolean repeat = now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return repeat;
    }
}
