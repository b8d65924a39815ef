// Stand-in for Baidu location's client options (com.baidu.location.LocationClientOption), with the
// setters util/LocationHelper calls. The options are kept but change nothing: the stand-in client always
// reports the place its setting names (see LocationClient).
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    int scanSpan;
    boolean needAddress;
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }
}
