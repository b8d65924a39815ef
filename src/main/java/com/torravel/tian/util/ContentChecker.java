package com.torravel.tian.util;

import android.content.Context;

/**
 * Checks a text the user is about to publish against the words the platform does not allow. A
 * refused text is told with a toast "<failTitle>：…" and the check answers true (do not send).
 */
public class ContentChecker {
    /** Words a post, question, answer or comment may not contain. */
    static final String[] FORBIDDEN_WORDS = {"赌博", "博彩", "毒品", "枪支", "代开发票", "色情", "办证"};

    public static boolean check(Context context, String failTitle, String content) {
        if (content == null) return false;
        for (String word : FORBIDDEN_WORDS) {
            if (content.contains(word)) {
                ErrorMessages.showToastIfActive(context, failTitle + "：内容含有违规词语“" + word + "”");
                return true;
            }
        }
        return false;
    }

    public static boolean checkContent(Context context, String failTitle, String content) { return check(context, failTitle, content); }

    public static boolean hasInvalidContent(Context context, String failTitle, String content) { return check(context, failTitle, content); }

    public static boolean isRejected(Context context, String failTitle, String content) { return check(context, failTitle, content); }

    public static boolean containsIllegalContent(Context context, String failTitle, String content) { return check(context, failTitle, content); }
}
