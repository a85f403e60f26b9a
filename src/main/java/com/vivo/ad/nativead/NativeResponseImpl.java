package com.vivo.ad.nativead;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdItemDataUtil;

import java.util.ArrayList;
import java.util.List;

// A native ad of the SDK's own server, read from its ADItemData.
class NativeResponseImpl implements NativeResponse {
    private final Context mContext;
    private final ADItemData mData;
    private final NativeAdListener mListener;
    private boolean mShown;

    NativeResponseImpl(Context context, ADItemData data, NativeAdListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    ADItemData getAdItemData() {
        return mData;
    }

    @Override
    public String getTitle() {
        AdMaterial material = mData.getAdMaterial();
        return material != null ? material.getTitle() : AdItemDataUtil.getIconName(mData);
    }

    @Override
    public String getDesc() {
        AdMaterial material = mData.getAdMaterial();
        return material != null ? material.getSummary() : null;
    }

    @Override
    public String getIconUrl() {
        return AdItemDataUtil.getIconUrl(mData);
    }

    @Override
    public List<String> getImgUrl() {
        AdMaterial material = mData.getAdMaterial();
        return material != null && material.getImageUrls() != null ? material.getImageUrls() : new ArrayList<String>();
    }

    @Override
    public String getAdMarkUrl() {
        return mData.getAdLogo();
    }

    @Override
    public int getAPPStatus() {
        if (!mData.isAppAd()) {
            return -1;
        }
        try {
            return mContext.getPackageManager()
                    .getPackageInfo(AdItemDataUtil.getPkgName(mData), 0) != null ? 1 : 0;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    @Override
    public int getMaterialMode() {
        return mData.getVideo() != null ? MATERIAL_VIDEO : MATERIAL_IMAGE;
    }

    @Override
    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    // the ad counts as shown once registered; a click on the click view counts as its click
    @Override
    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(NativeResponseImpl.this);
                    }
                }
            });
        }
        if (!mShown && mListener != null) {
            mShown = true;
            mListener.onAdShow(this);
        }
    }
}
