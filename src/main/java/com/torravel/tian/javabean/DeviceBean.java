package com.torravel.tian.javabean;

/**
 * A bound device in the history screen's device strip (device / get-user-device-list).
 */
public class DeviceBean {
    private long userDeviceId;
    private String deviceName;
    private String deviceQrCode;

    public long getUserDeviceId() {
        return userDeviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceQrCode() {
        return deviceQrCode;
    }
}
