package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/** A page of the SDK run inside a host activity, which forwards its lifecycle here. */
public class ActivityDelegate {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String packageName;

    public ActivityDelegate(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.packageName = activity.getPackageName();
    }

    public void onCreate() {
        activity.setRequestedOrientation(getScreenOrientation());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** True when the delegate handled the back press. */
    public boolean onBackPressed() {
        return false;
    }

    public int getScreenOrientation() {
        return activity.getRequestedOrientation();
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }
}
