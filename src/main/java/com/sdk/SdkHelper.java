package com.sdk;

import android.content.Context;

import com.device.DeviceInfoHelper;

import sdk.framework.base.common.util.DataUtil;
import sdk.framework.base.core.runtime.SdkRuntime;

public class SdkHelper {
    public static Context getContext() {

        return SdkRuntime.getInstance().getContext();
    }

    public static String getData(String data) {

        String value = DataUtil.getData(SdkRuntime.getInstance().getContext(), data);
        return value;
    }

    public static void init(String libName) {
        System.loadLibrary(libName);
    }

    public static String getPid() {
        return DeviceInfoHelper.getDeviceIdentifier();
    }
}
