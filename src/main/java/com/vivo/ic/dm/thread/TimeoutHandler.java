/*
 * A Handler that quits its own thread after 10 seconds with nothing left to do. sendMessageAtTime
 * records the latest due time of any non-release message and cancels a pending release. After each
 * dispatched message, scheduleRelease queues a release only once that latest due time has passed.
 * Handling the release asks ThreadManager to remove this handler, which quits the looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class TimeoutHandler extends Handler {
    private static final int idleTimeoutMs = 10 * 1000;
    private static final int releaseWhat = -27;
    private static final boolean debugEnabled = true;
    private static final String tag = null;
    private final String key;
    private long lastScheduledTime = -1;
    private boolean released = false;

    public TimeoutHandler(String name, Looper looper) {
        super(looper);
        key = name;
        log(XorDecoder.decodeString(new byte[]{},100));
    }

    private void scheduleRelease() {
        if (released)
            return;

        // Example: a message posted at uptime 1000 with a 5000 ms delay sets lastScheduledTime to
        // 6000. A message dispatched at 2000 gives diff -4000 and schedules nothing; after the
        // 6000 message runs, diff is at least 0 and a release is due at 16000.
        long diff = SystemClock.uptimeMillis() - lastScheduledTime;
        log(XorDecoder.decodeString(new byte[]{},133) + diff + StringDecoder.decodeString(new byte[]{},157));
        if (diff >= 0) {
            removeMessages(releaseWhat);
            sendEmptyMessageDelayed(releaseWhat, idleTimeoutMs);
        }
    }

    @Override
    public void dispatchMessage(Message m) {
        log(XorDecoder.decodeString(new byte[]{},133) + m.what);
        super.dispatchMessage(m);
        scheduleRelease();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder.decodeString(new byte[]{},150) + msg.what);
        if (msg.what == releaseWhat) {
            ThreadManager.getInstance().removeHandler(key);
            removeMessages(releaseWhat);
            // Setting released makes the scheduleRelease call that follows this dispatch return at
            // once, so no further release is queued.
            released = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long when) {
        log(XorDecoder.decodeString(new byte[]{},22) + msg.what);

        // Any later non-release message cancels the pending release
        if ((msg.what != releaseWhat) && (lastScheduledTime < when)) {
            lastScheduledTime = when;
            removeMessages(releaseWhat);
        }

        return super.sendMessageAtTime(msg, when);
    }

    private void log(String msg) {
        String text = this.key  +  XorDecoder.decodeString(new byte[]{},91) + msg;
           VLog.d(XorDecoder.decodeString(new byte[]{},14), text);
    }

}
