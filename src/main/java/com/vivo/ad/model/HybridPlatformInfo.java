package com.vivo.ad.model;

/** The quick-app platform installed on the phone. */
public class HybridPlatformInfo {
    private int pkgVersionCode, platformVersionCode;
    private String pkgVersionName, platformVersionName;

    public int getPkgVersionCode() { return pkgVersionCode; }
    public void setPkgVersionCode(int v) { pkgVersionCode = v; }
    public String getPkgVersionName() { return pkgVersionName; }
    public void setPkgVersionName(String v) { pkgVersionName = v; }
    public int getPlatformVersionCode() { return platformVersionCode; }
    public void setPlatformVersionCode(int v) { platformVersionCode = v; }
    public String getPlatformVersionName() { return platformVersionName; }
    public void setPlatformVersionName(String v) { platformVersionName = v; }
}
