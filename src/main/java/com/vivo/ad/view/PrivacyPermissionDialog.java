/*
 * Shows an app's privacy policy page, its permission list and its description in a three-tab
 * dialog. In portrait the dialog sits at the bottom of the screen, and in landscape it sits on the
 * right side. The constructor sizes the window by orientation and picks the corner radii before
 * building the view tree with createView. createView asks the other create methods for the three
 * panes and wires the tab labels to showPermission. showPermission shows one pane and its
 * underline and hides the rest. All panes are visible until showPermission first runs, so callers
 * open the dialog through show(int). The show and dismiss callbacks are forwarded to an optional
 * OnDialogListener, and both events are reported through ReportUtil.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.adapter.PermissionAdapter;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ic.webview.NestedScrollWebView;
import com.vivo.ic.webview.WebViewScrollView;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.web.HtmlWebViewClient;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PrivacyPermissionDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Context from the constructor. The web wrapper and the description pane are built with it,
     * while the other views use getContext().
     */
    private Context mContext;

    /**
     * Optional receiver of both the show and the dismiss callbacks, despite its name. While it is
     * null, onShow and onDismiss only send their reports.
     */
    private OnDialogListener mOnShowListener;

    /**
     * Web view for the privacy policy page. It sits inside mScrollView below the info row.
     */
    private NestedScrollWebView mPrivacyWebView;

    /**
     * Pane for tab 0. It must be assigned before createPermissionWebView runs, because that
     * method's posted runnable and over-scroll listener read it.
     */
    private WebViewScrollView mScrollView;

    /**
     * ListView pane for tab 1. It is added to the container without explicit params, so it keeps
     * the LinearLayout params set in createPermissionListView.
     */
    private View mPermissionListView;

    /**
     * Corner radius of 20dp. Field initializers run after the Dialog super constructor, so
     * getContext() already works here and the value is ready when the constructor body builds
     * mFloats.
     */
    private float mCorner = DensityUtils.dp2px(getContext(), 20);

    /**
     * Eight corner radii as x/y pairs in GradientDrawable order: top-left, top-right,
     * bottom-right, bottom-left. It must be set before createView runs, because the container
     * background reads it.
     */
    private float[] mFloats;

    private TextView mTvDescription;

    private TextView mTvPermission;

    private TextView mTvPolicy;

    /**
     * The three 55dp-wide underline bars under the tab labels. showPermission keeps exactly one of
     * them visible.
     */
    private View mLineLeft;

    private View mLineCenter;

    private View mLineRight;

    /**
     * Name/developer row at the top of the web pane. Whether any part of it is on screen is fed to
     * mScrollView while the user scrolls.
     */
    private LinearLayout mFiveInfo;

    /**
     * Pane for tab 2: an info header followed by the description text.
     */
    private ScrollView mDescriptionScroView;

    /**
     * Ad data. It may be null, and every read of its NormalAppInfo in this class is preceded by a
     * null check.
     */
    private ADItemData mAdItemData;

    private TextView mTvDescriptionText;

    /**
     * Passed unchanged to the show and close reports.
     */
    private String mSourceAppend;

    /**
     * Delegates with theme id 0, which makes Dialog use the context's default dialog theme.
     */
    public PrivacyPermissionDialog(@NonNull Context context, ADItemData adItemData, String sourceAppend) {
        this(context, 0, adItemData, sourceAppend);
    }

    /**
     * The order of steps matters here. requestWindowFeature must come before setContentView, and
     * mFloats must be set before createView. The attributes fetched early are only written back
     * after the content view exists.
     */
    private PrivacyPermissionDialog(@NonNull Context context, int themeResId, ADItemData adItemData, String sourceAppend) {
        super(context, themeResId);
        mContext = context;
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setFitsSystemWindows(true);
        WindowManager.LayoutParams attrs = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        attrs.gravity = Gravity.BOTTOM;
        // Portrait gives a full-width sheet 360dp tall with the top two corners rounded
        // ({c,c,c,c,0,0,0,0}). Landscape moves the sheet to the right edge, makes it 360dp wide
        // and full height, and rounds top-left and bottom-left ({c,c,0,0,0,0,c,c}).
        int orientation = DensityUtils.getOrientation(context);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = DensityUtils.dp2px(context, 360);
            mFloats = new float[]{mCorner, mCorner, mCorner, mCorner, 0f, 0f, 0f, 0f};
        } else {
            // Overrides the BOTTOM gravity set above, so only landscape anchors to the right.
            attrs.gravity = Gravity.RIGHT;
            attrs.width = DensityUtils.dip2px(getContext(), 360);
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            mFloats = new float[]{mCorner, mCorner, 0f, 0f, 0f, 0f, mCorner, mCorner};
            // In landscape only, the navigation and status bars are hidden in sticky immersive
            // mode while the dialog is shown.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // A transparent window background with the same radii, so the only visible shape is the
        // container's own rounded fill.
        window.setBackgroundDrawable(getBgDrawable(Color.TRANSPARENT, mFloats));
        setContentView(createView());
        window.setAttributes(attrs);
        setOnDismissListener(this);
        setOnShowListener(this);
        // Touching outside the dialog or pressing back dismisses it, which runs onDismiss and its
        // close report.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Builds the name/version line and the developer line with 20dp side margins. createView calls
     * this twice, once for the list header and once for the description pane, and each call makes
     * new views because a view can have only one parent. The AbsListView params suit its use as a
     * ListView header.
     */
    private View createInfoView() {
        int sizeSmall = DensityUtils.dp2px(getContext(), 20);
        int sizeMin = DensityUtils.dp2px(getContext(), 8);

        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        LinearLayout nameAndVersion = new LinearLayout(getContext());
        LinearLayout.LayoutParams nameAndVersionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameAndVersionParams.setMargins(sizeSmall, sizeSmall, sizeSmall, sizeMin);
        nameAndVersion.setLayoutParams(nameAndVersionParams);
        nameAndVersion.setOrientation(LinearLayout.VERTICAL);
        final TextView mTvName = new TextView(getContext());
        TextView mTvDeveloper = new TextView(getContext());
        setSizeAndColor(mTvName);
        setSizeAndColor(mTvDeveloper);
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            // The name line joins the name, decoded text, the version name, more decoded text, the
            // size divided by 1024 with integer division, and a decoded suffix. A size of 5000000
            // shows as 4882. Without NormalAppInfo both text views stay empty but are still added.
            mTvName.setText(normalAppInfo.getName() + StringDecoder.decode(new byte[]{}, 236) + normalAppInfo.getVersionName() + XorDecoder.decode(new byte[]{}, 183) + (normalAppInfo.getSize() / 1024L) + StringDecoder.decode(new byte[]{}, 132));
            mTvDeveloper.setText(normalAppInfo.getDeveloper());
        }
        nameAndVersion.addView(mTvName);
        nameAndVersion.addView(mTvDeveloper);
        infoLayout.addView(nameAndVersion);
        return infoLayout;
    }

    /**
     * Same two lines as createInfoView, but inside a fixed 50dp-high, vertically centred row kept
     * in mFiveInfo. The row has no side margins because its scroll view already carries a 20dp
     * left margin.
     */
    private View createLeftInfoView() {
        mFiveInfo = new LinearLayout(getContext());
        LinearLayout.LayoutParams paramInfo = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(getContext(), 50));
        mFiveInfo.setLayoutParams(paramInfo);
        mFiveInfo.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout nameAndVersion = new LinearLayout(getContext());
        LinearLayout.LayoutParams nameAndVersionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameAndVersionParams.setMargins(0, DensityUtils.dp2px(getContext(), 8), 0, 0);
        nameAndVersion.setLayoutParams(nameAndVersionParams);
        nameAndVersion.setOrientation(LinearLayout.VERTICAL);
        final TextView mTvName = new TextView(getContext());
        TextView mTvDeveloper = new TextView(getContext());
        setSizeAndColor(mTvName);
        setSizeAndColor(mTvDeveloper);
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            mTvName.setText(normalAppInfo.getName() + StringDecoder.decode(new byte[]{}, 61) + normalAppInfo.getVersionName() + StringDecoder.decode(new byte[]{}, 73) + (normalAppInfo.getSize() / 1024L) + StringDecoder.decode(new byte[]{}, 194));
            mTvDeveloper.setText(normalAppInfo.getDeveloper());
        }
        nameAndVersion.addView(mTvName);
        nameAndVersion.addView(mTvDeveloper);
        mFiveInfo.addView(nameAndVersion);
        return mFiveInfo;
    }

    /**
     * A ListView headed by a fresh info view. Its PermissionAdapter gets the app's permission
     * list, or null when there is no NormalAppInfo.
     */
    private View createPermissionListView() {
        ListView permissionNameLayout = new ListView(getContext());
        LinearLayout.LayoutParams permissionNameLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        permissionNameLayoutParam.setMargins(0, 0, DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
        permissionNameLayout.addHeaderView(createInfoView());
        PermissionAdapter permissionAdapter = new PermissionAdapter(mAdItemData != null && mAdItemData.getNormalAppInfo() != null ? mAdItemData.getNormalAppInfo().getPermissionList() : null, getContext());
        ListView.LayoutParams layoutParams = new ListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        permissionNameLayout.setLayoutParams(layoutParams);
        // Zero divider height and a transparent selector remove the row separators and the press
        // highlight.
        permissionNameLayout.setDividerHeight(0);
        permissionNameLayout.setSelector(android.R.color.transparent);
        permissionNameLayout.setAdapter(permissionAdapter);
        // This replaces the ListView params set a few steps above. These LinearLayout params, with
        // a 20dp right margin and a 10dp bottom margin, are the ones the container uses.
        permissionNameLayout.setLayoutParams(permissionNameLayoutParam);
        return permissionNameLayout;
    }


    /**
     * Shared look for the info lines: 11dip text in a colour parsed by ColorUtil from a decoded
     * string.
     */
    private void setSizeAndColor(TextView textView) {
        textView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 170)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
    }

    /**
     * Sets up the policy web view. The wide viewport and overview mode lay the page out to the
     * view's width, and zoom controls are enabled. The settings are skipped if getSettings returns
     * null.
     */
    private NestedScrollWebView createPermissionWebView() {
        final NestedScrollWebView privacyPolicyView = new NestedScrollWebView(getContext());
        WebSettings settings = privacyPolicyView.getSettings();
        if (settings != null) {
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
        }
        privacyPolicyView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        privacyPolicyView.setWebViewClient(new HtmlWebViewClient(getContext(), privacyPolicyView, privacyPolicyView, false, false, mAdItemData));
        // Runs after the view's layout pass. It fixes the web view's height at 800dp and then asks
        // mScrollView to scroll to y=800 and then to y=0. These scroll values are pixels, unlike
        // the dp height. The second call targets the top, so the requested end position is 0.
        privacyPolicyView.post(new Runnable() {
            @Override
            public void run() {
                if (privacyPolicyView != null) {
                    ViewGroup.LayoutParams layoutParams = privacyPolicyView.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(getContext(), 800.0f);
                    privacyPolicyView.setLayoutParams(layoutParams);
                    mScrollView.smoothScrollTo(0, 800);
                    mScrollView.smoothScrollTo(0, 0);
                }
            }
        });
        // Passes the web view's top/bottom over-scroll state to mScrollView, which gets isTop
        // unchanged.
        privacyPolicyView.setOnOverScrollListener(new NestedScrollWebView.OnOverScrollListener() {
            @Override
            public void onOverScrolled(NestedScrollWebView webView, boolean isTop) {
                mScrollView.setIsWebViewOnTop(isTop);
            }
        });
        // The page loads only when NormalAppInfo is present. Otherwise the web view stays blank.
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            privacyPolicyView.loadUrl(mAdItemData.getNormalAppInfo().getPrivacyPolicyUrl());
        }
        return privacyPolicyView;
    }

    /**
     * Stacks a title row and three panes in a vertical container. The title row holds three tab
     * labels chained left to right plus a close button. Below it sit a divider and three underline
     * bars, then the panes: web scroll view, permission list and description.
     */
    private View createView() {
        final LinearLayout containerLayout = new LinearLayout(getContext());
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(contentParams);
        // The rounded coloured fill depends on mFloats, which the constructor sets before calling
        // this method.
        containerLayout.setBackgroundDrawable(getBgDrawable(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 223)), mFloats));
        RelativeLayout titleLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int startLeft = DensityUtils.dp2px(getContext(), 20);
        int startTop = DensityUtils.dp2px(getContext(), 23.33f);
        int closeMargin = DensityUtils.dp2px(getContext(), 26);
        int startBottom = DensityUtils.dp2px(getContext(), 23.33f);
        mTvPolicy = new TextView(getContext());
        mTvPolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvPolicy.setText(StringDecoder.decode(new byte[]{}, 34));
        // Each label gets a generated id because the next label's RIGHT_OF rule refers to it.
        mTvPolicy.setId(View.generateViewId());
        mTvPolicy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 13)));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = startLeft;
        labelParams.topMargin = startTop;
        labelParams.bottomMargin = startBottom;
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        titleLayout.addView(mTvPolicy, labelParams);
        mTvPermission = new TextView(getContext());
        mTvPermission.setText(XorDecoder.decode(new byte[]{}, 212));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 235)));
        mTvPermission.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams labelParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams2.leftMargin = startLeft;
        labelParams2.topMargin = startTop;
        labelParams2.bottomMargin = startBottom;
        // The permission label sits right of the policy label, and the description label sits
        // right of the permission label. Each has a 20dp left margin and the same top and bottom
        // margins.
        labelParams2.addRule(RelativeLayout.RIGHT_OF, mTvPolicy.getId());
        titleLayout.addView(mTvPermission, labelParams2);

        mTvDescription = new TextView(getContext());
        mTvDescription.setText(XorDecoder.decode(new byte[]{}, 64));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 176)));
        mTvDescription.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams labelParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelParams3.leftMargin = startLeft;
        labelParams3.topMargin = startTop;
        labelParams3.bottomMargin = startBottom;
        labelParams3.addRule(RelativeLayout.RIGHT_OF, mTvPermission.getId());
        titleLayout.addView(mTvDescription, labelParams3);

        // A 25dp square close button loaded from assets. It is pinned right with a 26dp margin,
        // centred vertically, and its click dismisses the dialog.
        ImageView closeBtn = new ImageView(getContext());
        closeBtn.setBackground(AssetsTool.getDrawable(getContext(), XorDecoder.decode(new byte[]{}, 25)));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 25), DensityUtils.dip2px(getContext(), 25));
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParams.rightMargin = closeMargin;
        titleLayout.addView(closeBtn, imageParams);
        // The BELOW rules of the divider and of the three underline bars refer to this id.
        titleLayout.setId(ViewUtils.generateViewId());

        RelativeLayout titleAndLine = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams titleAndLineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleAndLine.addView(titleLayout, titleLayoutParams);
        View titleBottomLine = new View(getContext());
        titleBottomLine.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 12)));
        RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1));
        bottomLineParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        titleAndLine.addView(titleBottomLine, bottomLineParams);

        // The underline bars are each 1dp tall and 55dp wide, placed at left offsets of 20, 108
        // and 190dp. They are added after the full-width divider, so RelativeLayout draws them
        // over it.
        mLineLeft = new View(getContext());
        mLineLeft.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 167)));
        RelativeLayout.LayoutParams lineLeftParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        lineLeftParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        lineLeftParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        titleAndLine.addView(mLineLeft, lineLeftParams);

        mLineCenter = new View(getContext());
        mLineCenter.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 207)));
        RelativeLayout.LayoutParams lineCenterParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        lineCenterParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        lineCenterParams.leftMargin = DensityUtils.dp2px(getContext(), 108);
        titleAndLine.addView(mLineCenter, lineCenterParams);

        mLineRight = new View(getContext());
        mLineRight.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 39)));
        RelativeLayout.LayoutParams lineRightParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        lineRightParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        lineRightParams.leftMargin = DensityUtils.dp2px(getContext(), 190);
        titleAndLine.addView(mLineRight, lineRightParams);

        containerLayout.addView(titleAndLine, titleAndLineParams);

        // Assigned before createPermissionWebView runs, which depends on it.
        mScrollView = new WebViewScrollView(getContext());
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The web pane is inset 20dp on the left and 8dp on the right.
        scrollViewParams.setMargins(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 8), 0);
        mPrivacyWebView = createPermissionWebView();
        mPermissionListView = createPermissionListView();

        LinearLayout webLayout = new LinearLayout(mContext);
        webLayout.setFocusableInTouchMode(true);
        webLayout.setFocusable(true);
        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webLayout.setOrientation(LinearLayout.VERTICAL);
        // The info row comes first and the web view second, so scrolling moves the info row off
        // screen before the page scrolls.
        webLayout.addView(createLeftInfoView());
        webLayout.addView(mPrivacyWebView);
        mScrollView.addView(webLayout, lpContent);

        containerLayout.addView(mScrollView, scrollViewParams);
        containerLayout.addView(mPermissionListView);

        // Description pane: a fresh info header plus 15dip description text indented 20dp, with
        // 20dp right padding on the scroll view.
        mDescriptionScroView = new ScrollView(mContext);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(createInfoView());
        mTvDescriptionText = new TextView(mContext);
        mTvDescriptionText.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 115)));
        mTvDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Null-checked at both levels; without app info the text view stays empty.
        AppAdInfo normalAppInfo = mAdItemData != null ? mAdItemData.getNormalAppInfo() : null;
        if (normalAppInfo != null) {
            String description = normalAppInfo.getDescription();
            mTvDescriptionText.setText(description);
        }
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDescriptionScroView.setPadding(0, 0, DensityUtils.dip2px(mContext, 20), 0);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        linearLayout.addView(mTvDescriptionText, tvParams);
        mDescriptionScroView.addView(linearLayout);
        containerLayout.addView(mDescriptionScroView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The tab labels map to indices 0, 1 and 2 for showPermission.
        mTvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermission(0);
            }
        });
        mTvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermission(1);
            }
        });
        mTvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermission(2);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return containerLayout;
    }


    /**
     * Switches the visible tab: 0 privacy policy page, 1 permission list, 2 description.
     */
    private void showPermission(int whichPermission) {
        // Each branch recolours the three labels and shows one pane, giving the other two GONE so
        // they take no space in the vertical container. It also shows one underline with a fresh
        // colour, giving the other two INVISIBLE so they keep their place. Any value other than 1
        // or 2, such as -1 or 5, takes the policy branch.
        if (whichPermission == 1) {
            mTvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 88)));
            mTvPolicy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 53)));
            mTvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 95)));
            mPermissionListView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mDescriptionScroView.setVisibility(View.GONE);
            mLineCenter.setVisibility(View.VISIBLE);
            mLineCenter.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 153)));
            mLineLeft.setVisibility(View.INVISIBLE);
            mLineRight.setVisibility(View.INVISIBLE);
        } else if (whichPermission == 2) {
            mTvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 112)));
            mTvPolicy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 39)));
            mTvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 102)));
            mDescriptionScroView.setVisibility(View.VISIBLE);
            mPermissionListView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mLineRight.setVisibility(View.VISIBLE);
            mLineRight.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 227)));

            mLineLeft.setVisibility(View.INVISIBLE);
            mLineCenter.setVisibility(View.INVISIBLE);
        } else {
            mTvPolicy.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 49)));
            mTvPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 216)));
            mTvDescription.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 83)));
            mPermissionListView.setVisibility(View.GONE);
            mDescriptionScroView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            mLineLeft.setVisibility(View.VISIBLE);
            mLineLeft.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 88)));
            mLineCenter.setVisibility(View.INVISIBLE);
            mLineRight.setVisibility(View.INVISIBLE);
            // The listener exists only on API 23 and above. Below that no listener is set, and the
            // flag stays at the value show(int) set. Each visit to tab 0 sets a new listener,
            // which replaces the previous one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        Rect rect = new Rect();
                        mScrollView.getHitRect(rect);
                        // getLocalVisibleRect returns true while any part of the info row is on
                        // screen, and that boolean is what mScrollView receives.
                        mScrollView.setIsRecLayoutShow(mFiveInfo.getLocalVisibleRect(rect));
                    }
                });
            }
        }
    }

    /**
     * Receives the dialog's show and dismiss events, forwarded from onShow and onDismiss.
     */
    public interface OnDialogListener {
        void onShow();

        void dismiss();
    }

    /**
     * Returns a solid fill with per-corner radii. floats must hold eight values: an x and y radius
     * for each corner, in GradientDrawable order.
     */
    public Drawable getBgDrawable(int color, float[] floats) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(floats);
        return gradientDrawable;
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setDialogListener(OnDialogListener listener) {
        mOnShowListener = listener;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.dismiss();
        }
        ReportUtil.reportPrivacyPolicyDialogClose(mAdItemData, mSourceAppend);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.onShow();
        }
        ReportUtil.reportPrivacyPolicyDialogShow(mAdItemData, mSourceAppend);
    }

    /**
     * Opens the dialog on the given tab. Plain show() skips showPermission, which would leave all
     * three panes visible.
     */
    public void show(int whichPermission) {
        mScrollView.setIsRecLayoutShow(true); //先显示true，下一步会吧这个显示的条件交给滚动事件判断决定
        showPermission(whichPermission);
        show();
    }
}
