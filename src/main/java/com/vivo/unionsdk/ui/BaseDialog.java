package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/** A full-screen SDK page: init() builds it when the host activity is created. */
public class BaseDialog extends ActivityDelegate {
    public BaseDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applyOrientation();
        init();
    }

    public void init() {
    }

    public void applyOrientation() {
    }
}
