package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.view.banner.BannerAdAppView;

/** The app card that slides in at the top of a playing reward video. */
public class RewardTopCardView extends BannerAdAppView {
    private OnBannerExpandClickListener expandClickListener;

    public RewardTopCardView(Context context) {
        super(context, Color.WHITE);
        setBannerClickListener(new BannerClickListener() {
            @Override
            public void onBgClick(ADItemData itemData, Analysis analysis) {
                if (expandClickListener != null) {
                    expandClickListener.onBgClick(itemData, analysis, -1);
                }
            }

            @Override
            public void onBtnClick(ADItemData itemData, Analysis analysis) {
                if (expandClickListener != null) {
                    expandClickListener.onBtnClick(itemData, analysis, -1);
                }
            }

            @Override
            public void onCloseClick() {
            }

            @Override
            public void onFeedbackClick() {
            }
        });
    }

    public static RewardTopCardView inflate(Context context) {
        return new RewardTopCardView(context);
    }

    public void render(ADItemData adItemData) {
        renderRewardBanner(adItemData, 0);
    }

    public void setBtnClick(OnBannerExpandClickListener listener) {
        expandClickListener = listener;
    }
}
