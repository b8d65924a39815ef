/*
 * Static fields pass image bytes and a pending path between callers.
 */
package com.torravel.tian.util;

public class ImageData {
    public static byte[] imageBytes;
    public static String pendingPath = "";
    public static byte[] rawBytes;
    public static byte[] thumbnailBytes;
}
