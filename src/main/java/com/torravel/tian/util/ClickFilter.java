package com.torravel.tian.util;

/** Tells a second tap within half a second of the previous one, so a double tap acts once. */
public class ClickFilter {
    private static long lastClickTime;

    public static boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        boolean repeat = now - lastClickTime < 500;
        lastClickTime = now;
        return repeat;
    }
}
