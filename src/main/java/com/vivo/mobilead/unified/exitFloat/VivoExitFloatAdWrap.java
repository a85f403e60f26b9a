package com.vivo.mobilead.unified.exitFloat;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

/** The exit float ad of the ad server. */
public class VivoExitFloatAdWrap extends BaseExitFloatAdWrap {
    public VivoExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener listener) {
        super(context, adParams, listener);
    }
}
