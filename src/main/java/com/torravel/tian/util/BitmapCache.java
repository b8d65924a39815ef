/*
 * Two static holders share bitmaps app-wide: a six-slot array and an open-ended list.
 */
package com.torravel.tian.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class BitmapCache {
    public static Bitmap[] bitmapArray = new Bitmap[6];
    public static List<Bitmap> bitmapList = new ArrayList<Bitmap>();
}
