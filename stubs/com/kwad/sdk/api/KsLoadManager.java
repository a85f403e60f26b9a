/* Stand-in for the Ks (kwad) ad network SDK, which cannot be had here: the called members only; it serves no ads (every load answers no fill). */
package com.kwad.sdk.api;

import java.util.List;

public class KsLoadManager {
    static final int NO_FILL = 40003;

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        listener.onRequestResult(0);
        listener.onError(NO_FILL, "no fill");
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        listener.onError(NO_FILL, "no fill");
    }
}
