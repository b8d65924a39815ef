// Stand-in for Umeng share's image media, under the name the app calls it by (com.umeng.socialize.media.f):
// new f(context, imageUrl) in util/share/ShareActivity. Only holds the address.
package com.umeng.socialize.media;

import android.content.Context;

public class f {
    private final String imageUrl;

    public f(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
