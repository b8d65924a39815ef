/*
 * Holds a shared default delay of half a second, in milliseconds.
 */
package com.torravel.tian.util;

public class TimingConstants {
    public static final int defaultDelayMillis = 500;
}
