/*
 * Overlays the controls of a reward video ad on the playing content: a close and reward control, a
 * mute toggle, a feedback and ad tag row, an app info block, a sliding top card, an optional H5
 * widget web view and a close confirmation dialog, each forwarding user actions to the
 * RewardClickListener. setData stores the ad and listener that later calls read, so it runs first,
 * and setLightComponentsListener must come before it to reach the web view. addClose, addMute and
 * addFeedbackAndAdTag create the views that the matching show, set and createFiveElement methods
 * then use. Shared show and dismiss listeners report dialog visibility to the same listener.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.video.video.CloseVideoPromptView;
import com.vivo.ad.video.video.CtrlVolView;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.callback.RewardClickListener;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 视频
 */
public class RewardCommonView extends RelativeLayout {

    /**
     * Shows the messages of both showToast methods; created once in initView and never replaced.
     */
    private CustomToast customToast;
    /**
     * Container of the feedback view. It is kept so a repeated addFeedbackAndAdTag can remove the
     * old row, and so createFiveElement can place its block below it by id.
     */
    private LinearLayout llFeedback;

    /**
     * Ad stored by setData; the feedback builder, the app info block, getIconStatus and the dialog
     * click routing all read it.
     */
    private ADItemData adItemData;
    private UnifiedFeedBackView feedBackView;
    /**
     * Created in setData from the ad config. showInterruptDialog wires its listeners and shows it,
     * and destroy dismisses it.
     */
    private VDialog<ADItemData> closeDialog;
    private CloseVideoPromptView endingView;
    private FiveElementLinearLayoutView mAppFiveInfoLayout;
    private CtrlVolView cvMute;
    /**
     * Current mute state. The mute button flips it and setMuteUi overwrites it; it decides which
     * icon the button shows.
     */
    private boolean isMute = false;
    private DialogInterface.OnShowListener mRetainReportShowListener;
    /**
     * Set true by showInterruptDialog and cleared by showListener, so the retain report listener
     * hears only the first dialog show after each interrupt request.
     */
    private boolean mIsRetainReport;
    private LightComponentsListener mLightComponentsListener;
    /**
     * H5 widget web view. It is non-null only after setData found a widget URL, and until
     * destroyLightComponentsWebView runs.
     */
    private CommonWebView mLightInteractiveComponents;
    private RewardClose rewardClose;
    /**
     * True when the style data has show style type 1 and a non-empty widget URL.
     */
    private boolean isShowmLightComponents;
    /**
     * Set by destroy, so a top card animation that finishes later leaves the card alone.
     */
    private boolean isDestroy;
    private InteractiveRetainClickListener mInteractiveRetainClickListener;
    /**
     * Latest card built by getRewardTopCardView; HidRewardTopCardView animates this one out.
     */
    private RewardTopCardView mRewardTopCardView;
    private Context mContext;

    private RewardClickListener rewardClickListener;
    /**
     * Shared by the feedback view and the close dialog. It tells the listener a dialog is up, then
     * forwards to the retain report listener once per interrupt request.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (rewardClickListener != null) {
                rewardClickListener.dialogShow();
            }
            if (mRetainReportShowListener != null && mIsRetainReport) {
                mRetainReportShowListener.onShow(dialog);
                mIsRetainReport = false;
            }

        }
    };
    /**
     * Paired with showListener, so every dialog that reported dialogShow through it also reports
     * dialogHide here.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (rewardClickListener != null) {
                rewardClickListener.dialogHide();
            }

        }
    };
    /**
     * Gives the privacy and permission dialogs the same show and hide reporting as the other
     * dialogs.
     */
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            if (rewardClickListener != null) {
                rewardClickListener.dialogShow();
            }

        }

        @Override
        public void dismiss() {
            if (rewardClickListener != null) {
                rewardClickListener.dialogHide();
            }

        }
    };

    public RewardCommonView(Context context) {
        this(context, null);
    }

    public RewardCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * mContext keeps the constructor context; setData and getRewardTopCardView build their views
     * with it.
     */
    private void initView(Context context) {
        customToast = new CustomToast(context);
        endingView = new CloseVideoPromptView(context);
        this.mContext = context;

    }

    /**
     * Same as the three-argument form, with a null sourceAppend for the widget and its download
     * report.
     */
    public void setData(ADItemData adItemData, RewardClickListener rewardClickListener) {
        setData(adItemData, null, rewardClickListener);
    }

    /**
     * Stores the ad and listener, sets the ad mark render type to 1, chooses the close dialog and,
     * if the style asks for it, builds the widget web view. The listener from
     * setLightComponentsListener is read here, so it has to be set beforehand.
     */
    public void setData(ADItemData adItemData, String sourceAppend, RewardClickListener rewardClickListener) {
        this.adItemData = adItemData;
        this.rewardClickListener = rewardClickListener;
        if (adItemData != null) {
            ADMarkInfo adMarkInfo = adItemData.getADMarkInfo();
            if (adMarkInfo != null) {
                adItemData.getADMarkInfo().setRenderType(1);
            }
            if (adItemData.getAdConfig() != null) {
                if (mContext != null) {
                    // The retain dialog is chosen only when the click reward style is 1 and the
                    // content incentive type is not 1. For example, style 1 with incentive 0 gives
                    // CloseVideoRetainDialog, while style 1 with incentive 1, or style 0, gives
                    // CloseDialog. Without an ad config no dialog is made, and any dialog from an
                    // earlier call stays.
                    if (adItemData.getAdConfig().getClickRewardStyleType() == 1
                            && adItemData.getAdConfig().getShowContentIncentiveAdType() != 1) {
                        closeDialog = new CloseVideoRetainDialog(mContext);
                    } else {
                        closeDialog = new CloseDialog(mContext);

                    }
                }

            }
            // Binding also runs on a dialog left from an earlier setData, so the dialog is bound
            // to the latest ad.
            if (closeDialog != null) {
                closeDialog.bindData(adItemData);
            }

            StyleData styleData = adItemData.getStyleData();
            if (styleData != null) {
                isShowmLightComponents = styleData.getShowStyleType() == 1 && !TextUtils.isEmpty(styleData.getH5WidgetUrl());
                if (isShowmLightComponents) {
                    mLightInteractiveComponents = ViewUtils.getLightInteractiveComponents(mContext, adItemData, styleData.getH5WidgetUrl(), sourceAppend, mLightComponentsListener);
                    final ADItemData data = adItemData;
                    final String params = sourceAppend;
                    // Downloads started inside the widget are reported with flag 1 when the web
                    // view has not been clicked, and 0 when it has.
                    mLightInteractiveComponents.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            ReportUtil.reportWebViewDownload(data, params, !mLightInteractiveComponents.isClick() ? 1 : 0);
                        }
                    });
                    mLightInteractiveComponents.setWebCallBack(mLightComponentsListener);

                }
            }
        }
    }

    /**
     * Shows a fixed default message through the same toast as showToast(String).
     */
    public void showToast() {
        showToast(StringDecoder.decodeString(new byte[]{}, 230));
    }

    public void showToast(String data) {
        if (customToast != null) {
            customToast.showToast(data);
        }
    }

    public void cancelToast() {
        if (customToast != null) {
            customToast.cancel();
        }
    }

    /**
     * Passes the reward amount and time to the close control and reveals it. Before addClose this
     * does nothing.
     */
    public void updateReward(int reward, int time) {
        if (rewardClose == null) {
            return;
        }
        rewardClose.updateReward(reward, time);
        if (rewardClose.getVisibility() != VISIBLE) {
            rewardClose.setVisibility(VISIBLE);
        }
    }

    /**
     * 展示关闭按钮
     */
    public void showClose() {
        if (rewardClose == null) {
            return;
        }
        // Every show variant ends by making the control visible, because addClose creates it as
        // GONE.
        rewardClose.showClose();
        if (rewardClose.getVisibility() != VISIBLE) {
            rewardClose.setVisibility(VISIBLE);
        }
    }

    /**
     * 展示仅关闭
     */
    public void showJustClose() {
        if (rewardClose == null) {
            return;
        }
        rewardClose.showJustClose();
        if (rewardClose.getVisibility() != VISIBLE) {
            rewardClose.setVisibility(VISIBLE);
        }
    }

    /**
     * 展示关闭&奖励
     */
    public void showRewardAndClose() {
        if (rewardClose == null) {
            return;
        }
        rewardClose.showRewardAndClose();
        if (rewardClose.getVisibility() != VISIBLE) {
            rewardClose.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置关闭按钮可点击可不可点击， enable 为真可点，反之不可点
     */
    public void setCloseClickable(boolean enable) {
        // Does nothing before addClose. setUiClickable sets this same enable flag together with
        // the mute button.
        if (rewardClose != null) {
            rewardClose.setCloseEnable(enable);
        }
    }

    /**
     * 关闭按钮是否已展示
     *
     * @return 关闭按钮的展示状态
     */
    public boolean isCloseShown() {
        // Returns false when addClose has not run.
        if (rewardClose != null) {
            return rewardClose.isCloseShown();
        }
        return false;
    }

    public void setCloseTextColor(String color) {
        if (rewardClose == null) {
            return;
        }
        rewardClose.setTextColor(color);
    }

    /**
     * 隐藏广告顶部卡片view
     */
    public void HidRewardTopCardView() {
        // Moves the card's top to minus its own height over 1200 ms, which puts it just above the
        // parent's top edge. Nothing happens when there is no card or after destroy.
        if (mRewardTopCardView != null && !isDestroy) {
            mRewardTopCardView.animate().y(-mRewardTopCardView.getHeight()).setDuration(1200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                }
                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // destroy can come during the 1200 ms slide, so the flag is checked again
                    // before hiding.
                    if (!isDestroy) {
                        mRewardTopCardView.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                }
            }).start();
        }
    }

    /**
     * 获取顶部卡片view
     */
    public RewardTopCardView getRewardTopCardView(ADItemData adItemData) {
        // Each call builds a new card and replaces the field, so HidRewardTopCardView acts on the
        // latest one. The card is not added to this layout here; the caller places the returned
        // view.
        mRewardTopCardView = RewardTopCardView.inflate(mContext);
        mRewardTopCardView.render(adItemData);

        //设置动画
        mRewardTopCardView.animate().y(DensityUtils.dip2px(getContext(), 51.3f)).setDuration(1200).start();
        // Both click paths cast the listener from setData to RewardClickExpandListener, so that
        // listener must be of this subtype whenever the card is used.
        mRewardTopCardView.setBtnClick(new OnBannerExpandClickListener() {
            @Override
            public void onBgClick(ADItemData itemData, Analysis analysis, int type) {
                ((RewardClickExpandListener) rewardClickListener).bannerBgClick(analysis);
            }

            @Override
            public void onBtnClick(ADItemData itemData, Analysis analysis, int type) {
                // Clicks without item data or analysis are dropped. Otherwise speed and angle are
                // set to 0 before the click is passed on with its type.
                if (itemData != null) {
                    if (analysis != null) {
                        analysis.setSpeed(0).setAngle(0);
                        ((RewardClickExpandListener) rewardClickListener).bannerBtnClick(analysis, type);
                    }
                }

            }

        });
        return mRewardTopCardView;
    }

    /**
     * 设置关闭按钮背景drawable
     */
    public void setRewardCloseBg(Drawable drawable) {
        // No effect before addClose; addClose calls this itself once the control exists.
        if (rewardClose != null) {
            rewardClose.setBackground(drawable);
        }
    }

    /**
     * Must be set before setData, which hands it to the widget web view as both its listener and
     * its web callback.
     */
    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.mLightComponentsListener = lightComponentsListener;
    }

    /**
     * Marks the view destroyed and dismisses the close dialog, ignoring any exception from
     * dismiss. The widget web view is released separately by destroyLightComponentsWebView.
     */
    public void destroy() {
        try {
            isDestroy = true;
            if (closeDialog != null) {
                closeDialog.dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Through showListener, this listener fires only on the first dialog show after each
     * showInterruptDialog.
     */
    public void setRetainReportShowListener(DialogInterface.OnShowListener showListener) {
        this.mRetainReportShowListener = showListener;
    }

    /**
     * Adds a 27 dp square mute button at the bottom left, 15 dp from the left and 15 dp plus
     * margin from the bottom. The margin is added after dp conversion, so it is in pixels. For
     * example, at density 2 with margin 40 the button is 54 px wide with a 70 px bottom margin.
     */
    public void addMute(Context context, int margin) {
        cvMute = new CtrlVolView(context);
        cvMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, not even the icon. Otherwise the state
                // flips, the icon follows and muteClick is called.
                if (rewardClickListener != null) {
                    isMute = !isMute;
                    if (isMute) {
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), XorDecoder.decodeString(new byte[]{}, 208)));
                    } else {
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), XorDecoder.decodeString(new byte[]{}, 132)));
                    }
                    rewardClickListener.muteClick();
                }
            }
        });
        cvMute.setId(ViewUtils.generateViewId());
        int layoutMargin = DensityUtils.dip2px(getContext(), 15);
        int width = DensityUtils.dip2px(getContext(), 27);
        LayoutParams params = new LayoutParams(width, width);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = layoutMargin + margin;
        params.leftMargin = layoutMargin;
        addView(cvMute, params);
    }

    /**
     * Repositions the button made by addMute, using the same size and margin rules. addMute must
     * have run first.
     */
    public void setMute(int margin) {
        int layoutMargin = DensityUtils.dip2px(getContext(), 15);
        int width = DensityUtils.dip2px(getContext(), 27);
        LayoutParams params = new LayoutParams(width, width);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = layoutMargin + margin;
        params.leftMargin = layoutMargin;
        cvMute.setLayoutParams(params);
    }

    /**
     * Enables or disables the mute and close controls together; each is skipped if it has not been
     * created yet.
     */
    public void setUiClickable(boolean enable) {
        if (cvMute != null) {
            cvMute.setClickable(enable);
        }
        if (rewardClose != null) {
            rewardClose.setCloseEnable(enable);
        }
    }

    public void setInteractiveRetainClickListener(InteractiveRetainClickListener listener) {
        this.mInteractiveRetainClickListener = listener;
    }

    public void setMuteClickable(boolean enable) {
        if (cvMute != null) {
            cvMute.setClickable(enable);
        }
    }

    /**
     * Sets the state and icon without calling muteClick. addMute must have run first.
     */
    public void setMuteUi(boolean isMute) {
        this.isMute = isMute;
        if (isMute) {
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), XorDecoder.decodeString(new byte[]{}, 183)));
        } else {
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), XorDecoder.decodeString(new byte[]{}, 169)));
        }
    }

    /**
     * Builds a centred horizontal row holding the feedback view, 23 dp from the left and 27 dp
     * from the top. A previous row is removed first, so repeated calls do not stack. Needs
     * setData, because the builder takes the stored ad.
     */
    public void addFeedbackAndAdTag(String materialId) {

        if (llFeedback != null) {
            removeView(llFeedback);
        }
        llFeedback = new LinearLayout(getContext());
        llFeedback.setGravity(Gravity.CENTER);
        llFeedback.setOrientation(LinearLayout.HORIZONTAL);
        llFeedback.setBackgroundColor(Color.TRANSPARENT);
        llFeedback.setId(View.generateViewId());
        UnifiedFeedBackView.BuilderNewFeedBack builder = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adItemData, materialId);
        // Feedback dialogs and privacy dialogs report show and hide through the shared listeners.
        builder.setOnShowListener(showListener);
        builder.setOnDismissListener(dismissListener);
        builder.setPrivacyAndPermissionDialogListener(onDialogListener);
        feedBackView = builder.getView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llFeedback.addView(feedBackView, lp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = DensityUtils.dip2px(getContext(), 23);
        params.topMargin = DensityUtils.dip2px(getContext(), 27);
        addView(llFeedback, params);
    }

    /**
     * Acts only once addFeedbackAndAdTag has created the row and its feedback view.
     */
    public void showSimpleFeedback() {
        if (llFeedback != null) {
            feedBackView.setSimpleTag();
        }
    }

    /**
     * Creates the close control at the top right, 15 dp from the right and 24 dp from the top,
     * with 13 dp by 4 dp padding and a dynamic background. It stays hidden until a show method or
     * updateReward reveals it.
     */
    public void addClose(final Context context) {
        rewardClose = new RewardClose(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtils.dip2px(context, 15);
        params.topMargin = DensityUtils.dip2px(context, 24);
        // Runs after rewardClose is assigned, because setRewardCloseBg does nothing while the
        // control is null.
        setRewardCloseBg(DynamicUtil.getDynamicDrawable(context, 20, XorDecoder.decodeString(new byte[]{}, 233), XorDecoder.decodeString(new byte[]{}, 198), 0.33f));
        rewardClose.setPadding(DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4), DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rewardClose, params);
        // A close tap is reported to the listener as playCloseClick.
        rewardClose.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rewardClickListener != null) {
                    rewardClickListener.playCloseClick();
                }
            }
        });
        rewardClose.setVisibility(View.GONE);
    }

    /**
     * Builds the app info block: a line with the name, version and size divided by 1024, a line
     * with the developer, then a privacy and permission row. Needs setData with an ad that has
     * NormalAppInfo, and addFeedbackAndAdTag first, since the block is placed below the feedback
     * row by its id.
     */
    public void createFiveElement(String materialId) {
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        mAppFiveInfoLayout = new FiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setClickable(false);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        TextView nameTv = new TextView(getContext());
        TextView developTv = new TextView(getContext());
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setSingleLine();
        nameTv.setText(normalAppInfo.getName() + XorDecoder.decodeString(new byte[]{}, 210) + normalAppInfo.getVersionName() + StringDecoder.decodeString(new byte[]{}, 95) + normalAppInfo.getSize() / 1024 + XorDecoder.decodeString(new byte[]{}, 39));
        nameTv.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 21)));
        nameTv.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 93)));
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppFiveInfoLayout.addView(nameTv, paramsTitle);
        developTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        developTv.setEllipsize(TextUtils.TruncateAt.END);
        developTv.setSingleLine();
        developTv.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 191)));
        developTv.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 131)));
        developTv.setText(normalAppInfo.getDeveloper());
        LinearLayout.LayoutParams paramsDevelop = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppFiveInfoLayout.addView(developTv, paramsDevelop);
        // The permission row sits in its own RelativeLayout, so it can take a -7 dp left offset
        // and a 5 dp top offset inside the vertical block.
        PrivacyAndPermission permission = new PrivacyAndPermission(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(getContext(), -7);
        params.topMargin = DensityUtils.dp2px(getContext(), 5);
        permission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 109)));
        permission.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 16)));
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.addView(permission, params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());
        relativeLayout.setLayoutParams(params1);
        mAppFiveInfoLayout.addView(relativeLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the block 25 dp from the left and 7 dp below the feedback row.
        layoutParams.addRule(RelativeLayout.BELOW, llFeedback.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 25);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 7);

        // Privacy and permission dialogs opened from this row report through the shared
        // onDialogListener.
        permission.setAdItemData(adItemData, materialId);
        permission.setDialogListener(onDialogListener);
        addView(mAppFiveInfoLayout, layoutParams);
    }

    /**
     * Returns null unless setData built the widget and destroyLightComponentsWebView has not run
     * since.
     */
    public CommonWebView getLightInteractiveComponents() {
        return mLightInteractiveComponents;
    }

    /**
     * Removes the widget from the layout, clears its children and destroys it. The field is then
     * set to null, so a second call does nothing.
     */
    public void destroyLightComponentsWebView() {
        if (mLightInteractiveComponents != null) {
            removeView(mLightInteractiveComponents);
            mLightInteractiveComponents.removeAllViews();
            mLightInteractiveComponents.destroy();
            mLightInteractiveComponents = null;
        }
    }

    /**
     * Computes an icon state code from the ad type and install state. isWebAd or isRpkAd ads give
     * 3. Appointment ads give 2 when the appointment package is installed, else 4. Other ads give
     * 2 when the app package is installed, raised to 3 when the deeplink status is 1. They keep 1
     * when the app is not installed or there is no app info. For example, an installed app with
     * deeplink status 0 gives 2.
     */
    public int getIconStatus() {
        int iconStatus = 1;
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            iconStatus = 3;
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    boolean appInstall = CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppointmentPackage());
                    if (appInstall) {
                        iconStatus = 2;
                    } else {
                        iconStatus = 4;
                    }
                } else {
                    boolean installed = CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppPackage());
                    if (installed) {
                        iconStatus = 2;
                        Deeplink deeplink = adItemData.getNormalDeeplink();
                        if (deeplink != null) {
                            if (1 == deeplink.getStatus()) {
                                iconStatus = 3;
                            }
                        }
                    }
                }
            }
        }
        return iconStatus;
    }

    /**
     * Adds the widget built by setData so it fills the whole layout; setData must have created it.
     */
    public void showFullAnimationWebView() {
        addView(mLightInteractiveComponents, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the area click, dismiss and show listeners on the dialog from setData, shows it, then
     * arms the one-time retain report. Needs setData with an ad config, so that closeDialog
     * exists.
     */
    public void showInterruptDialog() {
        closeDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int type, CoordinateInfo coordinateInfo, Constants.TriggerAction trigger) {
                // 501 and 502 map to interrupt close and interrupt resume. 503 and 505 build an
                // Analysis from the tap and go to the interactive retain listener for material
                // type 44, or otherwise to endingBtnClick or endingClick. 504 goes to the retain
                // listener for type 44 and otherwise acts as an interrupt close. Other types are
                // ignored.
                switch (type) {
                    case 501:
                        if (rewardClickListener != null) {
                            rewardClickListener.interuptCloseClick();
                        }
                        break;
                    case 502:
                        if (rewardClickListener != null) {
                            rewardClickListener.interuptResumeClick();
                        }
                        break;
                    case 503://按钮点击
                        // Both the ad and the coordinates are needed to build the Analysis;
                        // without them the tap is dropped.
                        if (adItemData != null && coordinateInfo != null) {
                            Analysis analysis = new Analysis()
                                    .setRawX(coordinateInfo.getRawX())
                                    .setRawY(coordinateInfo.getRawY())
                                    .setX(coordinateInfo.getX())
                                    .setY(coordinateInfo.getY())
                                    .setTriggerAction(trigger)
                                    .setArea(coordinateInfo.getArea())
                                    .setStoreParam(coordinateInfo.getStoreParam());
                            boolean isMaterialType44 = adItemData.getMaterialType() == 44;
                            if (isMaterialType44) {
                                if (mInteractiveRetainClickListener != null) {
                                    mInteractiveRetainClickListener.onClick(analysis, type);
                                }
                            } else {
                                // A listener that is not a RewardClickExpandListener gets nothing
                                // for this tap.
                                if (rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener) {
                                    ((RewardClickExpandListener) rewardClickListener).endingBtnClick(analysis, type);
                                }
                            }
                        }
                        break;
                    case 505:
                        if (adItemData != null && coordinateInfo != null) {
                            Analysis analysis = new Analysis()
                                    .setRawX(coordinateInfo.getRawX())
                                    .setRawY(coordinateInfo.getRawY())
                                    .setX(coordinateInfo.getX())
                                    .setY(coordinateInfo.getY())
                                    .setTriggerAction(trigger)
                                    .setArea(coordinateInfo.getArea())
                                    .setStoreParam(coordinateInfo.getStoreParam());
                            boolean isMaterialType44 = adItemData.getMaterialType() == 44;
                            if (isMaterialType44) {
                                if (mInteractiveRetainClickListener != null) {
                                    mInteractiveRetainClickListener.onClick(analysis, type);
                                }
                            } else {
                                if (rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener) {
                                    ((RewardClickExpandListener) rewardClickListener).endingClick(analysis, type);
                                }
                            }
                        }
                        break;
                    case 504://继续浏览点击
                        if (adItemData != null) {
                            // For type 44 the tap goes to the retain listener with its
                            // coordinates; for other ads, continuing is reported as an interrupt
                            // close.
                            boolean isMaterialType44 = adItemData.getMaterialType() == 44;
                            if (isMaterialType44) {
                                if (mInteractiveRetainClickListener != null) {
                                    Analysis analysis = new Analysis()
                                            .setRawX(coordinateInfo.getRawX())
                                            .setRawY(coordinateInfo.getRawY())
                                            .setX(coordinateInfo.getX())
                                            .setY(coordinateInfo.getY())
                                            .setTriggerAction(trigger)
                                            .setArea(coordinateInfo.getArea())
                                            .setStoreParam(coordinateInfo.getStoreParam());
                                    mInteractiveRetainClickListener.onClick(analysis, type);
                                }
                            } else {
                                if (rewardClickListener != null) {
                                    rewardClickListener.interuptCloseClick();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Gives this dialog the same show and hide reporting as the feedback dialogs.
        closeDialog.setDismissListener(dismissListener);
        closeDialog.setShowListener(showListener);
        closeDialog.show();
        // showListener reads this flag, forwards to the retain report listener and clears the flag
        // again.
        mIsRetainReport = true;
    }

}
