package com.torravel.tian.util;

/** Drops a tap that follows the previous one too closely. */
public class ClickFilter {
    private static final long INTERVAL = 500;
    private static long lastClick;

    public static boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        boolean repeat = now - lastClick < INTERVAL;
        lastClick = now;
        return repeat;
    }
}
