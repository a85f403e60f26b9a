package com.device;

/** The device values under the name these callers use; they stand on com.deviceinfo.DeviceInfoHelper. */
public class DeviceInfoHelper extends com.deviceinfo.DeviceInfoHelper {
}
