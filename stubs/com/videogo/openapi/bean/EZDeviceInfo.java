package com.videogo.openapi.bean;

/**
 * Stand-in for the EZVIZ SDK's device details: serial, name and online status (1 online).
 */
public class EZDeviceInfo {

    private final String deviceSerial;
    private final String deviceName;
    private final int status;

    public EZDeviceInfo(String deviceSerial, String deviceName, int status) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.status = status;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getStatus() {
        return status;
    }
}
