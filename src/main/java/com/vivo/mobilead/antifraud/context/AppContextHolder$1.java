package com.vivo.mobilead.antifraud.context;

/** The device id the server gave in this process, kept in memory. */
public class AppContextHolder$1 {
    public static volatile String gettedDeviceIdCache;
}
