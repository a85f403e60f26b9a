package ad.floaticon;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.base.agent.AdInfo;
import ad.base.agent.ViewHost;
import app.metrics.SdkCore;

/** Interstitial ads, image or video: loaded when the game asks, shown when it opens them. */
public class InterstitialAdManager {
    private final SparseArray<UnifiedVivoInterstitialAd> ads = new SparseArray<>();
    private final SparseArray<Boolean> video = new SparseArray<>();

    public void loadAd(final AdInfo info) {
        removeAd(info);
        final boolean isVideo = info.isVideo();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(SdkCore.sharedInstance().getActivity(),
                new AdParams.Builder(info.getPosId()).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                info.markLoaded();
                info.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                ads.remove(info.getSlotId());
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
                ads.remove(info.getSlotId());
                info.onAdClosed();
            }
        });
        ads.put(info.getSlotId(), ad);
        video.put(info.getSlotId(), isVideo);
        if (isVideo) {
            ad.loadVideoAd();
        } else {
            ad.loadAd();
        }
    }

    public void showAd(AdInfo info, ViewHost host) {
        UnifiedVivoInterstitialAd ad = ads.get(info.getSlotId());
        if (ad == null || info.getState() != AdInfo.STATE_LOADED) {
            info.reportShowError("", "");
            return;
        }
        Activity activity = host != null && host.getActivity() != null ? host.getActivity() : SdkCore.sharedInstance().getActivity();
        if (Boolean.TRUE.equals(video.get(info.getSlotId()))) {
            ad.showVideoAd(activity);
        } else {
            ad.showAd();
        }
    }

    public void releaseAd(AdInfo info) {
        removeAd(info);
        info.onAdClosed();
    }

    public void removeAd(AdInfo info) {
        UnifiedVivoInterstitialAd ad = ads.get(info.getSlotId());
        if (ad != null) {
            ad.destroy();
            ads.remove(info.getSlotId());
        }
        video.remove(info.getSlotId());
    }
}
