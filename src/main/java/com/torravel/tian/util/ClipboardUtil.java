package com.torravel.tian.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/** Copies text to the clipboard. */
public class ClipboardUtil {
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Context context, String text) {
        copyText(context, text);
    }
}
