/*
 * Builds AlertDialog, DatePickerDialog and ProgressDialog instances without showing them, and adds
 * or removes DialogFragments by tag through the support FragmentManager. The two builders that
 * take a button array share one rule: flags[0], flags[1] and flags[2] become the positive, neutral
 * and negative buttons, each paired with the listener at the same index.
 */
package com.torravel.tian.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.Calendar;

public class DialogUtil {

    /**
     * flags must be non-null. Entries past the third are ignored, and an empty array gives a
     * dialog with no buttons.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String content,
            String[] flags, DialogInterface.OnClickListener... listeners) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        if (title != null) {
            dialogBuilder.setTitle(title);
        }

        if (content != null) {
            dialogBuilder.setMessage(content);
        }

        if (flags.length > 0) {
            // A missing listener leaves the button with null, so tapping it just closes the
            // dialog.
            if (listeners == null || listeners.length < 1) {
                dialogBuilder.setPositiveButton(flags[0], null);
            } else {
                dialogBuilder.setPositiveButton(flags[0], listeners[0]);
            }
        }

        if (flags.length > 1) {
            if (listeners == null || listeners.length < 2) {
                dialogBuilder.setNeutralButton(flags[1], null);
            } else {
                dialogBuilder.setNeutralButton(flags[1], listeners[1]);
            }
        }

        if (flags.length > 2) {
            if (listeners == null || listeners.length < 3) {
                dialogBuilder.setNegativeButton(flags[2], null);
            } else {
                dialogBuilder.setNegativeButton(flags[2], listeners[2]);
            }
        }

        return dialogBuilder.create();
    }

    /**
     * msg becomes the title and content becomes the body. The single button sits in the negative
     * slot and only closes the dialog.
     */
    public static AlertDialog createSimpleAlertDialog(Context ctx, String content, String msg,
            String okBtnText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setIcon(android.R.drawable.ic_menu_more);

        builder.setTitle(msg);
        builder.setMessage(content);
        builder.setNegativeButton(okBtnText, null);

        return builder.create();
    }

    public static DatePickerDialog createDatePickerDialog(Context ctx,
            DatePickerDialog.OnDateSetListener listener) {
        // 判断日期
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which is also what DatePickerDialog expects, so the
        // value is passed unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens preset to today's date in the default time zone.
        return new DatePickerDialog(ctx, listener, year, month, day);
    }

    public static AlertDialog createCustomViewDialog(Context context, String title, String[] flags,
            View customView, DialogInterface.OnClickListener... listeners) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        if (title != null) {
            dialogBuilder.setTitle(title);
        }

        // customView takes the place of a message, and the buttons follow the same index rule as
        // createAlertDialog.
        dialogBuilder.setView(customView);

        if (flags.length > 0) {
            if (listeners == null || listeners.length < 1) {
                dialogBuilder.setPositiveButton(flags[0], null);
            } else {
                dialogBuilder.setPositiveButton(flags[0], listeners[0]);
            }
        }

        if (flags.length > 1) {
            if (listeners == null || listeners.length < 2) {
                dialogBuilder.setNeutralButton(flags[1], null);
            } else {
                dialogBuilder.setNeutralButton(flags[1], listeners[1]);
            }
        }

        if (flags.length > 2) {
            if (listeners == null || listeners.length < 3) {
                dialogBuilder.setNegativeButton(flags[2], null);
            } else {
                dialogBuilder.setNegativeButton(flags[2], listeners[2]);
            }
        }

        return dialogBuilder.create();
    }

    public static void showDialogFragment(final FragmentManager fs,
            final DialogFragment dialog, final String tag) {
        try {
            final FragmentTransaction ft = fs.beginTransaction();
            // Any fragment already under this tag is removed in the same transaction, so the new
            // dialog replaces it rather than stacking on top.
            Fragment prev = fs.findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(dialog, tag);
            // Allowing state loss avoids the exception thrown after onSaveInstanceState. Any other
            // failure is swallowed and no dialog appears.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public static void dismissDialogFragment(final FragmentManager fs, final String tag) {
            // There is no try block here, so FragmentManager errors reach the caller. Nothing is
            // committed when no fragment has the tag.
            final FragmentTransaction ft = fs.beginTransaction();
            Fragment prev = fs.findFragmentByTag(tag);
            if (prev != null) {
                ft.remove(prev);
                ft.commitAllowingStateLoss();
            }

    }

    public static ProgressDialog createProgressDialog(Context ctx, String msg) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        dialog.setIndeterminate(false);
        // Back presses and outside taps can't cancel it, so the caller must dismiss it.
        dialog.setCancelable(false);

        return dialog;
    }
}
