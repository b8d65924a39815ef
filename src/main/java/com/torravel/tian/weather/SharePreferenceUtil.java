/*
 * Reads and writes single string, boolean and long values in the app-private "basicInfo"
 * preferences file.
 */
package com.torravel.tian.weather;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 天气等基本信息的本地存储（文件 basicInfo）
 */
public class SharePreferenceUtil {
    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences("basicInfo", Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        // A missing key returns an empty string rather than null, so callers cannot tell it apart
        // from a stored empty value.
        return sp.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
