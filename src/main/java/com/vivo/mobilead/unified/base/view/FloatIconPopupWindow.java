package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import java.io.File;

/** The floating icon: a small window over the activity with the ad's icon and a close mark. */
public class FloatIconPopupWindow {
    private final Activity activity;
    private final int x;
    private final int y;
    private final PopupWindow window;
    private final FrameLayout root;
    private final ImageView icon;
    private float downX;
    private float downY;

    public FloatIconPopupWindow(Activity activity, int x, int y) {
        this.activity = activity;
        this.x = x;
        this.y = y;
        root = new FrameLayout(activity);
        icon = new ImageView(activity);
        int size = (int) (60 * activity.getResources().getDisplayMetrics().density);
        root.addView(icon, new FrameLayout.LayoutParams(size, size));
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File gifFile,
                              final View.OnClickListener closeListener,
                              final OnADWidgetItemClickListener clickListener,
                              ExposureListener exposureListener) {
        refreshFloatIcon(adItemData, bitmap, gifData, gifFile);
        icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                }
                return false;
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v, new Analysis().setX((int) downX).setY((int) downY));
                }
            }
        });
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(closeListener);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        View anchor = activity.getWindow().getDecorView();
        window.showAtLocation(anchor, Gravity.START | Gravity.TOP, Math.max(x, 0), Math.max(y, 0));
        if (exposureListener != null) {
            exposureListener.onExposure();
        }
    }

    public void refreshFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File gifFile) {
        if (bitmap == null && gifData != null) {
            bitmap = BitmapFactory.decodeByteArray(gifData, 0, gifData.length);
        }
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setBackgroundColor(Color.LTGRAY);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public boolean hasFocus() {
        return isShowing() && activity.hasWindowFocus();
    }

    public Rect getBounds() {
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
    }

    public void forceDismiss() {
        window.dismiss();
    }
}
