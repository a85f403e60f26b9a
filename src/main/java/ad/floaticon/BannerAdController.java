package ad.floaticon;

import android.util.SparseArray;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import ad.base.agent.ViewHost;
import app.metrics.SdkCore;

/** Banner ads: loaded and shown at once into the banner container, or handed to the host's view. */
public class BannerAdController {
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();
    private final SparseArray<ViewHost> hosts = new SparseArray<>();

    public void loadBanner(AdInfo info) {
        openBanner(info, null);
    }

    public void openBanner(final AdInfo info, ViewHost host) {
        closeBanner(info);
        hosts.put(info.getSlotId(), host);
        UnifiedVivoBannerAd ad = new UnifiedVivoBannerAd(SdkCore.sharedInstance().getActivity(),
                new AdParams.Builder(info.getPosId()).build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                bannerViews.put(info.getSlotId(), view);
                info.markLoaded();
                info.notifyLoaded();
                ViewHost h = hosts.get(info.getSlotId());
                if (h != null) {
                    h.onViewAction(view, info.getType());
                } else {
                    AdManager2.getManager().addAdView(view, info.getType(), info);
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                bannerAds.remove(info.getSlotId());
                info.reportLoadError(error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow() {
                info.reportShow();
            }

            @Override
            public void onAdClick() {
                info.reportClick();
            }

            @Override
            public void onAdClose() {
                removeView(info);
                info.onAdClosed();
            }
        });
        bannerAds.put(info.getSlotId(), ad);
        ad.loadAd();
    }

    public void closeBanner(AdInfo info) {
        UnifiedVivoBannerAd ad = bannerAds.get(info.getSlotId());
        removeView(info);
        if (ad != null) {
            ad.destroy();
            bannerAds.remove(info.getSlotId());
        }
    }

    public void clearTimeOutAd(AdInfo info) {
        closeBanner(info);
    }

    private void removeView(AdInfo info) {
        View view = bannerViews.get(info.getSlotId());
        bannerViews.remove(info.getSlotId());
        hosts.remove(info.getSlotId());
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
