/*
 * Builds a single horizontal row: the ad's developer name followed by three underlined tappable
 * labels, with thin dividers between them. The constructors build every child view and click
 * handler once. setDataBg then stores the ad data, applies one fixed color scheme and fills in the
 * developer name, or hides the view when FiveElementCheckUtil.shouldShowElement rejects the ad.
 * Tapping a label opens a PrivacyPermissionDialog with a type code and attaches whatever listener
 * setPermissionDialogListener has stored by then.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

import app.device.codec.StringDecoder;

public class EndingElementView3 extends LinearLayout {

    private TextView tvDeveloper;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private ADItemData mAdItemData;
    private String mSourceAppend;
    /**
     * This is null until setPermissionDialogListener is called. It is read on each tap, so a later
     * call affects only dialogs opened after it.
     */
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;

    public EndingElementView3(Context context) {
        this(context, null);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The horizontal orientation puts the developer name, labels and dividers all on one centered
     * row.
     */
    public EndingElementView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        initView(context);
    }

    private void initView(Context context) {
        tvDeveloper = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvDeveloper.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // The developer name is one line of up to 20 ems, ellipsized at the end. setDataBg narrows
        // it to 12 ems when blackBg is false.
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(20);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The label texts are set once here from decoded constants; setData never changes them.
        tvPermission.setText(StringDecoder.decodeString(new byte[]{}, 176));
        tvPrivacy.setText(StringDecoder.decodeString(new byte[]{}, 49));
        tvDescription.setText(StringDecoder.decodeString(new byte[]{}, 183));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        // The same LayoutParams object is passed to all three dividers: 1dp wide and 10dp tall,
        // with 5dp side margins.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParams.height = DensityUtils.dip2px(context, 10);
        lineParams.width = DensityUtils.dip2px(context, 1);
        lineParams.leftMargin = DensityUtils.dip2px(context, 5);
        lineParams.rightMargin = DensityUtils.dip2px(context, 5);

        // The children are added in order: developer, privacy, permission, description, with a
        // divider between each pair.
        addView(tvDeveloper);
        addView(viewFirst, lineParams);
        addView(tvPrivacy);
        addView(viewSecond, lineParams);
        addView(tvPermission);
        addView(viewThird, lineParams);
        addView(tvDescription);

        setPrivacyListener();
    }

    /**
     * This returns early when the ad or its NormalAppInfo is null. The try/catch swallows any
     * exception while reading or setting the developer name, leaving the previous text.
     */
    private void setData(ADItemData adItemData, String mSourceAppend) {
        if (adItemData == null || adItemData.getNormalAppInfo() == null) {
            return;
        }
        try {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            tvDeveloper.setText(normalAppInfo.getDeveloper());
        }catch (Exception e){
        }
    }

    /**
     * 设置权限，隐私，功能描述文案的点击事件
     */
    private void setPrivacyListener() {
        // The labels map to dialog type codes as permission 1, privacy 0, description 2, the same
        // mapping as EndingElementView2.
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
     * 打开浮层
     */
    private void showPrivacyDialog(int type) {
        // A new dialog is built on each tap. The current listener is attached before show, so the
        // dialog is shown with that listener already set.
        PrivacyPermissionDialog permissionDialog =
                new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        permissionDialog.setDialogListener(mPermissionDialogListener);
        if (!permissionDialog.isShowing()) {
            permissionDialog.show(type);
        }
    }

    /**
     * Unlike EndingElementView2, the colors here do not depend on the flag. blackBg only affects
     * the developer width: false sets 12 ems, true keeps the width already set. A later call with
     * true does not restore 20 ems.
     */
    public void setDataBg(ADItemData adItemData, boolean blackBg, String mSourceAppend) {
        mAdItemData = adItemData;
        this.mSourceAppend = mSourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            String textColor = StringDecoder.decodeString(new byte[]{}, 205);
            tvDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
            tvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
            tvPrivacy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
            tvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
            String lineColor = StringDecoder.decodeString(new byte[]{}, 65);
            viewFirst.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
            viewSecond.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
            viewThird.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
            if (!blackBg) {
                tvDeveloper.setMaxEms(12);
            }
            setData(adItemData, mSourceAppend);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * This only stores the listener; it takes effect the next time showPrivacyDialog builds a
     * dialog.
     */
    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        mPermissionDialogListener = listener;
    }

}
