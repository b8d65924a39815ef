package com.torravel.tian.util;

import android.content.Context;

/**
 * Checks text before it is sent: characters outside the Basic Multilingual Plane (emoji) can't be
 * stored by the server, so such text is refused with a toast "<title>：...".
 */
public class ContentChecker {
    /** True (and a toast is shown) when the content must not be sent. */
    public static boolean hasInvalidContent(Context context, String title, String content) {
        if (content == null) return false;
        for (int i = 0; i < content.length(); i++) {
            if (Character.isSurrogate(content.charAt(i))) {
                ErrorMessages.showToastIfActive(context, title + "：内容不能包含表情符号");
                return true;
            }
        }
        return false;
    }
}
