/*
 * Adds nothing to WBShareCallBackActivity; all of its behavior is inherited from that SDK class.
 */
package com.torravel.tian.util.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

    //新浪分享回调
}
