/* Part of the stand-in for the video proxy cache library the ad SDK names (see VideoProxyCacheServer). */
package com.vivo.mobilead.videoproxy;

import java.io.File;

/** Told how much of a video is in the cache, and what the video's source is. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);

    void onSourceInfo(SourceInfo sourceInfo);
}
