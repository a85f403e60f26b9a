/*
 * Tracks app usage time as a shared singleton. init loads the first-ever start time from
 * MmkvPrefs, or stores the current time when none is saved. It then records the current time and
 * marks a session start. init must run before the getters; otherwise they measure from the epoch,
 * since the fields default to 0.
 */
package app.assets.loader;

import app.core.base.SingletonBase;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UsageTimer extends SingletonBase {
    public long startMillis;  // 首次记录的开始时间
    public long sessionStartMillis;  // 记录时间戳

    public static UsageTimer sharedInstance() {
        return (UsageTimer) SingletonBase.getInstance(UsageTimer.class);
    }

    public void init() {
        long currentTimeMillis = System.currentTimeMillis();

        //获取之前第一次的开始时间
        startMillis = MmkvPrefs.getLong(StringDecoder.decodeString(new byte[]{}, 54), 0L);
        // A stored 0 is treated as no record, so the current time is stored instead.
        if (0 == startMillis) {
            MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 112), currentTimeMillis);
            startMillis = currentTimeMillis;
        }

        long savedTimestamp = MmkvPrefs.getLong(XorDecoder.decodeString(new byte[]{}, 54), 0L);
        boolean noSavedTimestamp = 0 == savedTimestamp;

        MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 227), currentTimeMillis);

        this.sessionStartMillis = currentTimeMillis;
    }

    // 获取从第一次记录开始经过的时间(毫秒)
    public long getElapsedMillis() {
        long nowTimestamp = System.currentTimeMillis();
        // A clock set back before the start yields 0 rather than a negative value.
        return (nowTimestamp > startMillis) ?
                (nowTimestamp - startMillis) : 0;
    }

    // 获取从本次 init 开始经过的时间(秒)
    public int getSessionSeconds() {
        long sessionElapsedTime = 0;
        long nowTimestamp = System.currentTimeMillis();
        if (nowTimestamp > sessionStartMillis)
            sessionElapsedTime = nowTimestamp - sessionStartMillis;
        // Whole seconds, truncated; e.g. 2,999 ms gives 2.
        int sessionSeconds = (int) (sessionElapsedTime / 1000); // 转换为秒
        return sessionSeconds;
    }
}
