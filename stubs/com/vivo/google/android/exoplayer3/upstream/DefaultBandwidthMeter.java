// Stand-in for the repackaged video library's bandwidth meter: counts the bytes moved and the time spent.
package com.vivo.google.android.exoplayer3.upstream;

public class DefaultBandwidthMeter {
    private long bytes;
    private long millis;

    public synchronized void onTransferred(long byteCount, long elapsedMillis) {
        bytes += byteCount;
        millis += elapsedMillis;
    }

    // bits per second, or -1 before any transfer
    public synchronized long getBitrateEstimate() {
        return millis == 0 ? -1 : bytes * 8000 / millis;
    }
}
