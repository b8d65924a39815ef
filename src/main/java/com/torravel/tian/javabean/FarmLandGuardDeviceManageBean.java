package com.torravel.tian.javabean;

/**
 * A bound device as the device-management list shows it (device / get-user-device-list).
 */
public class FarmLandGuardDeviceManageBean {
    private String deviceName;
    private String deviceQrCode;
    private long createDate; // 添加时间（毫秒）
    private int status; // 1 绑定, 0 解绑

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceQrCode() {
        return deviceQrCode;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }
}
