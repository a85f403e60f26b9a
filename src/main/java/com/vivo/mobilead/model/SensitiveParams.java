package com.vivo.mobilead.model;

/** The device values read once and kept: ids, network, location, user agent. */
public class SensitiveParams {
    private String imei, mac, ip, carrier, mncmcc, location, androidId, oaid, vaid, ua;
    private int oaidStatus;

    public String getImei() { return imei; }
    public void setImei(String v) { imei = v; }
    public String getMac() { return mac; }
    public void setMac(String v) { mac = v; }
    public String getIp() { return ip; }
    public void setIp(String v) { ip = v; }
    public String getCarrier() { return carrier; }
    public void setCarrier(String v) { carrier = v; }
    public String getMncmcc() { return mncmcc; }
    public void setMncmcc(String v) { mncmcc = v; }
    public String getLocation() { return location; }
    public void setLocation(String v) { location = v; }
    public String getAndroidId() { return androidId; }
    public void setAndroidId(String v) { androidId = v; }
    public String getOaid() { return oaid; }
    public void setOaid(String v) { oaid = v; }
    public String getVaid() { return vaid; }
    public void setVaid(String v) { vaid = v; }
    public int getOaidStatus() { return oaidStatus; }
    public void setOaidStatus(int v) { oaidStatus = v; }
    public String getUa() { return ua; }
    public void setUa(String v) { ua = v; }
}
