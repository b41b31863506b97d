package com.hikvision.cloud.sdk.core;

/**
 * Stand-in for the cloud SDK's intercom call details, filled from the script's JSON.
 */
public class TalkCallInfo {

    private String deviceSerial;
    private int channelNo;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
