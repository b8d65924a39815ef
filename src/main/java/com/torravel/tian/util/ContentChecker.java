package com.torravel.tian.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Checks a text before it is sent. */
public class ContentChecker {
    /** True (with a toast starting with failText) when the text must not be sent: it is blank. */
    public static boolean checkContent(Context context, String failText, String content) {
        if (content == null || TextUtils.isEmpty(content.trim())) {
            Toast.makeText(context, failText + "，内容不能为空", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
