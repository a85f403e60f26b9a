package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView33;
import com.vivo.mobilead.unified.base.view.banner.BaseBannerAdView;
import com.vivo.mobilead.util.JumpUtil;

public abstract class BaseBannerAdWrap extends BaseAdWrap {

    public Activity activity;
    public UnifiedVivoBannerAdListener bannerAdListener;
    public BaseBannerAdView bannerAdView;

    public BaseBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    @Override
    public void loadAd() {
        loadAd(1, 1, -1, true);
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getReportAdType() {
        return "3";
    }

    public void setBannerAdListener(UnifiedVivoBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);
        BannerAdView33 view = new BannerAdView33(activity);
        view.setSourceAppend(adParams.getSourceAppend());
        view.setBannerClickListener(clickListener);
        view.render(adItemData, 0);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (bannerAdListener != null) {
                    bannerAdListener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        bannerAdView = view;
        notifySuccess();
    }

    public void notifySuccess() {
        if (bannerAdListener != null && bannerAdView != null) {
            bannerAdListener.onAdReady(bannerAdView);
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        notifyFailed(error);
    }

    public void notifyFailed(@NonNull AdError error) {
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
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
        if (bannerAdListener != null) {
            bannerAdListener.onAdClick();
        }
    }

    private final BannerClickListener clickListener = new BannerClickListener() {
        @Override
        public void onBgClick(ADItemData itemData, Analysis analysis) {
            onClick(itemData, analysis);
        }

        @Override
        public void onBtnClick(ADItemData itemData, Analysis analysis) {
            onClick(itemData, analysis);
        }

        @Override
        public void onCloseClick() {
            if (bannerAdView != null && bannerAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
        }

        @Override
        public void onFeedbackClick() {
        }
    };

    @Override
    public void destroy() {
        bannerAdView = null;
    }
}
