package com.vivo.mobilead.video;

import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps a video ad's listeners by request id, for the video activity that shows the ad to take up. */
public class RewardVideoCallbackManager {
    private static final RewardVideoCallbackManager INSTANCE = new RewardVideoCallbackManager();
    private final Map<String, UnifiedVivoRewardVideoAdListener> rewardCallbacks = new ConcurrentHashMap<>();
    private final Map<String, UnifiedVivoInterstitialAdListener> interstitialCallbacks = new ConcurrentHashMap<>();
    private final Map<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();
    private final Map<String, DynamicInfo> dynamicInfos = new ConcurrentHashMap<>();

    public static RewardVideoCallbackManager from() { return INSTANCE; }

    private static <T> void put(Map<String, T> map, String id, T value) { if (id != null && value != null) map.put(id, value); }

    public void putRewardVideoCallBack(String id, UnifiedVivoRewardVideoAdListener l) { put(rewardCallbacks, id, l); }
    public UnifiedVivoRewardVideoAdListener getRewardVideoCallBack(String id) { return id == null ? null : rewardCallbacks.get(id); }
    public void putInterstitialCallBack(String id, UnifiedVivoInterstitialAdListener l) { put(interstitialCallbacks, id, l); }
    public UnifiedVivoInterstitialAdListener getInterstitialCallBack(String id) { return id == null ? null : interstitialCallbacks.get(id); }
    public void putMediaListener(String id, MediaListener l) { put(mediaListeners, id, l); }
    public MediaListener getMediaListener(String id) { return id == null ? null : mediaListeners.get(id); }
    public void putDynamicInfo(String id, DynamicInfo info) { put(dynamicInfos, id, info); }
    public DynamicInfo getDynamicInfo(String id) { return id == null ? null : dynamicInfos.get(id); }

    /** Forgets everything kept for a request once its ad has closed. */
    public void remove(String id) {
        if (id == null) return;
        rewardCallbacks.remove(id);
        interstitialCallbacks.remove(id);
        mediaListeners.remove(id);
        dynamicInfos.remove(id);
    }
}
