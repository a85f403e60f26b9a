/*
 * Shows a small notice banner pinned to the top of the screen, using the message passed in the
 * launching intent. onCreate sets up the window (flags, gravity, offset) before super.onCreate and
 * setContentView, so the layout is inflated into the already positioned window. The screen
 * orientation from ConfigManager decides both the window placement and how the title text is
 * styled. Closing happens through the close view, or a touch outside the window. When the screen
 * is built, a boolean preference is stored as true.
 */
package com.selnedor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jh.wdxxqs.vivo.R;

import app.assets.loader.LogUtils;
import app.assets.loader.PrefsHelper;
import app.config.remote.ConfigManager;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.toast.DensityUtil2;

public class NoticeBarActivity extends Activity {
    public TextView titleView;
    public String message;

    /**
     * Looks up a dimension resource by name and returns its pixel size. If no resource is found
     * (id 0), it returns 0. If the lookup throws, it falls back to 30 dp converted to pixels.
     */
    public int getStatusBarHeight() {
        int height = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 98), XorDecoder.decodeString(new byte[]{}, 1), StringDecoder.decodeString(new byte[]{}, 243));
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            height = DensityUtil2.dp2px(this, 30.0f);
        }
        return height;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int height;
        int i = getApplicationInfo().targetSdkVersion;
        int screenOrientation = ConfigManager.getInstance().getOrientation();
        // The orientation is requested in every case except when targetSdk is 28 or higher and the
        // device runs API 26 or 27; in that case only a debug line is logged.
        if (i < 28 || Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT >= 28) {
            setRequestedOrientation(screenOrientation);
        } else {
            LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 134));
        }
        // FLAG_NOT_TOUCH_MODAL and FLAG_WATCH_OUTSIDE_TOUCH
        getWindow().setFlags(32, 32);
        getWindow().setFlags(262144, 262144);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity 48 is Gravity.TOP, so the window sits at the top edge and lp.y is a downward
        // offset from it.
        lp.gravity = 48;
        lp.horizontalMargin = 0.0f;
        // Orientation value 0 is SCREEN_ORIENTATION_LANDSCAPE. In landscape the window spans the
        // full width (-1 is MATCH_PARENT) with no offset. Otherwise it is pushed below the status
        // bar.
        if (screenOrientation == 0) {
            lp.width = -1;
            lp.verticalMargin = 0.0f;
            height = 0;
        } else {
            height = getStatusBarHeight();
        }
        lp.y = height;
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fq6);
        findViewById(R.id.zv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeBarActivity.this.finish();
            }
        });
        this.message = getIntent().getStringExtra(XorDecoder.decodeString(new byte[]{}, 235));
        this.titleView = (TextView) findViewById(R.id.hmj);
        if (screenOrientation == 0) {
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 43), StringDecoder.decodeString(new byte[]{}, 177));
            // Unit 2 is COMPLEX_UNIT_SP and gravity 3 is LEFT. In landscape the title gets 10sp
            // text, full width (-1) and wrap-content height (-2), with 10 dp side margins and a 2
            // dp top margin.
            this.titleView.setTextSize(2, 10.0f);
            this.titleView.setGravity(3);
            RelativeLayout.LayoutParams frontParams = new RelativeLayout.LayoutParams(-1, -2);
            frontParams.leftMargin = DensityUtil2.dp2px(this, 10.0f);
            frontParams.rightMargin = DensityUtil2.dp2px(this, 10.0f);
            frontParams.topMargin = DensityUtil2.dp2px(this, 2.0f);
            this.titleView.setLayoutParams(frontParams);
        }
        this.titleView.setText(this.message);
        PrefsHelper.putBoolean2(StringDecoder.decodeString(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{}, 156), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window closes the notice
        if (4 == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
