/*
 * Holds fixed SharedPreferences file names and two build-time switches; as static final constants,
 * their values cannot change while the app runs.
 */
package com.torravel.tian.util;

/**
 * 应用配置：引导页等使用的配置文件名和开关
 */
public class AppConfig {
    /** SplashActivity 从这里读取 isFirstIn */
    public static final String guidePrefsName = "first_pref";
    /** SplashActivity 从这里读取 historyAppVersion */
    public static final String versionPrefsName = "company";
    public static final boolean showBeginButton = true;
    public static final boolean requireSignUp = false;
}
