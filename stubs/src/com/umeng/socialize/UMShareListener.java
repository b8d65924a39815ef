// Stand-in for Umeng share's share listener (com.umeng.socialize.UMShareListener), as
// util/share/ShareActivity implements it. The stand-in ShareAction only ever calls onError.
package com.umeng.socialize;

import com.umeng.socialize.b.c;

public interface UMShareListener {
    void onStart(c platform);

    void onResult(c platform);

    void onError(c platform, Throwable error);

    void onCancel(c platform);
}
