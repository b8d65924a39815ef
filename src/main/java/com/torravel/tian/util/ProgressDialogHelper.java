/*
 * Wraps a CustomProgressDialog with a fixed "please wait" message. show and dismiss are guarded so
 * that dismiss does nothing when the dialog is not showing.
 */
package com.torravel.tian.util;

import android.content.Context;

import com.torravel.tian.myview.CustomProgressDialog;

public class ProgressDialogHelper {
    CustomProgressDialog dialog;
    public ProgressDialogHelper(Context context) {
        dialog = new CustomProgressDialog(context, "请稍候...");
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * flag decides whether a touch outside the dialog cancels it. The one-argument constructor
     * always uses false.
     */
    public ProgressDialogHelper(Context context,boolean flag) {
        dialog = new CustomProgressDialog(context, "请稍候...");
        dialog.setCanceledOnTouchOutside(flag);
    }
    public void show() {
        if(dialog != null) {
            dialog.show();
        }
    }
    public void dismiss() {
        if((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
