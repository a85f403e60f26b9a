package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** Base of the reward video views that RewardVideoActivity shows. */
public abstract class IRewardAdView extends RelativeLayout {
    public Context context;

    public IRewardAdView(Context context) {
        super(context);
        this.context = context;
    }

    public IRewardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** the ad's download button at the bottom, its clicks to the listener; a big button when asked */
    public void showDownload(ADItemData adItemData, boolean big, OnADWidgetItemClickListener listener) {
        AdInstallView installView = new AdInstallView(getContext());
        if (big) {
            installView.setBtnBig();
        } else {
            installView.setBtnMiddle();
        }
        installView.setText(adItemData);
        installView.setOnAWClickListener(listener);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (40 * getResources().getDisplayMetrics().density);
        addView(installView, params);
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
