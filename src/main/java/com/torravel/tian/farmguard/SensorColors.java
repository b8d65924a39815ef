package com.torravel.tian.farmguard;

import android.graphics.Color;

/**
 * The chart line colour of the device at a position in the history screen's device strip; the
 * colours repeat after the last.
 */
public class SensorColors {
    private static final int[] COLORS = {
            Color.parseColor("#FFD54F"), Color.parseColor("#4FC3F7"), Color.parseColor("#AED581"),
            Color.parseColor("#FF8A65"), Color.parseColor("#BA68C8"), Color.parseColor("#4DB6AC")};

    public static int getColor(int position) {
        return COLORS[Math.abs(position) % COLORS.length];
    }
}
