// Stand-in for the repackaged video library's cache sink: writes into a cache, in files of at most maxFileSize bytes.
package com.vivo.google.android.exoplayer3.upstream.cache;

public class CacheDataSink {
    final SimpleCache cache;
    final long maxFileSize;

    public CacheDataSink(SimpleCache cache, long maxFileSize) {
        this.cache = cache;
        this.maxFileSize = maxFileSize;
    }
}
