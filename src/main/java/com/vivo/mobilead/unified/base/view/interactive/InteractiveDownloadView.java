/*
 * A horizontal ad widget that shows an image with a framed two-line hint beside it and reports
 * taps as click records. onTouchEvent stores the coordinates of the last finger lift. The click
 * listener installed in the three-argument constructor reads those coordinates later, wraps them
 * in an Analysis and passes it to the listener set through setDownloadListener. showOrHideTextView
 * decides from the device, the ad type, the install state and the ad config whether the hint frame
 * keeps its text or is hidden.
 */
package com.vivo.mobilead.unified.base.view.interactive;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class InteractiveDownloadView extends LinearLayout implements S4View {

    /**
     * Local and screen coordinates from the most recent ACTION_UP. They stay 0 if a click fires
     * before any touch has lifted.
     */
    private float x;
    private float y;
    private float rawX;
    private float rawY;
    /**
     * Stays null until setDownloadListener is called, and clicks are ignored while it is null.
     */
    private OnADWidgetItemClickListener onClickListener;
    private ViewGroup mTvLayout;
    private TextView mTextView;
    private ImageView mImageView;

    public InteractiveDownloadView(Context context) {
        this(context, null);
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs) {
        // The child views are built only here, after the click listener is attached, so the one-
        // and two-argument constructors get children. The three-argument constructor alone leaves
        // mImageView and the hint views null.
        this(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        mImageView = new ImageView(context);
        mImageView.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context
                , StringDecoder.decodeString(new byte[]{}, 161))));

        // The image is fixed at 52 by 60 dp, so at density 3 it measures 156 by 180 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 52.0F), DensityUtils.dp2px(context, 60.0F));
        addView(mImageView, layoutParams);

        FrameLayout tvLayout = new FrameLayout(context);
        tvLayout.setPadding(0,0,DensityUtils.dip2px(context,6.0F),0);
        this.mTvLayout = tvLayout;
        tvLayout.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context, 
                XorDecoder.decodeString(new byte[]{}, 186))));
        // The frame wraps its width but shares the image's 60 dp height, so the two line up.
        addView(tvLayout, new LinearLayout.LayoutParams(-2, DensityUtils.dp2px(context, 60.0F)));
        TextView textView = new TextView(context);
        this.mTextView = textView;
        textView.setTextColor(ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 195)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // A 36 dp cap with two fixed lines makes longer hints wrap, and at density 2 that cap is
        // 72 px.
        textView.setMaxWidth(DensityUtils.dip2px(context, 36.0F));
        textView.setLines(2);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        tvLayout.addView(textView, flp);
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {

                    // The float coordinates are truncated by the int casts, so a lift at 120.7 is
                    // reported as 120.
                    Analysis analysis = Analysis.defaultInit((int) rawX, (int) rawY, (int) x, (int) y, true, Constants.TriggerAction.CLICK).setNative(v);
                    onClickListener.onClick(v, analysis);
                }
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded, because that is when View dispatches the click.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                rawX = event.getRawX();
                rawY = event.getRawY();
                x = event.getX();
                y = event.getY();
                break;
        }
        // The coordinates are stored before super runs, so the click that super triggers on
        // ACTION_UP reads the fresh values.
        return super.onTouchEvent(event);
    }

    public void setDownloadListener(OnADWidgetItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

    // Shows the install hint only on vivo phones for app ads that are not installed yet
    public void showOrHideTextView(ADItemData data, Context context) {
        // Without a vivo device or ad data, both the frame and the text are hidden and no install
        // check is made.
        if (!SystemUtils.isVivoPhone() || data == null) {
            mTvLayout.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
            return;
        }
        boolean installed = false;
        String installText = "";
        // The install check runs only for ads that are neither web nor rpk. A missing app info is
        // checked as an empty package name.
        if (!data.isWebAd() && !data.isRpkAd()) {
            AppAdInfo appInfo = data.getNormalAppInfo();
            installed = CommonHelper.isAppInstalled(context, appInfo == null ? "" : appInfo.getAppPackage());
        }
        // Hint text is taken only for an uninstalled app ad that is also not an appointment ad,
        // and only when the config passes the isVivo check.
        if (!installed && !data.isWebAd() && !data.isRpkAd() && !data.isAppointmentAd()) {
            AdConfig adConfig = data.getAdConfig();
            if (AdItemDataUtil.isVivo(adConfig) && adConfig != null) {
                installText = adConfig.getInstallText();
            }
        }
        // Setting the text does not change visibility, so views hidden by an earlier call stay
        // hidden even when text is found later.
        if (!TextUtils.isEmpty(installText)) {
            mTextView.setText(installText);
        } else {
            mTvLayout.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);
        }
    }

    private String configStringA = StringDecoder.decodeString(new byte[]{}, 92);
    private String configStringB = XorDecoder.decodeString(new byte[]{}, 122);
    private String configStringC = StringDecoder.decodeString(new byte[]{}, 232);

}
