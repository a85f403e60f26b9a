package com.vivo.mobilead.antifraud.deviceid;

import java.util.UUID;

/** An error report of the module: where it came from, the app and device, and the stack trace. */
public class ReportInfo {
    private final String requestId = UUID.randomUUID().toString();
    public String source, module, sdkVersion, osVersion, model, appKey, appId, oaid, vaid, aaid, stackTrace;

    public String getRequestId() { return requestId; }
    public void setSource(String v) { source = v; }
    public void setModule(String v) { module = v; }
    public void setSdkVersion(String v) { sdkVersion = v; }
    public void setOsVersion(String v) { osVersion = v; }
    public void setModel(String v) { model = v; }
    public void setAppKey(String v) { appKey = v; }
    public void setAppId(String v) { appId = v; }
    public void setOaid(String v) { oaid = v; }
    public void setVaid(String v) { vaid = v; }
    public void setAaid(String v) { aaid = v; }
    public void setStackTrace(String v) { stackTrace = v; }
}
