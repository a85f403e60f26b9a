package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** Base of the reward video views that RewardVideoActivity shows. */
public abstract class IRewardAdView extends RelativeLayout {
    public IRewardAdView(Context context) {
        super(context);
    }

    public IRewardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initView();

    public abstract void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend,
                                 int renderType, int interfaceVersion);

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public boolean jumpWeb(ADItemData adItemData, boolean isBtn) {
        return false;
    }

    public void globalJumpWeb(ADItemData adItemData) {
    }

    public void onBackPressed() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
