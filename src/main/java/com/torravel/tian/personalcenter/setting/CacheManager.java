package com.torravel.tian.personalcenter.setting;

import android.content.Context;

import java.io.File;

/** The size of the app's cache folders, and clearing them. */
public class CacheManager {

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        if (size < 1024 * 1024) return (size / 1024) + "KB";
        return String.format("%.2fMB", size / (1024.0 * 1024.0));
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File dir) {
        if (dir == null || !dir.exists()) return 0;
        if (dir.isFile()) return dir.length();
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) size += folderSize(f);
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteContents(f);
            f.delete();
        }
    }
}
