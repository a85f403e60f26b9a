package com.debug.panel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.metrics.SdkCore;

// A plain screen of the app's runtime state, opened by app.launch.ActivityLauncher.
public class DebugPanelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        SdkCore core = SdkCore.sharedInstance();
        text.setText(getPackageName() + "\ninitialized=" + core.isInitialized() + "\nagreed=" + core.isAgreed()
                + "\nactivity=" + core.getCurrentActivity());
        setContentView(text);
    }
}
