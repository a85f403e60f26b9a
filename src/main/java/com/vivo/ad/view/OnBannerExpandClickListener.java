package com.vivo.ad.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

public interface OnBannerExpandClickListener {
    void onBtnClick(ADItemData adItemData, Analysis analysis, int clickArea);

    void onBgClick(ADItemData adItemData, Analysis analysis, int clickArea);
}
