package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.IRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.unified.base.view.reward.ZkInteractiveAdView;

/** Full screen page of a reward video; it plays the ad of the wrap that started it (one at a time). */
public class RewardVideoActivity extends Activity {
    static volatile BaseRewardVideoAdWrap showing;
    private IRewardAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseRewardVideoAdWrap wrap = showing;
        showing = null;
        ADItemData adItemData = wrap == null ? null : wrap.adItemData;
        if (adItemData == null) {
            RequestLimit.from().setPlaying(false);
            finish();
            return;
        }
        DynamicInfo dynamicInfo = wrap.getDynamicInfo();
        if (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl) {
            adView = new ZkInteractiveAdView(this); // builds its views itself
        } else {
            adView = dynamicInfo != null ? new DynamicRewardAdView(this, dynamicInfo, adItemData.getMaterialType())
                    : new RewardVideoAdView(this);
            adView.initView();
        }
        adView.setRewardVideoAdListener(wrap.rewardVideoAdListener);
        adView.setMediaListener(wrap.mediaListener);
        adView.setData(adItemData, wrap.adParams.getBackUrlInfo(), wrap.adParams.getSourceAppend(), wrap.renderType, 1);
        setContentView(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        if (adView != null) {
            adView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        RequestLimit.from().setPlaying(false);
    }
}
