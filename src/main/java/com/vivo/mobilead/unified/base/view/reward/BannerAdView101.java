package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.banner.BannerAdAppView;

/** The app banner of a landscape reward video (style 101); button and background clicks go to their own listeners. */
public class BannerAdView101 extends BannerAdAppView {
    private OnADWidgetItemClickListener btnClick;
    private OnADWidgetItemClickListener bgClick;

    public BannerAdView101(Context context) {
        super(context, Color.WHITE);
        setBannerClickListener(new BannerClickListener() {
            @Override
            public void onBgClick(ADItemData itemData, Analysis analysis) {
                if (bgClick != null) {
                    bgClick.onClick(BannerAdView101.this, analysis);
                }
            }

            @Override
            public void onBtnClick(ADItemData itemData, Analysis analysis) {
                if (btnClick != null) {
                    btnClick.onClick(BannerAdView101.this, analysis);
                }
            }

            @Override
            public void onCloseClick() {
                setVisibility(View.GONE);
            }

            @Override
            public void onFeedbackClick() {
            }
        });
    }

    public void renderRewardBanner(ADItemData adItemData, String sourceAppend) {
        renderRewardBanner(adItemData, 0);
    }

    public void setBtnClick(OnADWidgetItemClickListener listener) {
        btnClick = listener;
    }

    public void setBgClick(OnADWidgetItemClickListener listener) {
        bgClick = listener;
    }
}
