/*
 * Builds a centered footer of two rows: the ad's app name, developer and version on the first row,
 * and three underlined tappable labels on the second, with thin vertical dividers between items.
 * The constructors build every child view once through initView. The caller then calls setDataBg,
 * which stores the ad data, applies a light or dark color scheme and fills in the texts, or hides
 * the whole view when FiveElementCheckUtil.shouldShowElement rejects the ad. Tapping a label opens
 * a PrivacyPermissionDialog built from the stored ad data and source string, with the type code 0,
 * 1 or 2 chosen by the label.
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
import app.device.codec.XorDecoder;

public class EndingElementView2 extends LinearLayout {

    /**
     * These text views are created once in initView and kept for the view's lifetime; the setData
     * methods only change their text and colors.
     */
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    /**
     * There are four dividers, two per row, and each sits between two text views.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;
    private PrivacyPermissionDialog privacyPermissionDialog;
    /**
     * setDataBg stores these and showPrivacyDialog reads them at tap time. If a label is tapped
     * before setDataBg runs, the dialog receives null for both.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    public EndingElementView2(Context context) {
        this(context, null);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The vertical orientation stacks the two rows. initView runs here, so the children exist
     * before any setDataBg call.
     */
    public EndingElementView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化布局
        setOrientation(LinearLayout.VERTICAL);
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

        // This drops the extra font padding above and below the text, so the 9dp rows sit tightly
        // against each other and the 5dp row margin.
        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // The app name is limited to one line of about 5 ems and the developer to about 10 ems,
        // each ellipsized at the end. This keeps long values from pushing the version text out of
        // the first row.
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

        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds an underline to
        // the three tappable labels only.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The label texts are set once here from decoded constants; setData never changes them.
        tvPermission.setText(StringDecoder.decodeString(new byte[]{}, 31));
        tvPrivacy.setText(XorDecoder.decodeString(new byte[]{}, 226));
        tvDescription.setText(StringDecoder.decodeString(new byte[]{}, 108));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);
        // The same LayoutParams object is passed to all four dividers: 1dp wide, 10dp tall, with
        // 5dp margins on each side converted through DensityUtils.dip2px. Editing it changes every
        // divider.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lineParams.height = DensityUtils.dip2px(context, 10);
        lineParams.width = DensityUtils.dip2px(context, 1);
        lineParams.leftMargin = DensityUtils.dip2px(context, 5);
        lineParams.rightMargin = DensityUtils.dip2px(context, 5);

        // The first row is a horizontal, full-width, centered row laid out as name, divider,
        // developer, divider, version.
        LinearLayout line1 = new LinearLayout(context);
        line1.setGravity(Gravity.CENTER);
        line1.setOrientation(LinearLayout.HORIZONTAL);
        line1.addView(tvAppName);
        line1.addView(viewFirst, lineParams);
        line1.addView(tvDeveloper);
        line1.addView(viewSecond, lineParams);
        line1.addView(tvVersion);
        addView(line1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The second row orders the labels as privacy, permission, description, and sits 5dp below
        // the first row.
        LinearLayout line2 = new LinearLayout(context);
        line2.setGravity(Gravity.CENTER);
        line2.setOrientation(LinearLayout.HORIZONTAL);
        line2.addView(tvPrivacy);
        line2.addView(viewThird, lineParams);
        line2.addView(tvPermission);
        line2.addView(viewFourth, lineParams);
        line2.addView(tvDescription);
        LayoutParams line2Params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        line2Params.topMargin = DensityUtils.dip2px(context, 5);
        addView(line2, line2Params);
        // The click handlers map the labels to dialog type codes: permission 1, privacy 0,
        // description 2. EndingElementView3 uses the same mapping.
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
     * This fills the first row only when both the ad and its NormalAppInfo are non-null. Otherwise
     * the texts stay as they were, which is empty on the first call.
     */
    private void setData(ADItemData adItemData, String mSourceAppend) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            // The version text is a decoded prefix joined to the version name. Java string
            // concatenation turns a null version name into the text "null".
            tvVersion.setText(StringDecoder.decodeString(new byte[]{}, 75) + normalAppInfo.getVersionName());

        }
    }

    /**
     * This is the dark-background variant. It decodes one text color and one divider color, parses
     * each through ColorUtil for every view, applies them to all six labels and four dividers,
     * then fills the texts through setData.
     */
    private void setDataBlackBg(ADItemData adItemData, String mSourceAppend) {
        String textColor = StringDecoder.decodeString(new byte[]{}, 200);
        tvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvPrivacy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        String lineColor = StringDecoder.decodeString(new byte[]{}, 152);
        viewFirst.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewSecond.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewThird.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewFourth.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));

        setData(adItemData, mSourceAppend);
    }

    /**
     * This is the light-background variant, with the same steps as setDataBlackBg but different
     * decoded color strings.
     */
    private void setDataWhiteBg(ADItemData adItemData, String mSourceAppend) {
        String textColor = XorDecoder.decodeString(new byte[]{}, 206);
        tvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvPrivacy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        tvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
        String lineColor = StringDecoder.decodeString(new byte[]{}, 9);
        viewFirst.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewSecond.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewThird.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));
        viewFourth.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(lineColor));

        setData(adItemData, mSourceAppend);
    }

    /**
     * This is the public entry point. The fields are stored before the check, whatever its result.
     * When the check fails, the view becomes GONE and its texts and colors are left untouched;
     * nothing here makes it VISIBLE again on a later call.
     */
    public void setDataBg(ADItemData adItemData, boolean whiteBg, String mSourceAppend) {
        mAdItemData = adItemData;
        this.mSourceAppend = mSourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (whiteBg) {
                setDataWhiteBg(adItemData, mSourceAppend);
            } else {
                setDataBlackBg(adItemData, mSourceAppend);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * A new dialog is built on each tap from the current mAdItemData and mSourceAppend, then shown
     * with the type code chosen by the tapped label.
     */
    private void showPrivacyDialog(int typePrivacy) {
        PrivacyPermissionDialog permissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (!permissionDialog.isShowing()) {
            permissionDialog.show(typePrivacy);
        }
    }
}
