/*
 * Two Android checks: whether a context can still show UI, and whether the device runs Android 7.0
 * (API 24) or later.
 */
package com.torravel.tian.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityUtils {
    /** 非 Activity 的 context 视为存活；Activity 在结束或销毁后不再存活 */
    public static boolean isActivityAlive(Context context) {
        if (context == null) return false;
        if (!(context instanceof Activity)) return true;
        Activity activity = (Activity) context;
        // isFinishing turns true as soon as finish() is called, but isDestroyed only after
        // onDestroy, so both are checked.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
