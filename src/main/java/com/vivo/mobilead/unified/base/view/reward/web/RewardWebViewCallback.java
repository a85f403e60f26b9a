package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.mobilead.model.Constants;

public interface RewardWebViewCallback {
    void onClick(int clickArea, boolean isBtn, Constants.TriggerAction triggerAction);

    void onError();

    void onFinish(String url);

    void onProgress();
}
