/*
 * Reads a whole text asset into a String.
 */
package com.torravel.tian.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {
    /** 读取 assets 中的文本文件，读取失败返回空字符串 */
    public static String readAsset(Context context, String fileName) {
        // try-with-resources closes the stream on both the success path and the error path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            // Decoding waits until every byte is collected, so a UTF-8 character split across two
            // 4096-byte reads still decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
