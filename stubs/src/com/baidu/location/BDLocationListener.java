// Stand-in for Baidu location's listener (com.baidu.location.BDLocationListener), as
// util/LocationHelper.BaiduLocationReceiver implements it.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
