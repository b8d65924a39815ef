package com.torravel.tian.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Checks text before it is sent: text holding characters the server can't store (emoji, outside the basic plane)
 * is refused with a dialog titled by the caller ("发布失败", "回复失败"). True means refused.
 */
public class ContentChecker {

    public static boolean checkContent(Context context, String title, String content) {
        for (int i = 0; i < content.length(); i++) {
            if (Character.isSurrogate(content.charAt(i))) {
                new AlertDialog.Builder(context).setTitle(title).setMessage("暂不支持表情符号").setPositiveButton("确定", null).show();
                return true;
            }
        }
        return false;
    }

    public static boolean isRejected(Context context, String title, String content) { return checkContent(context, title, content); }

    public static boolean containsIllegalContent(Context context, String title, String content) { return checkContent(context, title, content); }

    public static boolean hasInvalidContent(Context context, String title, String content) { return checkContent(context, title, content); }
}
