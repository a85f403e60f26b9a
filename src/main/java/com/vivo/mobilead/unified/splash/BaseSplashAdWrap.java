package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.JumpUtil;

public abstract class BaseSplashAdWrap extends BaseAdWrap {

    public Activity activity;
    public UnifiedVivoSplashAdListener splashAdListener;
    public SplashAdView splashAdView;
    public long showTime;
    /** the position asked for, as the network that loads it knows it */
    public String vivoPosID;

    public BaseSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        this.vivoPosID = adParams.getPositionId();
    }

    @Override
    public void loadAd() {
        loadAd(1, 1, -1, true);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public String getReportAdType() {
        return "2";
    }

    @Override
    public long getFetchAdTimeout() {
        return adParams.getFetchTimeout();
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);
        splashAdView = new SplashAdView(activity, adParams);
        splashAdView.setSplashClickListener(clickListener);
        splashAdView.render(adItemData, adParams.getSourceAppend());
        notifySuccess();
    }

    public void notifySuccess() {
        if (splashAdListener != null) {
            notifyAdReady();
        }
    }

    public void notifyAdReady() {
        if (splashAdListener == null) {
            return;
        }
        if (splashAdView != null) {
            splashAdView.showSkipView();
            splashAdListener.onAdReady(splashAdView);
            showTime = System.currentTimeMillis();
        } else {
            splashAdListener.onAdFailed(new VivoAdError(40218, ""));
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    private void onClick(ADItemData itemData, Analysis analysis) {
        if (analysis != null) {
            analysis.setSourceAppend(adParams.getSourceAppend())
                    .setAdType(getReportAdType())
                    .setBackUrlInfo(adParams.getBackUrlInfo())
                    .setRenderType(renderType);
            JumpUtil.dealClick(activity, itemData, analysis);
        }
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    private final SplashClickListener clickListener = new SplashClickListener() {
        @Override
        public void btnClick(ADItemData itemData, Analysis analysis) {
            onClick(itemData, analysis);
        }

        @Override
        public void fiveClick(ADItemData itemData, Analysis analysis, boolean isFiveElement) {
            onClick(itemData, analysis);
        }

        @Override
        public void onWipeClick(ADItemData itemData, Analysis analysis) {
            onClick(itemData, analysis);
        }

        @Override
        public void onShake(Analysis analysis) {
            onClick(adItemData, analysis);
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            onClick(adItemData, analysis);
        }

        @Override
        public void onAdShow() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(error.getCode(), error.getMsg()));
            }
        }

        @Override
        public void skipAd() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void timeOver() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
    };

    @Override
    public void destroy() {
        if (splashAdView != null) {
            splashAdView.destory();
        }
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }
}
