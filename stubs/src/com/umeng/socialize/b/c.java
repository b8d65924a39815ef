// Stand-in for Umeng share's platform enum, under the name the app calls it by (com.umeng.socialize.b.c).
// Holds the platforms util/share/ShareActivity shares to.
package com.umeng.socialize.b;

public enum c {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
