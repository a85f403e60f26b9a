/*
 * Shows the activity_hw_auth_dialog layout as a centered, full-width window that closes only when
 * the ok1 view is tapped. Touches outside its views and the back key do nothing.
 */
package com.lorvavik;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jh.wdxxqs.vivo.R;

import app.config.remote.ConfigManager;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok1) {
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The ConfigManager orientation is requested before super.onCreate on every API level
        // except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ConfigManager.getInstance().getScreenOrientation());
        }

        ConfigManager.getInstance().setupActivity(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hw_auth_dialog);

        findViewById(R.id.ok1).setOnClickListener(this);

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the screen width and
        // takes the height of its content.
        getWindow().setLayout(-1,-2);
        getWindow().setGravity(Gravity.CENTER);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view handles are reported as unhandled.
        return false;
    }

    @Override
    public void onBackPressed() {

    }
}
