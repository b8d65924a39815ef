/*
 * Converts dp and sp into whole pixels for the current display and reads string arrays through the
 * application context. dp conversion is passed on to DensityUtil, and dipToPx and dp2px are other
 * names for dpToPx.
 */
package com.torravel.tian.util;

import android.content.Context;
import android.util.TypedValue;

/** Unit conversions and string arrays from the app's resources. */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) { return dpToPx(context, dp); }

    public static int dp2px(Context context, float dp) { return dpToPx(context, dp); }

    public static int spToPx(Context context, float sp) {
        // The cast truncates: at a scaled density of 1.5, 14 sp gives 21 px, and 15 sp gives 22 px
        // from 22.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) { return spToPx(context, sp); }

    public static String[] getStringArray(int resId) {
        // Needs no context argument because it takes resources from the application context.
        return ApplicationController.getAppContext().getResources().getStringArray(resId);
    }
}
