package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.AdItemDataUtil;

/** The app banner under a playing reward video: icon, title, summary and the ad's button. */
public class BannerAdAppView extends LinearLayout {
    protected ADItemData adItemData;
    protected BannerClickListener bannerClickListener;
    protected PrivacyPermissionDialog.OnDialogListener fiveElementDialogListener;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descView;
    private final AdInstallView installView;
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    public BannerAdAppView(Context context, int backgroundColor) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(backgroundColor);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        descView = new TextView(context);
        descView.setTextColor(Color.DKGRAY);
        texts.addView(titleView);
        texts.addView(descView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        installView = new AdInstallView(context);
        addView(installView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerClickListener != null) {
                    bannerClickListener.onBgClick(adItemData, new Analysis().setX(x).setY(y).setRawX(rawX).setRawY(rawY));
                }
            }
        });
        installView.setOnAWClickListener((v, analysis) -> {
            if (bannerClickListener != null) {
                bannerClickListener.onBtnClick(adItemData, analysis);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = (int) ev.getX();
            y = (int) ev.getY();
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** fills the banner from the ad; the icon's overlay colour tints the icon frame */
    public void renderRewardBanner(ADItemData adItemData, int iconOverlayColor) {
        this.adItemData = adItemData;
        Bitmap icon = MaterialHelper.from().getBitmap(AdItemDataUtil.getIconUrl(adItemData));
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            iconView.setBackgroundColor(iconOverlayColor != 0 ? iconOverlayColor : Color.LTGRAY);
        }
        AdMaterial material = adItemData.getAdMaterial();
        if (material != null) {
            titleView.setText(material.getTitle());
            descView.setText(material.getSummary());
        }
        installView.setText(adItemData);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        bannerClickListener = listener;
    }

    public void setFiveElementDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        fiveElementDialogListener = listener;
    }
}
