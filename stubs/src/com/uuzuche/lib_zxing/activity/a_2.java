// Stand-in for the QR scanner library's helper class, under the name the app calls it by
// (com.uuzuche.lib_zxing.activity.a_2), as farmguard/AddFarmLandGuardDeviceByScanActivity uses it:
// a(fragment, layoutId) sets the layout the CaptureFragment shows, and a_3 is the scan listener
// (a(bitmap, text, type) for a decoded code, a() for a picture with no code in it).
// How a scan happens here (a picture file decoded with ZXing): see CaptureFragment.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class a_2 {

    /** The scan listener: a(bitmap, text, type) on a decoded code, a() when the picture holds none. */
    public interface a_3 {
        void a(Bitmap bitmap, String result, int type);

        void a();
    }

    /** Sets the layout the fragment shows (before it is added). */
    public static void a(CaptureFragment fragment, int layoutId) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            args.putInt(CaptureFragment.ARG_LAYOUT, layoutId);
            fragment.setArguments(args);
        } else {
            args.putInt(CaptureFragment.ARG_LAYOUT, layoutId);
        }
    }
}
