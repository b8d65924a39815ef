/*
 * A dialog with the given or default theme that shows the custom_progress_dialog layout centered
 * on screen. The message string is accepted but not shown.
 */
package com.torravel.tian.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.torravel.tian.R;

/**
 * 自定义进度对话框
 */
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context, String strMessage) {
        this(context, R.style.CustomProgressDialog, strMessage);
    }

    public CustomProgressDialog(Context context, int theme, String strMessage) {
        super(context, theme);
        this.setContentView(R.layout.custom_progress_dialog);
        // Sets gravity on the window's attribute object directly, which centers the dialog window.
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
