/*
 * Builds a vertical splash layout: a weighted RelativeLayout that fills the space above, and a
 * white bottom container below it holding a horizontal row with the host app's icon, a title and a
 * description. The constructor must call createParentView before createAppInfoView, because the
 * second method adds its views into the row the first one creates. setAppInfo fills in the two
 * texts, falling back to the app label and a default description. setCustomSplashBottomView can
 * replace the bottom row only when the support flag was passed in. The two overridden getters
 * expose the content area and the bottom area.
 */
package com.vivo.mobilead.splash;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VADLog;

import app.device.codec.XorDecoder;

public class SplashContainerWithLogo extends BaseSplashContainer {

    private LinearLayout mBottomView;
    private RoundImageView mAppIconView;
    private TextView mTitleView;
    private TextView mDescView;
    private RelativeLayout mContainerView;
    private CustomSplashBottomView customSplashBottomView;
    /**
     * Holds 96dp in pixels; getFontSizeByText divides it by the text length.
     */
    private int appInfoWidth;
    /**
     * Limits passed to SubString.getSubString for the title and for the description.
     */
    private static final int MAX_TITLE_LENGTH = 5;
    private static final int MAX_DESC_LENGTH = 8;

    /**
     * Decides whether setCustomSplashBottomView actually swaps the bottom content; it is fixed at
     * construction.
     */
    private boolean isSupport = false;

    public SplashContainerWithLogo(Context context) {
        this(context, false);
    }

    /**
     * Passing false, as the one-argument constructor does, makes later custom bottom views be
     * ignored.
     */
    public SplashContainerWithLogo(Context context, boolean support) {
        super(context);
        isSupport = support;
        setOrientation(LinearLayout.VERTICAL);
        appInfoWidth = DensityUtils.dp2px(getContext(), 96);
        // 容器需要占满屏幕
        createParentView();
        // Must come after createParentView, since it adds into mBottomView, which is still null
        // before that call.
        createAppInfoView();
        // Null arguments make setAppInfo use the host app's label and the default description.
        setAppInfo(null, null);
    }

    private void createAppInfoView() {
        mAppIconView = new RoundImageView(getContext(), DensityUtils.dp2px(getContext(), 8));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 42.67f),
                DensityUtils.dp2px(getContext(), 42.67f));
        mAppIconView.setLayoutParams(lp);
        // FIT_XY stretches the icon to the square without keeping its aspect ratio.
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The default icon is the host application's own icon from PackageManager.
        mAppIconView.setImageDrawable(getContext().getApplicationInfo().
                loadIcon(getContext().getPackageManager()));

        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 4dp left margin separates the text column from the icon.
        containerParams.setMargins(DensityUtils.dp2px(getContext(), 4), 0, 0, 0);
        textContainer.setLayoutParams(containerParams);

        getContext().getPackageManager().getApplicationIcon(
                getContext().getApplicationInfo());

        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 111)));
        // Single-line mode keeps the truncated title on one row.
        mTitleView.setSingleLine();
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTitleView.setLayoutParams(lp2);
        textContainer.addView(mTitleView);

        mDescView = new TextView(getContext());
        mDescView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 243)));
        mDescView.setSingleLine();
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, DensityUtils.dp2px(getContext(), 0), 0, 0);
        mDescView.setLayoutParams(lp3);
        textContainer.addView(mDescView);

        // Order of addView sets left-to-right order in the horizontal row: icon first, then the
        // text column.
        mBottomView.addView(mAppIconView);
        mBottomView.addView(textContainer);
    }

    private void createParentView() {
        mContainerView = new RelativeLayout(getContext());
        // -1 is MATCH_PARENT, and weight 1 lets this area take all vertical space that the bottom
        // container leaves free.
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(-1, -1, 1);
        mContainerView.setLayoutParams(lp0);
        addView(mContainerView);

        customSplashBottomView = new CustomSplashBottomView(getContext());
        customSplashBottomView.setBackgroundColor(Color.WHITE);
        // Added after the content area, so in this vertical layout it sits at the bottom.
        addView(customSplashBottomView);

        mBottomView = new LinearLayout(getContext());
        mBottomView.setOrientation(HORIZONTAL);
        mBottomView.setGravity(Gravity.CENTER);
        // FrameLayout params because the parent is the bottom container: full width and a fixed
        // height of 93.33dp.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(-1,
                DensityUtils.dp2px(getContext(), 93.33f));
        mBottomView.setLayoutParams(lp1);
        customSplashBottomView.addView(mBottomView);
    }

    /**
     * Null or empty input gives "" and never reaches SubString.
     */
    private String getFitString(String str, int maxLength) {
        if(TextUtils.isEmpty(str)) {
            return "";
        }
        return SubString.getSubString(str, maxLength);
    }

    /**
     * For example, 288px and "Hello" give 288 / 5 = 57; empty text returns 0 so the division never
     * uses a zero length.
     */
    private int getFontSizeByText(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return appInfoWidth / text.length();
    }

    public void setAppInfo(String appName, String appDesc) {

        if (TextUtils.isEmpty(appName)) {
            appName = getContext().getApplicationInfo().loadLabel(getContext().
                    getPackageManager()).toString();
        }
        if(TextUtils.isEmpty(appDesc)) {
            appDesc = XorDecoder.decodeString(new byte[]{}, 94);
        }

        String newStrTitle = getFitString(appName, MAX_TITLE_LENGTH);
        String newStrDesc = getFitString(appDesc, MAX_DESC_LENGTH);


        // Sizes are fixed in dp here, whatever the text length.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.33f);
        mTitleView.setText(newStrTitle);

        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDescView.setText(newStrDesc);
    }

    /**
     * Null throws even when support is off; with support off, a non-null view is accepted but the
     * default row stays.
     */
    public void setCustomSplashBottomView(View view) {
        if (null == view) {
            throw new IllegalArgumentException(XorDecoder.decodeString(new byte[]{}, 199));
        }
        if (customSplashBottomView != null && isSupport) {
            // removeAllViews drops the default icon-and-text row, so the custom view is the only
            // child.
            customSplashBottomView.removeAllViews();
            customSplashBottomView.addView(view);
        }
        // Logged on every non-null call, whether or not the view was swapped in.
        VADLog.e(getClass().getSimpleName(), XorDecoder.decodeString(new byte[]{}, 33));
    }

    @Override
    public FrameLayout getBottomContainer() {
        return customSplashBottomView;
    }

    @Override
    public RelativeLayout getContainerView() {
        return mContainerView;
    }
}
