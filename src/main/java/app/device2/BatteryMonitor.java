package app.device2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {
    public boolean charging = false;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING) ||
                (status == BatteryManager.BATTERY_STATUS_FULL);
            if (isCharging) {
                int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                boolean usbCharge = (plugType == BatteryManager.BATTERY_PLUGGED_USB);
                BatteryMonitor.this.charging = usbCharge;
            } else {
                BatteryMonitor.this.charging = false;
            }
        }
    };

    public BatteryMonitor() {}
    public static BatteryMonitor getInstance() {
        return BatteryMonitorHolder.INSTANCE;
    }

    public static class BatteryMonitorHolder {
        public static final BatteryMonitor INSTANCE = new BatteryMonitor();
    }

    public boolean isCharging() {
        return charging;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        try {
            context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            // 忽略异常
        }
    }
}
