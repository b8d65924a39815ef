// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize.UMShareAPI). BaseActivity and ShareActivity
// hand it every activity result; no share or third-party login is ever under way here, so it does nothing.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing waits for a result: does nothing. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
