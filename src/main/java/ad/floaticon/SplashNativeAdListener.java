package ad.floaticon;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.base.agent.AdInfo;
import app.assets.loader.Pair2;

/** Native express ad of the splash controller: keeps the loaded view for its ad and reports the ad's events. */
public class SplashNativeAdListener implements UnifiedVivoNativeExpressAdListener {
    private final VivoSplashAdController controller;
    private final AdInfo adInfo;
    private final Pair2 size;

    public SplashNativeAdListener(VivoSplashAdController controller, AdInfo adInfo, Pair2 size) {
        this.controller = controller;
        this.adInfo = adInfo;
        this.size = size;
    }

    @Override
    public void onAdReady(VivoNativeExpressView ad) {
        int id = adInfo.getId();
        controller.mSizes.put(id, size);
        if (id == -1) {
            // The app's own splash (no game ad behind it) shows as soon as it is loaded
            controller.splashView = ad;
            controller.openSplash(adInfo, null);
        } else {
            controller.mNativeViews.put(id, ad);
            adInfo.markLoaded();
            adInfo.notifyLoaded();
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        if (adInfo.getId() == -1) {
            AdInfo.reportEvent(adInfo.getPosId(), AdInfo.AdEvent.EVENT_ERROR, adInfo.getPosId());
        } else {
            adInfo.reportLoadError(error.getCode() + "", error.getMsg());
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView ad) {
        controller.showingView = ad;
    }

    @Override
    public void onAdClick(VivoNativeExpressView ad) {
        controller.lastClickId = adInfo.getId();
        if (adInfo.getId() != -1) {
            adInfo.reportClick();
        } else {
            AdInfo.reportEvent(adInfo.getPosId(), AdInfo.AdEvent.CLICK, adInfo.getPosId());
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView ad) {
        controller.closeSplash(adInfo);
    }
}
