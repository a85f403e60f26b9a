package ad.floaticon;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.base.agent.AdInfo;
import ad.base.agent.ViewHost;
import app.metrics.SdkCore;

/** Rewarded videos: the reward reaches the game when the SDK verifies it, then the close. */
public class RewardVideoManager {
    private final SparseArray<UnifiedVivoRewardVideoAd> ads = new SparseArray<>();
    // True while a video plays: back is kept from the game then
    private boolean playing;

    public void loadAd(final AdInfo info) {
        removeAd(info);
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(SdkCore.sharedInstance().getActivity(),
                new AdParams.Builder(info.getPosId()).build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                info.markLoaded();
                info.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                playing = false;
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
                playing = false;
                ads.remove(info.getSlotId());
                info.onAdClosed();
            }

            @Override
            public void onRewardVerify() {
                info.reportEvent(AdInfo.AdEvent.REWARD.name(), "");
            }
        });
        ads.put(info.getSlotId(), ad);
        ad.loadAd();
    }

    public void showAd(AdInfo info, ViewHost host) {
        UnifiedVivoRewardVideoAd ad = ads.get(info.getSlotId());
        if (ad == null || info.getState() != AdInfo.STATE_LOADED) {
            info.reportShowError("", "");
            return;
        }
        Activity activity = host != null && host.getActivity() != null ? host.getActivity() : SdkCore.sharedInstance().getActivity();
        playing = true;
        ad.showAd(activity);
    }

    public boolean isRewardable() {
        return playing;
    }

    public void finishAd(AdInfo info) {
        removeAd(info);
        info.onAdClosed();
    }

    public void removeAd(AdInfo info) {
        UnifiedVivoRewardVideoAd ad = ads.get(info.getSlotId());
        if (ad != null) {
            ad.destroy();
            ads.remove(info.getSlotId());
        }
    }

    // Called when the game pauses; the loaded videos stay for its return
    public void release() {
    }

    public void onResume() {
    }
}
