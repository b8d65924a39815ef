package com.torravel.tian.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算与资源读取
 */
public class DisplayUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** 应用资源中的字符串数组（标签页标题等） */
    public static String[] getStringArray(int resId) {
        return ApplicationController.getAppContext().getResources().getStringArray(resId);
    }
}
