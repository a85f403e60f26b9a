/*
 * Builds a centered two-row footer of small 9dp labels. The first row shows an app's name,
 * developer and version, separated by thin divider views. The second row holds three underlined
 * labels, and each one opens a PrivacyPermissionDialog with its own module number. Callers pass
 * the ad data to setDataBg, which stores it for later dialogs and checks it with
 * FiveElementCheckUtil. It then either hides the view or applies a black- or white-background
 * color scheme before filling in the text. The stored data and the listener from setDialogListener
 * are read only when a label is tapped, so both should be set before the user can click.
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

public class EndingElementView4 extends LinearLayout {

    /**
     * The first three labels are filled from NormalAppInfo in setData. The last three are
     * clickable second-row labels whose text is decoded once in initView.
     */
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;

    /**
     * These dividers get their color only from setDataBlackBg or setDataWhiteBg. They have no
     * background until setDataBg runs with data that passes the check.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;


    private PrivacyPermissionDialog privacyPermissionDialog;

    /**
     * These hold the last values given to setDataBg and are passed to each new dialog on a tap.
     * Both are null until setDataBg is called.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;
    private PrivacyPermissionDialog.OnDialogListener mDialogListener;

    public EndingElementView4(Context context) {
        this(context, null);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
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
        // App name and version are capped at 64dp and developer at 136dp, each on one line with an
        // end ellipsis, so a long value is cut instead of widening the row. Together with the
        // dividers, the top row's content can reach 64 + 11 + 136 + 11 + 64 = 286dp.
        tvVersion.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        tvAppName.setMaxLines(1);
        tvAppName.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setMaxLines(1);

        tvDeveloper.setMaxWidth(DensityUtils.dip2px(context, 136));
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // The underline flag is OR-ed into the current paint flags so that any flags already set
        // are kept.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvPermission.setText(XorDecoder.decodeString(new byte[]{}, 96));
        tvPrivacy.setText(StringDecoder.decodeString(new byte[]{}, 11));
        tvDescription.setText(StringDecoder.decodeString(new byte[]{}, 250));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One LayoutParams instance is shared by all four dividers. Each divider is 1dp wide and
        // 10dp tall with 5dp on each side, so it takes 11dp of row width. Changing this object
        // later would change every divider at once.
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = DensityUtils.dip2px(context, 10);
        params.width = DensityUtils.dip2px(context, 1);
        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.rightMargin = DensityUtils.dip2px(context, 5);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.addView(tvAppName);
        linearLayout.addView(viewFirst, params);
        linearLayout.addView(tvDeveloper);
        linearLayout.addView(viewSecond, params);
        linearLayout.addView(tvVersion);

        addView(linearLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ));

        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setGravity(Gravity.CENTER);
        linearLayout1.setOrientation(HORIZONTAL);
        linearLayout1.addView(tvPrivacy);
        linearLayout1.addView(viewThird, params);
        linearLayout1.addView(tvPermission);
        linearLayout1.addView(viewFourth, params);
        linearLayout1.addView(tvDescription);

        LayoutParams params2 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        // The 5dp top margin separates the second row from the first.
        params2.topMargin = DensityUtils.dip2px(context, 5);
        addView(linearLayout1, params2);

        // Each label passes a fixed module number to showPrivacyDialog: tvPrivacy passes 0,
        // tvPermission 1 and tvDescription 2, even though tvPermission sits in the middle of the
        // row.
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(2);
            }
        });


    }

    /**
     * The first row is filled only when both the ad data and its NormalAppInfo are non-null;
     * otherwise the labels keep their previous text. The version label shows a decoded prefix
     * followed by getVersionName().
     */
    private void setData(ADItemData data, String sourceAppend) {
        if (data != null && data.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = data.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            tvVersion.setText(StringDecoder.decodeString(new byte[]{}, 130) + normalAppInfo.getVersionName());
        }
    }

    /**
     * Applies one decoded color to all six labels and a second decoded color to the four dividers,
     * then fills the text through setData.
     */
    private void setDataBlackBg(ADItemData data, String sourceAppend) {

        String textColor = XorDecoder.decodeString(new byte[]{}, 191);
        tvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvPrivacy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        String lineColor = XorDecoder.decodeString(new byte[]{}, 198);
        viewFirst.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewSecond.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewThird.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewFourth.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        setData(data, sourceAppend);
    }


    /**
     * Works like setDataBlackBg, but the text and divider colors here are decoded with the same
     * arguments.
     */
    private void setDataWhiteBg(ADItemData data, String sourceAppend) {

        String textColor = XorDecoder.decodeString(new byte[]{}, 20);
        tvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvPrivacy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));

        String lineColor = XorDecoder.decodeString(new byte[]{}, 20);
        viewFirst.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewSecond.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewThird.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewFourth.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        setData(data, sourceAppend);
    }

    /**
     * A new dialog is built on every tap from the current mAdItemData, mSourceAppend and
     * mDialogListener, so values set after construction but before the tap are the ones used. The
     * module number is handed straight to show.
     */
    private void showPrivacyDialog(int module) {
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        dialog.setDialogListener(mDialogListener);
        if (!dialog.isShowing()) {
            dialog.show(module);
        }
    }

    /**
     * Data and sourceAppend are stored before the check, so dialogs receive them whichever branch
     * runs. When shouldShowElement returns false, the view is made INVISIBLE and still keeps its
     * layout space, and the labels are neither themed nor filled.
     */
    public void setDataBg(ADItemData data, boolean isWhiteBg, String sourceAppend) {
        mAdItemData = data;
        mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(data)) {
            if (isWhiteBg) {
                setDataWhiteBg(data, sourceAppend);
            } else {
                setDataBlackBg(data, sourceAppend);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The listener is read only when a label is tapped, so replacing it affects only dialogs
     * opened afterwards.
     */
    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }
}
