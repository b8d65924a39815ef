// Stand-in for Umeng share's Weibo callback activity (com.umeng.socialize.media.WBShareCallBackActivity),
// which util/share/WBShareActivity extends without members. No Weibo share ever calls back here: the
// activity just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
