package com.vivo.mobilead.model;

/** What the app lets the SDK read; the app overrides what it refuses. Everything is allowed unless overridden. */
public abstract class VCustomController {
    public boolean isCanUseLocation() { return true; }
    public VLocation getLocation() { return null; }
    public boolean isCanUsePhoneState() { return true; }
    public String getImei() { return null; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUseWriteExternal() { return true; }
    public boolean isCanPersonalRecommend() { return true; }
    public boolean isCanUseApplist() { return true; }
    public boolean isCanUseImsi() { return true; }
}
