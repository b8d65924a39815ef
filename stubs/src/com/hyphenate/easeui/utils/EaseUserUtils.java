// Stand-in for EaseUI's EaseUserUtils (com.hyphenate.easeui.utils.EaseUserUtils). The app uses only its
// static field `map` as a shared scratch map: recordfarming/qrcode/QRCodeHistory assigns and fills it,
// nongyouring/center/NongyouRingDetailActivity reads it (so it starts as an empty map, never null).
package com.hyphenate.easeui.utils;

import java.util.HashMap;
import java.util.Map;

public class EaseUserUtils {
    public static Map<String, Object> map = new HashMap<String, Object>();
}
