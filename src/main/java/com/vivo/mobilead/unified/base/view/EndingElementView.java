/*
 * A centered horizontal row showing app name, developer, version and three underlined links,
 * separated by 1 dp by 10 dp divider views. initView builds the row once. setDataBg stores the ad
 * data, then either hides the row when FiveElementCheckUtil.shouldShowElement rejects the data, or
 * applies white- or black-background colors and fills the text from the ad's NormalAppInfo. Each
 * link opens a PrivacyPermissionDialog with a type code: tvPrivacy passes 0, tvPermission 1 and
 * tvDescription 2. The setRewardHalfBanner methods tighten width limits for compact layouts.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 5要素设置
 * 文字与分隔线颜色跟随背景样式（白色背景或黑色背景）
 */
public class EndingElementView extends LinearLayout {
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;

    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;
    private View viewFifth;

    /**
     * Set by setDataBg and read only when a link is clicked, so a click before setDataBg passes
     * null data to the dialog.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    public EndingElementView(Context context) {
        this(context, null);
    }

    public EndingElementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        initView(context);
    }


    private void initView(Context context) {
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);
        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);
        // App name and developer are single-line, limited to 5 and 10 ems, and ellipsized at the
        // end; the other texts are not limited.
        tvAppName.setMaxLines(1);
        tvAppName.setMaxEms(5);
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(10);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and marks these three texts
        // as clickable links.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvPermission.setText(XorDecoder.decode(new byte[]{}, 101));
        tvPrivacy.setText(XorDecoder.decode(new byte[]{}, 196));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 23));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);
        viewFifth = new View(context);

        // One LayoutParams instance is shared by all five dividers: 1 dp wide, 10 dp tall, with 5
        // dp on each side.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtils.dip2px(context, 10);
        layoutParams.width = DensityUtils.dip2px(context, 1);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        // Child order is name, developer, version, privacy, permission, description, with one
        // divider between each pair.
        addView(tvAppName);
        addView(viewFirst, layoutParams);
        addView(tvDeveloper);
        addView(viewSecond, layoutParams);
        addView(tvVersion);
        addView(viewThird, layoutParams);
        addView(tvPrivacy);
        addView(viewFourth, layoutParams);
        addView(tvPermission);
        addView(viewFifth, layoutParams);
        addView(tvDescription);

        // Click listeners are attached once, at construction; they read mAdItemData at click time
        // rather than capturing it here.
        setPrivacyListener();

    }

    /**
     * Fills name, developer and version, with the version shown as a fixed prefix plus
     * versionName. Any exception from these calls is swallowed, leaving the earlier text in place.
     * Null data or null NormalAppInfo changes nothing.
     */
    private void setData(ADItemData adItemData, String materialsAppend) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            try {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                tvAppName.setText(normalAppInfo.getName());
                tvDeveloper.setText(normalAppInfo.getDeveloper());
                tvVersion.setText(XorDecoder.decode(new byte[]{}, 61) + normalAppInfo.getVersionName());
            } catch (Exception e) {
                //ignore
            }

        }
    }

    /**
     * Applies one text color to all six texts and one color to all five dividers, then fills the
     * data. When the data or its NormalAppInfo is null, neither colors nor text change.
     */
    private void setDataBlackBg(ADItemData adItemData, String materialsAppend) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {

            String color = StringDecoder.decode(new byte[]{}, 10);

            tvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
            tvDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
            tvVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
            tvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
            tvPrivacy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
            tvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));

            String sColor = XorDecoder.decode(new byte[]{}, 184);
            viewFirst.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));
            viewSecond.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));
            viewThird.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));
            viewFourth.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));
            viewFifth.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));

            setData(adItemData, materialsAppend);
        }
    }

    /**
     * Unlike the black variant, it applies the colors even when the data is null; setData then
     * does its own null check.
     */
    private void setDataWhiteBg(ADItemData adItemData, String materialsAppend) {
        String color = StringDecoder.decode(new byte[]{}, 165);

        tvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
        tvDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
        tvVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
        tvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
        tvPrivacy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
        tvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));


        String sColor = StringDecoder.decode(new byte[]{}, 72);
        viewFirst.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));
        viewSecond.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));
        viewThird.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));
        viewFourth.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));
        viewFifth.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(sColor));

        setData(adItemData, materialsAppend);
    }

    private void setPrivacyListener() {
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(0);
            }
        });

        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * Builds a new dialog from the stored data on every click; show(type) runs only when
     * isShowing() returns false.
     */
    private void showPrivacyDialog(int type) {
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(),
                mAdItemData, mSourceAppend);
        if (!dialog.isShowing()) {
            dialog.show(type);
        }
    }

    /**
     * The data is stored before the check, so the links work with it either way. The row is only
     * ever set to GONE here and never back to VISIBLE, so a later call with passing data leaves a
     * hidden row hidden.
     */
    public void setDataBg(ADItemData data, boolean whiteBg, String materialsAppend) {
        this.mAdItemData = data;
        this.mSourceAppend = materialsAppend;
        if (FiveElementCheckUtil.shouldShowElement(data)) {
            if (whiteBg) {
                setDataWhiteBg(data, materialsAppend);
            } else {
                setDataBlackBg(data, materialsAppend);
            }
        } else {
            setVisibility(GONE);
        }
    }

    // 5要素展示：开发者名称最长显示6个字，版本号最长显示9个字。
    public void setRewardHalfBannerStyle103() {
        // Also caps the app name at 4 ems. Because the version is single-line with a 27 dp maximum
        // width, the width limit can cut it before 9 ems are reached.
        tvDeveloper.setMaxEms(6);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(), 27));
        tvVersion.setMaxEms(9);
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }

    // 5要素展示：开发者名称最长显示8个字，版本号限制最大宽度
    public void setRewardHalfBannerStyle3() {
        // The app name is capped at 4 ems, and the version is single-line, ellipsized, and limited
        // to 52 dp of width, with no em limit.
        tvDeveloper.setMaxEms(8);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(), 52));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }

}
