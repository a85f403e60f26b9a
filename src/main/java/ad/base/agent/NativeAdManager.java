/*
 * Routes ad lifecycle events to listeners registered by callers in three public maps, as no method
 * here adds entries. Load events are keyed by the string ad id. Action events are looked up first
 * by the numeric id in actionListenersById, then by the string ad id. Every notify method does
 * nothing when no listener matches, so missing registrations fail silently. The maps are plain
 * HashMaps with no locking.
 */
package ad.base.agent;

import android.text.TextUtils;

import java.util.HashMap;

import app.assets.loader.LogUtils;
import app.core.base.SingletonBase;
import app.ads.overlay.OverlayBase;
import ad.support.crypto.text.decode.StringDecoding;
import ad.support.crypto.text.decode.TextDecoder;

public class NativeAdManager
extends SingletonBase {
    public final HashMap<Integer, AdActionListener> actionListenersById = new HashMap();
    public final HashMap<String, AdActionListener> actionListeners = new HashMap();
    public final HashMap<String, AdLoadListener> loadListeners = new HashMap();

    /**
     * Returns the instance SingletonBase.getInstance supplies for this class, so all callers share
     * the same listener maps.
     */
    public static NativeAdManager getManager() {
        return (NativeAdManager)SingletonBase.getInstance(NativeAdManager.class);
    }

    /**
     * 获取加载广告监听
     * @param info 广告信息
     */
    public final AdLoadListener findAdLoadListener(AdInfo info) {
        // A null info or an empty ad id returns null, which every caller treats as "no listener".
        if (info == null || TextUtils.isEmpty(info.getAdId())) {
            return null;
        }
        return this.loadListeners.get(info.getAdId());
    }

    /**
     * 通知加载监听
     * @param info 广告信息
     */
    public void dispatchLoadStart(AdInfo info) {
        // Passes through findAdLoadListener, so a null info or empty ad id dispatches nothing.
        AdLoadListener loadListener = this.findAdLoadListener(info);
        if (loadListener != null) {
            loadListener.onLoadFail(info);
        }
    }

    /**
     * 查找广告
     * @param adId  广告id
     */
    public OverlayBase lookupAd(String adId) {
        // Delegates entirely to AdManager2; nothing here is consulted or stored.
        return AdManager2.getManager().loadAdPlugin(adId);
    }

    /**
     * 通知原生加载结束
     * @param adId 广告id
     */
    public void notifyLoadEnd(String adId) {
        // Looks up by raw id without the empty check findAdLoadListener does, so a null adId is
        // just a missed lookup in the HashMap.
        AdLoadListener listener = this.loadListeners.get(adId);
        if (listener != null) {
            listener.onLoadEnd();
        }
    }


    /**
     * 获取操作监听
     * @param info 广告信息
     */
    public final AdActionListener findActionListener(AdInfo info) {
        if (info != null) {
            Object key;
            HashMap map;
            // The id map wins whenever it has this id, even if the string map also holds the ad
            // id. For example, with id 7 in both maps, the listener stored under 7 is returned.
            if (this.actionListenersById.size() > 0 && this.actionListenersById.containsKey(info.getId())) {
                map = this.actionListenersById;
                key = info.getId();
            } else {
                // Returns null when the string map is empty or the ad id is empty, rather than
                // querying with an empty key.
                if (this.actionListeners.size() <= 0 || TextUtils.isEmpty(info.getAdId())) {
                    return null;
                }
                map = this.actionListeners;
                key = info.getAdId();
            }
            return (AdActionListener) map.get(key);
        }
        return null;
    }

    /**
     * 移除动作监听
     * @param info 广告信息
     */
    public final void removeActionListener(AdInfo info) {
        // Only the id-keyed entry is dropped; a listener found through the string ad id stays
        // registered and will keep receiving events.
        if (info != null && this.actionListenersById.size() > 0) {
            this.actionListenersById.remove(info.getId());
        }
    }

    /**
     * 通知点击
     * @param info 广告信息
     */
    public void notifyClicked(AdInfo info) {
        AdActionListener actionListener = this.findActionListener(info);
        if (actionListener != null) {
            actionListener.onClicked(info);
        }
    }

    /**
     * 通知加载广告成功
     * @param info 广告信息
     * @param data 加载数据
     */
    public void notifyLoadSuccess(AdInfo info, NativeAdInfo data) {
        AdLoadListener listener = this.findAdLoadListener(info);
        if (listener != null) {
            listener.onLoadSuccess(info, data);
        }
    }

    /**
     * 通知显示
     * @param info 广告信息
     */
    public void notifyShown(AdInfo info) {
        AdActionListener actionListener = this.findActionListener(info);
        // The debug line is written whether or not a listener is found; the second one only when
        // it is.
        LogUtils.logDebugText(StringDecoding.decodeString(new byte[]{}, 82), StringDecoding.decodeString(new byte[]{}, 87));
        if (actionListener != null) {
            LogUtils.logDebugText(TextDecoder.decodeString(new byte[]{}, 136), TextDecoder.decodeString(new byte[]{}, 203));
            actionListener.onShown(info);
        }
    }

    public void notifyRender(AdInfo info, NativeAdInfo resp) {
        AdActionListener actionListener = this.findActionListener(info);
        if (actionListener != null) {
            actionListener.onRender(info, resp);
        }
    }

    public void notifyClosed(AdInfo info) {
        // The logged count is the size of the string-keyed map only, not of actionListenersById.
        String message = TextDecoder.decodeString(new byte[]{}, 102) + this.actionListeners.size();
        LogUtils.logDebugText(TextDecoder.decodeString(new byte[]{}, 22), message);
        AdActionListener actionListener = this.findActionListener(info);
        if (actionListener != null) {
            LogUtils.logDebugText(TextDecoder.decodeString(new byte[]{}, 29), StringDecoding.decodeString(new byte[]{}, 182));
            // The listener is removed right after this callback, so later events for the same id
            // no longer reach it unless it was also registered under the string ad id.
            actionListener.onExposed(info);
            this.removeActionListener(info);
        }
    }

    public void notifyError(AdInfo info) {
        AdActionListener actionListener = this.findActionListener(info);
        if (actionListener != null) {
            actionListener.onError(info);
        }
    }

    public static interface AdActionListener {
        public void onExposed(AdInfo info);

        public void onRender(AdInfo info, NativeAdInfo data);

        public void onShown(AdInfo info);

        public void onClicked(AdInfo info);

        public void onError(AdInfo info);
    }

    public static interface AdLoadListener {
        public void onLoadSuccess(AdInfo info, NativeAdInfo data);

        public void onLoadFail(AdInfo info);

        public void onLoadEnd();
    }

}
