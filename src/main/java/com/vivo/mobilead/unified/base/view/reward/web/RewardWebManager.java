/*
 * Builds an ad overlay: a white full-screen backdrop, a RewardWebView, an ad tag badge pinned
 * top-left and a pill-shaped close button pinned top-right. All four views are created once in the
 * constructor and are then attached to, or detached from, whatever RelativeLayout the caller
 * passes to show and hide. Data, the source value, the tag content, the close listener and the web
 * callback are passed through to these views. Pause, resume and destroy act only on the web view.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class RewardWebManager {
    private RewardWebView mRewardWebView;
    private TextView mCloseView;
    private ADTagView mADTagView;
    private View mWebBackground;
    private Context mContext;
    /**
     * Label text for the close button, applied once in initView.
     */
    private String mCloseStr = XorDecoder.decodeString(new byte[]{}, 20);

    /**
     * Every view field is assigned here, before any other method can run.
     */
    public RewardWebManager(Context context) {
        this.mContext = context;
        initView(context);
    }

    /**
     * Views are built but not attached. Their RelativeLayout.LayoutParams only take effect inside
     * a RelativeLayout, which is the parent type show and hide accept.
     */
    private void initView(Context mContext) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebBackground = new View(mContext);
        mWebBackground.setBackgroundColor(Color.WHITE);
        mWebBackground.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRewardWebView = new RewardWebView(mContext);
        mRewardWebView.setLayoutParams(layoutParams);

        mCloseView = new TextView(mContext);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 29)));
        background.setStroke(1, com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 161)));
        // The corner radius of 12.67dp is about half the button height of 25.33dp (25.33 / 2 ≈
        // 12.67), which rounds the short ends into a pill shape.
        background.setCornerRadius(DensityUtils.dp2px(mContext, 12.67f));

        mCloseView.setText(mCloseStr);
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 24)));
        mCloseView.setBackground(background);

        // Sizes are given in dp and converted to pixels, so the button keeps the same physical
        // size of about 54.67 x 25.33dp on any screen density.
        int width = DensityUtils.dp2px(mContext, 54.67f);
        int height = DensityUtils.dp2px(mContext, 25.33f);

        layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation is read only at construction, so the right margin (20dp portrait, 24.66dp
        // landscape) does not change if the device rotates later.
        if (DensityUtils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 20);
        } else {
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 24.66f);
        }
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 19.33f);
        mCloseView.setLayoutParams(layoutParams);

        mADTagView = new ADTagView(mContext);

        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 118)));
        background.setStroke(1, com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 79)));
        background.setCornerRadius(DensityUtils.dp2px(mContext, 3));
        mADTagView.setTagBackground(background);
        mADTagView.setTextStyle(10, Color.WHITE);

        // The tag sizes itself to its content and sits 20dp from the left and 25dp from the top.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dip2px(mContext, 20);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 25);
        mADTagView.setLayoutParams(layoutParams);
    }

    /**
     * Returns true only while the web view is a direct child of the given layout. A null layout
     * gives false.
     */
    public boolean isShowOfSmartH5(RelativeLayout mRelativeLayout) {
        if (mRelativeLayout == null) {
            return false;
        }
        return mRewardWebView != null && mRelativeLayout.indexOfChild(mRewardWebView) >= 0;
    }

    /**
     * The order of the adds sets the stacking: the backdrop is drawn beneath the web view, and the
     * tag and close button above it. Each add is guarded by indexOfChild, because adding a view
     * that already has a parent throws IllegalStateException. This lets show be called repeatedly.
     */
    public void show(RelativeLayout mRelativeLayout, boolean isShowClose) {
        if (mRelativeLayout == null) {
            return;
        }
        if (mRelativeLayout.indexOfChild(mWebBackground) < 0) {
            mRelativeLayout.addView(mWebBackground);
        }

        // The preload flag is reset and the page display is notified only when the web view is
        // newly attached. A second show while it is attached does not notify again.
        if (mRelativeLayout.indexOfChild(mRewardWebView) < 0) {
            mRelativeLayout.addView(mRewardWebView);
            mRewardWebView.setPreloadFlag(0);
            mRewardWebView.notifyPageDisplay();
        }
        if (mRelativeLayout.indexOfChild(mADTagView) < 0) {
            mRelativeLayout.addView(mADTagView);
        }
        // Each call brings the close button's presence into line with isShowClose, adding or
        // removing it as needed.
        if (isShowClose) {
            if (mRelativeLayout.indexOfChild(mCloseView) < 0) {
                mRelativeLayout.addView(mCloseView);
            }
        } else {
            if (mRelativeLayout.indexOfChild(mCloseView) >= 0) {
                mRelativeLayout.removeView(mCloseView);
            }
        }
    }

    /**
     * ViewGroup.removeView ignores views that are not children, so hide also works when nothing is
     * attached. A later show re-attaches the web view and notifies the page display again.
     */
    public void hide(RelativeLayout mRelativeLayout) {
        if (mRelativeLayout == null) {
            return;
        }
        mRelativeLayout.removeView(mWebBackground);
        mRelativeLayout.removeView(mRewardWebView);
        mRelativeLayout.removeView(mADTagView);
        mRelativeLayout.removeView(mCloseView);
    }

    public void pause() {
        if (mRewardWebView != null) {
            mRewardWebView.pause();
        }
    }

    public void resume() {
        if (mRewardWebView != null) {
            mRewardWebView.resume();
        }
    }

    /**
     * Only the web view is destroyed. Detaching the views from their parent is left to hide.
     */
    public void destroy() {
        if (mRewardWebView != null) {
            mRewardWebView.destroy();
        }
    }

    /**
     * The smart-H5 flag is always set to true on the web view before the ad data, tag, back-url
     * info, close option and direction are handed over.
     */
    public void setData(ADItemData itemData, String adTag, BackUrlInfo backUrlInfo, int bgCloseOption, int direction) {
        mRewardWebView.setSmartH5(true);
        mRewardWebView.setData(itemData, adTag, backUrlInfo, bgCloseOption, direction);
    }

    public void setFrom(int mFrom) {
        if (mRewardWebView != null) {
            mRewardWebView.setFrom(mFrom);
        }
    }

    public void setCloseClick(View.OnClickListener listener) {
        if (mCloseView != null) {
            mCloseView.setOnClickListener(listener);
        }
    }

    /**
     * The tag image is fetched from MaterialHelper by the notice url and shown together with the
     * tag text and package name.
     */
    public void setAdTag(String noticeUrl, String adTag, String packageName) {
        if (mADTagView != null) {
            Bitmap bitmap = MaterialHelper.from().getBitmap(noticeUrl);
            mADTagView.setNewTagData(bitmap, adTag, packageName, false);
        }
    }

    /**
     * The callback is set directly on the web view, replacing any earlier one the web view held.
     */
    public void setRewardWebViewCallback(RewardWebViewCallback rewardWebViewCallback) {
        mRewardWebView.setWebCallback(rewardWebViewCallback);
    }
}
