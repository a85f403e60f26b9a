/*
 * Builds a horizontal strip that shows an app's size, its developer name and a privacy/permission
 * control, with a thin vertical divider between each. The constructor sets wrap-content layout, a
 * 6 dp top padding and vertical centering, then initView creates the children in their display
 * order. setAdItemData always passes the ad and token to the privacy control first. It then either
 * fills in the size and developer and shows the strip, or hides the whole strip when
 * FiveElementCheckUtil.shouldShowElement rejects the ad.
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

public class AdSixElementPrivacyView extends LinearLayout {

    private TextView mTvSize;
    private int realWidth;
    private TextView tvDeveloper;
    /**
     * Only the instance created in setBottomPrivacy is added to the layout and receives ad data.
     * It replaces the one assigned in initView.
     */
    public PrivacyAndPermission mPrivacyAndPermission;
    private int mMaxWidth = 0;

    public AdSixElementPrivacyView(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 147 dp converted to pixels for the current screen density.
        mMaxWidth = DensityUtils.dp2px(context,147);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, DensityUtils.dip2px(getContext(), 6f), 0,0);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    private void initView() {
        // Orientation is set before any child is added, so the children line up left to right in
        // the order setBottomPrivacy adds them.
        setOrientation(HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }

    /**
     * Adds five children in order: size text, divider, developer text, divider, privacy control.
     * Dividers are 1 dp wide, 8 dp tall, with 4 dp margins on each side.
     */
    private void setBottomPrivacy(Context context) {
        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{},38)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        addView(mTvSize);

        View view = new View(context);
        LayoutParams viewParams = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8f));
        viewParams.leftMargin = DensityUtils.dip2px(context, 4f);
        viewParams.rightMargin = DensityUtils.dip2px(context, 4f);
        viewParams.gravity = Gravity.CENTER_VERTICAL;
        view.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{},124)));
        addView(view, viewParams);

        // Weight 1 with wrap content gives the developer text the width the other children leave
        // over. A long developer name is then cut with an ending ellipsis instead of pushing the
        // privacy control out of the strip.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{},91)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();

        tvDeveloper.setLayoutParams(params);
        addView(tvDeveloper);

        View line1 = new View(context);
        LayoutParams viewParams2 = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8f));
        viewParams2.leftMargin = DensityUtils.dip2px(context, 4f);
        viewParams2.rightMargin = DensityUtils.dip2px(context, 4f);
        viewParams2.gravity = Gravity.CENTER_VERTICAL;
        line1.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{},221)));
        addView(line1, viewParams2);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.updatePrivacy(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{},148)),9);
        // A generated id gives the privacy control an identity that does not clash with other
        // views in the hierarchy.
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The privacy control gets the ad before the visibility check, so it holds the data even when
     * the strip ends up hidden.
     */
    public void setAdItemData(ADItemData adItemData, String token) {
        mPrivacyAndPermission.setAdItemData(adItemData, token);
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo appInfo= adItemData.getNormalAppInfo();
            setVisibility(VISIBLE);
            long adSize = appInfo.getSize();
            // Integer division by 1024 drops the remainder. For example, 5000 gives 4, and 500
            // gives 0.
            int size = (int) (adSize / 1024);
            // A zero or negative result is raised to 1, so the text never shows 0. For example, a
            // size of 500 becomes 1.
            if (size <= 0){
                size = 1;
            }

            mTvSize.setText(size + StringDecoder.decodeString(new byte[]{},87));
            tvDeveloper.setText(appInfo.getDeveloper());

        } else {
            setVisibility(GONE);
        }
    }
}
