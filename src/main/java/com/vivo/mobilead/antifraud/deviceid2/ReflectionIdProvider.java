/*
 * Gets an identifier by reflection. A class whose name is decoded at run time is loaded and
 * created through its no-argument constructor. A decoded method taking a Context is then invoked,
 * and its result is cast to String. Any failure yields an empty string, including a missing class,
 * a missing method or a wrong return type.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import java.lang.reflect.Method;

import app.device.codec.XorDecoder;

/**
 * Main Purpose: Obtain the system ID code provided through reflection.
 */
public final class ReflectionIdProvider extends DeviceIdProvider {
    private Context context;

    public ReflectionIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Get the device ID code
     */
    @Override
    public final String getDeviceId() {
        try {
            Class<?> cls = Class.forName(XorDecoder.decodeString(new byte[] { },109));
            Object idProviderImpl = cls.newInstance();
            Method idMethod = cls.getMethod(XorDecoder.decodeString(new byte[] { },251), new Class[] { Context.class });
            return (String)idMethod.invoke(idProviderImpl, new Object[] { this.context });
        } catch (Exception exception) {
            return "";
        }
    }
}
