/*
 * Exposes static entry points that mostly forward to the shared AdManager2 and AdController
 * singletons, so any state lives in those objects rather than here. Several calls defer work to
 * the main thread through MainThreadUtil, while logging runs at once on the calling thread.
 * handleAdResponse cleans and parses a JSON payload, resolves a matching AdInfo when it can, and
 * posts the result to AdController. openAdActivity launches TransparentAdActivity with the ad id
 * as an extra, and getDeviceInfo reports screen size as a string map.
 */
package com.velmetro;

import android.content.Intent;
import android.os.Looper;

import com.adscreen.TransparentAdActivity;

import java.util.HashMap;
import java.util.List;

import ad.base.agent.AdController;
import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import ad.base.agent.AdSource;
import app.account.NativeAdHelper;
import app.account.callback.AdDelegate;
import app.assets.loader.AdEventReporter;
import app.assets.loader.DeviceUtils2;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.assets.loader.Pair2;
import app.metrics.SdkCore;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告门面类，集中管理所有广告请求和事件报告功能
 */
public final class AdFacade {
    public static void preloadAd(String id) {
        AdManager2.getManager().closeAdById(id);
    }
    public static void reportClick(String id) {
        AdManager2.getManager().addAdInfo(id);
    }

    public static int getAdPrice(int adType) {
        return AdManager2.getManager().getAdPriceById(adType);
    }
    public static void requestAd(String id, boolean b){
        AdManager2.getManager().updateAdState(id,b,0);
    }

    public static void requestAdWithDelay(String id, boolean b, int delay){
        AdManager2.getManager().updateAdState(id,b, delay);
    }
    /**
     * Returns 1 only when the new AdSource accepts the id and the manager accepts the request; any
     * other outcome, including an invalid id, yields 0.
     */
    public static int tryShowAd(String adId) {
        AdSource ad = new AdSource();
        if(ad.isValid(adId)){
            return AdManager2.getManager().requestAd(ad)?1:0;
        }
        return 0;
    }
    public static int isAdAllowed(String id, String priority){
        // With no delegate registered the answer is 0. Otherwise the delegate's own checkAllowed
        // result is fed back into its isAdAllowed together with the id and priority, and the
        // boolean becomes 1 or 0.
        AdDelegate delegate = NativeAdHelper.delegate;
        if (delegate != null) {
            boolean isAdAllowed = delegate.checkAllowed(id);
            return NativeAdHelper.delegate.isAdAllowed(isAdAllowed,id,priority)?1:0;
        }
        return 0;
    }
    public static void reportAdShow(String id) {
        // Ids containing the decoded marker are delayed by 100 ms and all others by 0. When the ad
        // list parses to at least one entry, the first entry's id is reported before the list is
        // shown. A null or empty list skips only the report, never the show.
        int delay = id.contains(XorDecoder.decodeString(new byte[]{}, 54)) ? 100 : 0;
        MainThreadUtil.postDelayed3(new Runnable() {
            @Override
            public void run() {
                List<AdInfo> info = AdManager2.getManager().parseAdList(id);
                if (info != null && info.size() > 0) {
                    AdEventReporter.reportIsHasAdEvent(SdkCore.sharedInstance().getContext(),info.get(0).getAdId());
                }

                AdManager2.getManager().showAdList(id);
            }
        }, delay);

    }
    public static void initAdSdk() {
        AdController.getSharedInstance().init();
    }

    public static void setAdPriority(String id,int adType) {
        AdManager2.getManager().onEvent(id,adType);
    }
    public static void setAdLayout(int i,int j){
        AdController.getSharedInstance().notifyShowState(i,j);
    }
    public static void dismissAd(String id) {
        AdManager2.getManager().onAdEmpty(id);
    }

    public static void handleAd(String id) {
        AdManager2.getManager().processAd(id);
    }


    public static void flushAds() {
        AdManager2.getManager().flushPending();
    }
    
    public static void releaseAds() {
        AdManager2.getManager().hideAdLayouts();
    }

    public static int getAdState(int adType) {
       // The same adType selects the AdInfo and is passed again to getState.
       return AdManager2.getManager().getAdInfo(adType).getState(adType);
    }

    public static int getAdCount() {
        return AdManager2.getManager().getShowState();
    }

    public static void showAd(final String id){
        // Loading is posted to the main thread, but the log lines below run immediately, so the
        // log can appear before the load starts.
        MainThreadUtil.post4(new Runnable() {
            @Override
            public void run() {

                AdController.getSharedInstance().loadAdDefault(id);
            }
        });
        String callMsg = XorDecoder.decodeString(new byte[]{}, 35) + id;
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 67), callMsg);
    }
    public static void openAdActivity(String id) {
        String logMsg = XorDecoder.decodeString(new byte[]{}, 185) + id;
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 198), logMsg);
        // The intent is built from the SDK context but started from the current activity, and it
        // carries FLAG_ACTIVITY_NEW_TASK. The id travels as an extra under a decoded key.
        Intent intent = new Intent(SdkCore.sharedInstance().getContext(),
                TransparentAdActivity.class);
        intent.putExtra(XorDecoder.decodeString(new byte[]{}, 101), id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkCore.sharedInstance().getCurrentActivity().startActivity(intent);
    }

    public static void cancelAd(String id) {
        AdManager2.getManager().refreshAd(id);

    }
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    public static void handleAdResponse(final int i, String str) {
        // Two decoded patterns are removed before logging and parsing. replaceAll treats them as
        // regular expressions, not literal text.
        String origin= str.replaceAll(
                StringDecoder.decodeString(new byte[]{}, 38), "")
                .replaceAll(
                        StringDecoder.decodeString(new byte[]{}, 34), "");
        String TAG = XorDecoder.decodeString(new byte[]{}, 108);
        String TAG3= TAG+ i+ StringDecoder.decodeString(new byte[]{}, 255)+origin;
        String TAG2= XorDecoder.decodeString(new byte[]{}, 118);
        LogUtils.logDebugText(TAG2, TAG3);
        AdInfo adInfo;
        try {
            // The lookup happens only when the parsed object has the checked key. The id then
            // comes from Integer.valueOf on another key's string, so a non-numeric value raises
            // NumberFormatException, which this catch does not cover. Malformed JSON leaves adInfo
            // null.
            final JSONObject jsonObject = new JSONObject(origin);
            if (jsonObject.has(StringDecoder.decodeString(new byte[]{}, 255))) {
                adInfo = AdManager2.getManager().getAdInfo(Integer.valueOf(jsonObject.getString(
                        XorDecoder.decodeString(new byte[]{}, 32))));
            } else {
                adInfo = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            adInfo = null;
        }
        // A resolved AdInfo is re-serialised with toJson; otherwise the cleaned input string is
        // forwarded and the AdInfo argument is null.
        String json = adInfo != null ? adInfo.toJson() : origin;
        AdController.getSharedInstance().postAdSlotUpdate(i,json,adInfo);
    }
    public static void ignoreEvent(int  Id) {}

    public static HashMap<String, String> getDeviceInfo() {
        // The pair's first and second values are stored as decimal strings under two decoded keys.
        Pair2 screenSize = DeviceUtils2.getScreenSize(SdkCore.sharedInstance().getContext());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decodeString(new byte[]{}, 228), String.valueOf(screenSize.getFirst()));
        params.put(XorDecoder.decodeString(new byte[]{}, 155), String.valueOf(screenSize.getSecond()));
        return params;
    }
    public static void onEvent(String id, String str) {}
}
