/*
 * Turns server error text into user-facing messages by substring lookup in a fixed table, and
 * shows short toasts. getErrorMessage and getDefaultErrorMessage both end in
 * getErrorMessageOrFallback with the default network message, and the context argument plays no
 * part in the lookup.
 */
package com.torravel.tian.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 错误提示：把服务器返回的异常名转换成用户能看懂的文字，并弹出提示
 */
public class ErrorMessages {
    public static final String defaultErrorMessage = "网络异常，请稍后重试";

    /**
     * Entries are checked in order and the first match wins, because contains matches anywhere in
     * the text. An error text ending in ".NoSuchUserException" returns the second entry.
     */
    private static final String[][] KNOWN = {
            {"AuthException", "密码错误"},
            {"NoSuchUserException", "该用户不存在"},
            {"UserAlreadyExistsException", "该号码已注册，请登陆"},
            {"VerifySmsCodeVerifyCodeException", "验证码错误"},
            {"UserPasswordException", "密码格式不正确"},
            {"PrincipalException", "没有权限"},
    };

    public static void showToast(String message) {
        Context context = ApplicationController.getAppContext();
        // Uses the application context, so it can toast without a live Activity; a null or empty
        // message is dropped.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** 只在界面还存活时提示 */
    public static void showToastIfActive(Context context, String message) {
        if (ActivityUtils.isActivityAlive(context) && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getErrorMessageOrFallback(String error, Context context, String fallback) {
        // A null, empty or unrecognised error all return the fallback unchanged.
        if (TextUtils.isEmpty(error)) return fallback;
        for (String[] known : KNOWN) {
            if (error.contains(known[0])) return known[1];
        }
        return fallback;
    }

    public static String getErrorMessage(String error, Context context) {
        return getErrorMessageOrFallback(error, context, defaultErrorMessage);
    }

    public static String getDefaultErrorMessage(String error, Context context) {
        return getErrorMessage(error, context);
    }
}
