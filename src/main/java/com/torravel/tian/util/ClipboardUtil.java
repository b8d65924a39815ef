/*
 * Copies plain text to the system clipboard and then shows a confirmation toast, but only while
 * the context is still alive.
 */
package com.torravel.tian.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Puts a text on the system clipboard and says so. */
public class ClipboardUtil {
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, nothing is copied and no toast is shown.
        if (cm == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ErrorMessages.showToastIfActive(context, "已复制");
    }

    public static void copyToClipboard(Context context, String text) { copyText(context, text); }
}
