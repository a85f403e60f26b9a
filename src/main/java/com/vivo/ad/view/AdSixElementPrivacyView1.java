/*
 * Builds a horizontal strip with the app's name, version, size, developer name and a
 * privacy/permission control, with a thin vertical divider between each pair. The constructor sets
 * wrap-content layout and vertical centering, then initView adds the children in display order.
 * setAdItemData always hands the ad and token to the privacy control first. It then fills all four
 * text fields and shows the strip, or hides the whole strip when
 * FiveElementCheckUtil.shouldShowElement rejects the ad. Most text fields are capped by an
 * em-based maximum width, so the row stays compact whatever the app's data.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdSixElementPrivacyView1 extends LinearLayout {

    private TextView mTvVersion;
    private TextView mTvName;
    private TextView mTvSize;
    private TextView tvDeveloper;
    /**
     * Only the instance created in setBottomPrivacy is placed in the layout and receives ad data.
     * It replaces the one assigned in initView.
     */
    public PrivacyAndPermission mPrivacyAndPermission;

    public AdSixElementPrivacyView1(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);

        initView();
    }

    private void initView() {
        // Horizontal orientation must be in place before setBottomPrivacy adds children, so the
        // nine children sit side by side in the order they are added.
        setOrientation(HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }

    /**
     * Adds nine children in order: name, divider, version, divider, size, divider, developer,
     * divider, privacy control. Each divider is 1 dp by 8 dp with 4 dp side margins.
     */
    private void setBottomPrivacy(Context context) {
        mTvName = new TextView(context);
        mTvName.setTextColor(ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{},245)));
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The name is held to about two ems on one line. Longer names end with an ellipsis.
        mTvName.setMaxEms(2);
        mTvName.setSingleLine();
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvName);

        View view = new View(context);
        LayoutParams viewParams = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8f));
        viewParams.leftMargin = DensityUtils.dip2px(context, 4f);
        viewParams.rightMargin = DensityUtils.dip2px(context, 4f);
        viewParams.gravity = Gravity.CENTER_VERTICAL;
        view.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{},243)));
        addView(view, viewParams);

        mTvVersion = new TextView(context);
        mTvVersion.setTextColor(ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{},119)));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The version is also held to about two ems on a single line. No ellipsis is set here, so
        // text past that width is cut off without a marker.
        mTvVersion.setMaxEms(2);
        mTvVersion.setSingleLine();
        addView(mTvVersion);

        View line2 = new View(context);
        LayoutParams viewParams3 = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8f));
        viewParams3.leftMargin = DensityUtils.dip2px(context, 4f);
        viewParams3.rightMargin = DensityUtils.dip2px(context, 4f);
        viewParams3.gravity = Gravity.CENTER_VERTICAL;
        line2.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{},136)));
        addView(line2, viewParams3);

        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{},87)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Five ems leave room for the size number plus its suffix on one line.
        mTvSize.setMaxEms(5);
        mTvSize.setSingleLine();
        addView(mTvSize);

        View lineX = new View(context);
        LayoutParams viewParams2 = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8f));
        viewParams2.leftMargin = DensityUtils.dip2px(context, 4f);
        viewParams2.rightMargin = DensityUtils.dip2px(context, 4f);
        viewParams2.gravity = Gravity.CENTER_VERTICAL;
        lineX.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{},152)));
        addView(lineX, viewParams2);

        // Weight 1 lets the developer text take any width left over by the other children. Its
        // three-em cap and end ellipsis still limit how much of a long name appears.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{},173)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setMaxEms(3);
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setLayoutParams(params);
        addView(tvDeveloper);

        View line1 = new View(context);
        LayoutParams viewParams1 = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8f));
        viewParams1.leftMargin = DensityUtils.dip2px(context, 4f);
        viewParams1.rightMargin = DensityUtils.dip2px(context, 4f);
        viewParams1.gravity = Gravity.CENTER_VERTICAL;
        line1.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{},160)));
        addView(line1, viewParams1);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.updatePrivacy(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{},3)),9);
        // A generated id gives the privacy control an identity distinct from other views in the
        // hierarchy.
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdItemData(ADItemData adItemData, String token) {
        // The privacy control receives the ad before the visibility check, so it holds the data
        // even if the strip is hidden.
        mPrivacyAndPermission.setAdItemData(adItemData, token);
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo appInfo= adItemData.getNormalAppInfo();
            setVisibility(VISIBLE);
            long adSize = appInfo.getSize();
            // Integer division by 1024 truncates. For example, 3,500,000 gives 3417, and 700 gives
            // 0.
            int size = (int) (adSize / 1024);
            // Zero or negative results become 1, so the size shown is at least 1. For example, 700
            // becomes 1.
            if (size <= 0){
                size = 1;
            }

            mTvSize.setText(size + StringDecoder.decodeString(new byte[]{},199));
            tvDeveloper.setText(appInfo.getDeveloper());
            mTvName.setText(appInfo.getName());
            // The version text is a fixed prefix followed by the app's version name.
            mTvVersion.setText(XorDecoder.decodeString(new byte[]{},134) + appInfo.getVersionName());

        } else {
            setVisibility(GONE);
        }
    }
}
