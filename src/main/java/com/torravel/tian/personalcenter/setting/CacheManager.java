/*
 * Measures and empties the app's internal cache directory by walking it recursively. sizeOf adds
 * up file lengths, and delete removes contents bottom-up while leaving the cache directory itself
 * in place.
 */
package com.torravel.tian.personalcenter.setting;

import android.content.Context;

import java.io.File;

/** Size and clearing of the app's cache folder (the cleared cache is shown as e.g. "1.2MB"). */
public class CacheManager {

    public static String getTotalCacheSize(Context context) {
        double kb = sizeOf(context.getCacheDir()) / 1024.0;
        // Below 1024 KB the size shows as whole kilobytes, otherwise as megabytes with one
        // decimal: 1,572,864 bytes is 1536 KB, which shows as "1.5MB".
        return kb < 1024 ? String.format("%.0fKB", kb) : String.format("%.1fMB", kb / 1024);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long size = 0;
        File[] children = f.listFiles();
        if (children != null) for (File c : children) size += sizeOf(c);
        return size;
    }

    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            delete(c);
            // The recursive call empties a subdirectory first, because File.delete removes a
            // directory only when it is empty.
            c.delete();
        }
    }
}
