/*
 * Wraps one third-party banner source for the union loaders: the constructor keeps the activity
 * and creates an empty FrameLayout that serves as the banner container handed to the listener. The
 * union loaders install their filter task as the extend callback, and notifyExtend forwards each
 * load response to it. When a source wins, the loader clears that callback, attaches the app
 * listener and calls notifyAdReady, which records the ready time and delivers the container.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import app.device.codec.StringDecoder;

/**
 * 聚合广告三方 banner 基类
 */
public abstract class ThirdBannerAdWrap extends BaseBannerAdWrap{


    public boolean isBidding = false;

    public IExtendCallback extendCallback;
    public Activity activity;
    public FrameLayout bannerView;

    public ThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        // The container exists from construction, so notifyAdReady reports 40218 only if
        // bannerView has later been set to null.
        bannerView = new FrameLayout(activity);
    }
    public long adReadyTime;


    public abstract void handleBidResponse(ADItemData adItemData,long duration);

    public void notifyAdReady(){
        // The time is recorded even when no listener is attached, in which case nothing else
        // happens.
        adReadyTime = System.currentTimeMillis();
        if (this.bannerAdListener != null) {
            if (bannerView != null) {
                this.bannerAdListener.onAdReady(bannerView);
            } else {
                this.bannerAdListener.onAdFailed(new VivoAdError(40218, StringDecoder.decodeString(new byte[]{}, 122)));
            }
        }
    }
    public void notifyExtend(ResponseBean bean){
        // Responses are dropped once the callback is null, as the union loaders set it for the
        // winner.
        if(extendCallback != null){
            extendCallback.onAdLoad(bean);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback){
        this.extendCallback = extendCallback;
    }



}
