package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

// One loaded native ad, which the app lays out itself and registers to have its show and clicks counted.
public interface NativeResponse {
    int MATERIAL_IMAGE = 1;
    int MATERIAL_VIDEO = 4;

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    String getAdMarkUrl();

    // 0: the advertised app is not installed, 1: it is, -1: not an app ad
    int getAPPStatus();

    // MATERIAL_IMAGE or MATERIAL_VIDEO
    int getMaterialMode();

    void registerView(VivoNativeAdContainer container, View clickView);

    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
