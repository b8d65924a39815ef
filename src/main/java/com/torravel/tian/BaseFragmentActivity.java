/*
 * Base activity that, during creation, makes the status bar translucent on KitKat or later and
 * then tints it with the green color resource through WindowStyleHelper; subclasses inherit this
 * if they call super.onCreate.
 */
package com.torravel.tian;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.torravel.tian.util.WindowStyleHelper;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * 设置状态栏的样式
     *
     */
    private void applyStatusBarStyle() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip the flag but
        // still get the tint helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        WindowStyleHelper mTintManager = new WindowStyleHelper(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.common_green_color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the window style is set before subclass onCreate code
        // continues.
        applyStatusBarStyle();
    }
}
