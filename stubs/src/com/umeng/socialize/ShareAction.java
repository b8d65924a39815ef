// Stand-in for Umeng share's ShareAction (com.umeng.socialize.ShareAction), as util/share/ShareActivity
// builds it: new ShareAction(activity).setPlatform(p).setCallback(l).withMedia(web).share().
// Sharing to QQ, WeChat or Weibo can't happen here (no share service or client apps): share() reports so
// by calling the callback's onError(platform, UnsupportedOperationException("sharing is unavailable ..."))
// on the main looper. Nothing else is called (no onStart, onResult or onCancel).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.b.c;
import com.umeng.socialize.media.i;

public class ShareAction {
    private final Activity activity;
    private c platform;
    private UMShareListener listener;
    private i media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(c platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(i media) {
        this.media = media;
        return this;
    }

    public void share() {
        final UMShareListener l = listener;
        final c p = platform;
        if (l == null) {
            return;
        }
        final Throwable error = new UnsupportedOperationException(
                "sharing is unavailable: no share service in this build (platform " + p + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(p, error);
            }
        });
    }
}
