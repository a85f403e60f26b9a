package app.device2;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class DeviceInfo2 {
    public DeviceInfo2() {}

    public static DeviceInfo2 getInstance() {
        return DeviceInfoHolder.INSTANCE;
    }

    public static class DeviceInfoHolder {
        public static DeviceInfo2 INSTANCE = new DeviceInfo2();
    }

    public static boolean isCharging() {
        return BatteryMonitor.getInstance().isCharging();
    }

    public static boolean isAdbEnabled(Context context) {
        int value = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        return value > 0;
    }

    // True when an active interface with addresses has one of the matched names
    public static boolean isNetworkConnected() {
        boolean result = false;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.isUp() || networkInterface.getInterfaceAddresses().size() == 0) {
                    continue;
                }
                String name = networkInterface.getName();
                String clearText = "";
                if (clearText.equals(name) || clearText.equals(name)) {
                    result = true;
                    break;
                }
            }
        } catch (SocketException e) {
            // 忽略异常
        }
        return result;
    }

    public static boolean isDevelopmentEnabled(Context context) {
        int value = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        return (value > 0);
    }

    public void registerBatteryMonitor(Context context) {
        BatteryMonitor.getInstance().register(context);
    }
}
