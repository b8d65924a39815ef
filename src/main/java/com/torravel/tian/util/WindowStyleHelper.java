/*
 * Colours the activity's status bar, but only after setStatusBarTintEnabled(true) has been called.
 */
package com.torravel.tian.util;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏着色
 */
public class WindowStyleHelper {
    private final Activity activity;
    private boolean tintEnabled;

    public WindowStyleHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
    }

    public void setStatusBarTintResource(int res) {
        // Window.setStatusBarColor exists only from API 21, so on older systems, or while
        // disabled, the call does nothing.
        if (tintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(res));
        }
    }
}
