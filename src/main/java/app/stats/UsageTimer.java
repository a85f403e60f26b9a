/*
 * Measures time between a start mark and later checkpoints in whole seconds, adding it to running
 * totals, some persisted in MmkvPrefs. markStart comes first. accumulateDuration, also reached
 * through onStop, then adds the elapsed seconds and restarts the interval. The daily and recent
 * totals grow only when isToday or isWithinLastDay allows.
 */
package app.stats;

import com.device.DeviceInfoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.assets.loader.MmkvPrefs;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UsageTimer {

    public long startTime;
    public long totalTime;
    public long todayTime;

    public long accumulatedTime;

    public long recentTime;

    // 开始计时
    public void markStart() {
        this.startTime = DeviceInfoHelper.getElapsedRealtime();
    }

    public void onStop() {
        accumulateDuration();
    }

    public void accumulateDuration() {
        // 当记录了启动时间
        long endTime;
        // startTime stays 0 until markStart runs, so earlier calls record nothing.
        if (startTime > 0) {
            endTime = DeviceInfoHelper.getElapsedRealtime();
            // Integer division drops the remainder: 2500 ms gives 2 s, while 900 ms gives 0 and
            // adds nothing.
            long delta = (endTime - startTime) / 1000;

            if (delta > 0) {
                totalTime += delta;
                MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 200), (accumulatedTime += delta));
                if (isToday()) {
                    todayTime += delta;
                    MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 131), todayTime);
                }

                if (isWithinLastDay()) {
                    recentTime += delta;
                    MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 175), recentTime);
                }
            }
            // Restarts the interval even when delta was 0, so those dropped milliseconds are not
            // carried forward.
            startTime = DeviceInfoHelper.getElapsedRealtime();
        }
    }

    public boolean isToday() {
        String currentDate = MmkvPrefs.getString(XorDecoder.decodeString(new byte[]{}, 77), "");
        return currentDate.equals(getCurrentDate());
    }

    public final String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(XorDecoder.decodeString(new byte[]{}, 134), Locale.CHINA);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public boolean isWithinLastDay() {
        long startTime = MmkvPrefs.getLong(XorDecoder.decodeString(new byte[]{}, 215), 0);
        long delta = System.currentTimeMillis() - startTime;
        // 24*60*60*1000 = 86,400,000 ms; with no stored timestamp the default 0 makes delta the
        // whole current epoch time, so this returns false.
        return delta > 0 && delta <= 24 * 60 * 60 * 1000;
    }

    public void onStartHook() {
    }

    public void onEndHook() {
    }
}
