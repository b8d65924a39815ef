// Stand-in for the Umeng analytics entry point, under the name the app calls it by (com.umeng.a.c_2).
// Analytics is a service that can't be had here: every call does nothing.
// Callers: BaseActivity (b on resume, a on pause), model.UmengHelper (c with an event id).
package com.umeng.a;

import android.content.Context;

public class c_2 {

    /** Page pause (BaseActivity.onPause). Does nothing. */
    public static void a(Context context) {
    }

    /** Page resume (BaseActivity.onResume). Does nothing. */
    public static void b(Context context) {
    }

    /** Custom event with an event id (UmengHelper). Does nothing. */
    public static void c(Context context, String eventId) {
    }
}
