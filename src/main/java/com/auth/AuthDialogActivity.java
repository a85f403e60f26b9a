/*
 * Shows a centred, full-width, dialog-style screen whose orientation and fullscreen mode come from
 * the shared ConfigManager before the layout is inflated; back presses are ignored, so only its
 * two buttons close it.
 */
package com.auth;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jh.wdxxqs.vivo.R;

import app.config.remote.ConfigManager;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The configured orientation is applied on every API level except 26, where the request is
        // skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ConfigManager.getInstance().getScreenOrientation());
        }
        ConfigManager.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_auth_dialog);
        findViewById(R.id.b5_).setOnClickListener(this);
        findViewById(R.id.qol).setOnClickListener(this);
        // Full width with content height, centred, makes the window sit like a dialog over the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.b5_) {
            finish();
        } else if (v.getId() == R.id.qol) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
