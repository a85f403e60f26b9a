package ads.core;

import android.app.Activity;
import android.app.Application;

public interface AdManager2 {
    void init(Application application);
    void dispose();
    void loadAd(AdType adType);
    void showAd(final Activity activity, final int adType, boolean custom);
    boolean isReady(AdType adType);
    void closeAd(AdType adType);
}
