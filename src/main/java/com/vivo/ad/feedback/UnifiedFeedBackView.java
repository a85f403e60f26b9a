/*
 * A small ad label (logo, text and tag) that, when the ad item allows it, opens a feedback dialog
 * on click. BuilderNewFeedBack collects styling, the ad item and caller listeners. getView() runs
 * showFeedback, which builds the ADTagView, decides whether feedback is possible, stores state
 * through setFeedback and installs the tag through setCustomView. getSimpleView() only adds a tag
 * that ignores clicks. The wrapper listeners keep the dialog-shown flag and the sticky feedback
 * flag current before passing events on to the listeners the caller supplied.
 */
package com.vivo.ad.feedback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UnifiedFeedBackView extends FrameLayout {

    public static final String VIEW_TAG = null;
    /**
     * True between the dialog's show and dismiss callbacks; both the wrapper listeners and the
     * listeners built in showFeedback set it, and setFeedback resets it to false.
     */
    private boolean isDalogShow = false;
    /**
     * Sticky flag: once it becomes true through a callback it stays true for later callbacks, and
     * is only reset by setFeedback.
     */
    private boolean isFeedback = false;
    private ADItemData itemData;
    private String sourceAppend;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private UnifiedFeedBackDialog.FeedbackListener valFeedbackListener;
    private PrivacyPermissionDialog.OnDialogListener permissionListener;

    private ADTagView mAdLogo;

    /**
     * Passed to every dialog this view opens; it records the shown state first and then forwards
     * to whatever onShowListener setFeedback stored.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isDalogShow = true;
            if (onShowListener != null) {
                onShowListener.onShow(dialog);
            }
        }
    };
    /**
     * Dismiss counterpart of showListener, clearing the shown flag before forwarding to the stored
     * onDismissListener.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDalogShow = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialog);
            }
        }
    };
    private UnifiedFeedBackDialog.FeedbackListener feedbackListener = new UnifiedFeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String data, boolean isChild) {
            // OR keeps the flag latched: starting false, a call with isChild=false forwards false,
            // a later call with isChild=true forwards true, and every call after that forwards
            // true even if isChild is false.
            isFeedback = isFeedback || isChild;
            if (valFeedbackListener != null) {
                valFeedbackListener.onFeedback(data, isFeedback);
            }
        }
    };

    public UnifiedFeedBackView(@NonNull Context context) {
        super(context);
        initView();
    }

    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Creates a new tag each call and overwrites mAdLogo, so the listeners built in showFeedback
     * refer to the latest tag. Builder style values are read here, so builder setters must run
     * before getView or getSimpleView.
     */
    private ADTagView getTagView(BuilderNewFeedBack builder) {
        mAdLogo = new ADTagView(getContext());
        mAdLogo.setTextStyle(builder.textSize, builder.textColor);
        mAdLogo.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        mAdLogo.setTagBackground(builder.backgroundColor, builder.cornerRadii);
        return mAdLogo;
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Path for getSimpleView: the final false argument builds the tag without the interactive
     * feedback state, and no click listener is attached.
     */
    private void setSimpleTag(BuilderNewFeedBack builder, String drawable, String text, String aplink) {
        ADTagView adTagView = getTagView(builder);
        adTagView.setNewTagData(MaterialHelper.from().getBitmap(drawable), text, aplink, false);
        addView(adTagView);
    }

    /**
     * Reports the flag kept by the show/dismiss listeners, not a query on any dialog object.
     */
    public boolean isFeedbackShow() {
        return isDalogShow;
    }

    /**
     * Makes customView the only child of this layout. When canFeedback is false no click listener
     * is set here, so a listener left on a reused view is not cleared.
     */
    public void setCustomView(final View customView, boolean canFeedback) {
        if (customView != null) {
            // A View can have only one parent, and addView throws if the view is still attached
            // elsewhere, so it is detached first.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            if (canFeedback) {
                customView.setOnClickListener(new ThresholdClickListener() {
                    @Override
                    public void onThreadholdClick(View v) {
                        // The dialog builder needs an Activity. With any other Context (for
                        // example an application context) the click does nothing.
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            UnifiedFeedBackDialog.Builder builder = new UnifiedFeedBackDialog.Builder(activity);
                            // Every click builds a new dialog from the current fields, so values
                            // changed through setFeedback take effect on the next click. The
                            // wrapper listeners are passed, not the stored ones, so the flags are
                            // updated before forwarding.
                            builder.setSourceAppend(sourceAppend).setAdItemData(itemData).setDismissListener(dismissListener).
                                    setShowListener(showListener).setFeedbackListener(feedbackListener)
                                    .setPrivacyAndPermissionDialogListener(permissionListener)
                                    .setIsFeedBack(isFeedback)
                                    .showFeedback();
                        }
                    }
                });
            }
            // Drops any earlier tag, so repeated showFeedback calls do not stack tags.
            removeAllViews();
            addView(customView);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Replaces all stored dialog state at once; passing nulls and false, as showFeedback does when
     * feedback is not possible, drops listeners left from a previous ad item.
     */
    public void setFeedback(ADItemData adItemData, String sourceAppend, DialogInterface.OnShowListener showListener,
                            DialogInterface.OnDismissListener onDismissListener, UnifiedFeedBackDialog.FeedbackListener valFeedbackListener, boolean isFeedBack, PrivacyPermissionDialog.OnDialogListener permissionListener) {
        this.onShowListener = showListener;
        this.onDismissListener = onDismissListener;
        this.itemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.valFeedbackListener = valFeedbackListener;
        this.permissionListener = permissionListener;
        this.isDalogShow = false;
        this.isFeedback = isFeedBack;
        setEnabled(true);
    }

    /**
     * Uses the builder's own flag, which is false unless setIsFeedback was called.
     */
    public void showFeedback(BuilderNewFeedBack builder) {
        showFeedback(builder, builder.isFeedback);
    }

    /**
     * Order matters: the tag must exist before the listeners below reference mAdLogo and before
     * setNewTagData and setCustomView use it.
     */
    public void showFeedback(BuilderNewFeedBack builder, boolean isFeedBack) {
        getTagView(builder);
        setId(ViewUtils.generateViewId());
        final BuilderNewFeedBack internalBuilder = builder;
        // Null-safe lookup: adConfig is null when there is no item or the item has no config.
        AdConfig adConfig = builder.adItemData != null && builder.adItemData.getAdConfig() != null ? builder.adItemData.getAdConfig() : null;
        // Without a config the interactive check defaults to true, but a non-empty feedback list
        // is always required. Examples: no config and 2 feedbacks gives true; a config with
        // interactive tags off gives false; an empty or null list gives false.
        boolean isNeedFeedBack = (adConfig != null ? adConfig.isShowAdTagInteractive() : true)
                && (builder.adItemData != null && builder.adItemData.getFeedbacks() != null && builder.adItemData.getFeedbacks().size() > 0);
        if (isNeedFeedBack) {
            setFeedback(builder.adItemData, builder.sourceAppend, new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // These listeners become onShowListener/onDismissListener and run after the
                    // wrappers: they switch the tag's indicator on show and dismiss, then call the
                    // builder's listeners.
                    mAdLogo.setFeedbackIndicator(XorDecoder.decodeString(new byte[] {}, 109));
                    isDalogShow = true;
                    if (internalBuilder.showListener != null) {
                        internalBuilder.showListener.onShow(dialog);
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mAdLogo.setFeedbackIndicator(XorDecoder.decodeString(new byte[] {}, 11));
                    isDalogShow = false;
                    if (internalBuilder.dismissListener != null) {
                        internalBuilder.dismissListener.onDismiss(dialog);
                    }
                }
            }, internalBuilder.feedbackListener, isFeedBack, internalBuilder.permissionListener);
        } else {
            // No feedback: clears state so the tag is added without a click handler.
            setFeedback(null, null, null, null, null, false, null);
        }

        // A builder made with the logo/text constructor has no item, so the tag keeps only its
        // style here.
        if (builder.adItemData != null) {
            mAdLogo.setNewTagData(MaterialHelper.from().getBitmap(builder.adItemData.getAdLogo()), builder.adItemData.getAdText(),
                    builder.adItemData.getTag(), isNeedFeedBack);
        }
        // The tag is clickable for feedback only when isNeedFeedBack is true.
        setCustomView(mAdLogo, isNeedFeedBack);
    }

    /**
     * Turns an existing tag into a passive label; does nothing if no tag has been built yet.
     */
    public void setSimpleTag() {
        if (null != mAdLogo) {
            mAdLogo.hidFeedbackIndicator();
            mAdLogo.setClickable(false);
        }
    }

    /**
     * Public fields hold the style defaults set in initParams; the chained setters override them
     * and return the builder.
     */
    public static class BuilderNewFeedBack {
        public int textSize = 10;
        public int textColor = Color.WHITE;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public int backgroundColor;
        public float[] cornerRadii;
        public ADItemData adItemData;
        public DialogInterface.OnShowListener showListener;
        public DialogInterface.OnDismissListener dismissListener;
        public String sourceAppend;
        private UnifiedFeedBackDialog.FeedbackListener feedbackListener;
        /**
         * Read by showFeedback(builder) only; defaults to false.
         */
        private boolean isFeedback;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;
        public Context context;
        public String logo;
        public String text;
        public String tag;

        /**
         * For a plain label shown through getSimpleView; adItemData stays null.
         */
        public BuilderNewFeedBack(Context context, String logo, String text, String tag) {
            this.context = context;
            this.logo = logo;
            this.text = text;
            this.tag = tag;
            initParams();
        }

        /**
         * For the interactive path through getView, which reads adItemData and sourceAppend.
         */
        public BuilderNewFeedBack(Context context, ADItemData adItemData, String sourceAppend) {
            this.context = context;
            this.adItemData = adItemData;
            this.sourceAppend = sourceAppend;
            initParams();
        }

        /**
         * Default style: 5dp horizontal and 2dp vertical padding, and a 3dp radius.
         */
        private void initParams() {
            paddingLeft = DensityUtils.dp2px(context, 5f);
            paddingTop = DensityUtils.dp2px(context, 2f);
            paddingRight = DensityUtils.dp2px(context, 5f);
            paddingBottom = DensityUtils.dp2px(context, 2f);
            backgroundColor = com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[] {}, 219));
            // The same radius is copied into all eight array slots, so every corner gets the same
            // rounding.
            float radius = DensityUtils.dip2px(context, 3f);
            cornerRadii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

            // Runs for both constructors, after the style defaults; in the logo/text constructor
            // adItemData is still null at this point.
            Utils.buildFeedback(adItemData);
        }

        /**
         * Each call creates a new view, so one builder can produce several independent labels.
         */
        public UnifiedFeedBackView getSimpleView() {
            UnifiedFeedBackView ufbv = new UnifiedFeedBackView(context);
            ufbv.setSimpleTag(this, logo, text, tag);
            return ufbv;
        }

        /**
         * Creates a new view and runs the full showFeedback flow on it with this builder.
         */
        public UnifiedFeedBackView getView() {
            UnifiedFeedBackView ufbv = new UnifiedFeedBackView(context);
            ufbv.showFeedback(this);
            return ufbv;
        }


        public BuilderNewFeedBack setFeedbackListener(UnifiedFeedBackDialog.FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public BuilderNewFeedBack setIsFeedback(boolean isFeedback) {
            this.isFeedback = isFeedback;
            return this;
        }

        public BuilderNewFeedBack setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public BuilderNewFeedBack setOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        /**
         * Values are in pixels, unlike the dp-converted defaults.
         */
        public BuilderNewFeedBack setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        public BuilderNewFeedBack setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        /**
         * The array is stored by reference and passed to the tag as is when the view is built.
         */
        public BuilderNewFeedBack setTagBackground(int color, float[] cornerRadii) {
            this.backgroundColor = color;
            this.cornerRadii = cornerRadii;
            return this;
        }

        public BuilderNewFeedBack setTextStyle(int size, int color) {
            this.textSize = size;
            this.textColor = color;
            return this;
        }

    }
}
