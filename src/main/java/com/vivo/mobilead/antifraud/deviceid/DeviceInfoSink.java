package com.vivo.mobilead.antifraud.deviceid;

/** Takes the device id as each of DeviceIdentifier's stores holds it. */
public interface DeviceInfoSink {
    void setProcessValue(String v);
    void setFileValue(String v);
    void setBuildPropValue(String v);
    void setListValue(String v);
    void setPackageValue(String v);
    void setExternalFileValue(String v);
    void setFallbackValue(String v);
}
