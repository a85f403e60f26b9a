/*
 * Shows a bottom popup card with an app icon, a hint line, a countdown line and a cancel button.
 * When the countdown reaches zero it calls CommonHelper.activeOpenApp for the given package and
 * dismisses itself. The outer class owns the PopupWindow and a SafeRunnable that ThreadUtils posts
 * on the UI thread every 1000 ms; each run lowers countDown and pushes the new value into
 * OpenAppView.updateCountDown. OpenAppView reports its visibility through ShowStatusCallback, so
 * ticks are scheduled when the view is shown and focused and cancelled when it is hidden. show()
 * needs an Activity context that is not finishing.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 倒计时后自动拉活
 */
public class CountDownOpenAppDialog {

    private Context context;
    private PopupWindow popupWindow;
    private OpenAppView openAppView;
    private String pkgName;
    /**
     * Seconds left, shared by the tick runnable and the show callback; stays 5 unless the
     * constructor gets a positive value.
     */
    private int countDown = 5;
    /**
     * Each run is one tick: decrement, then at zero or below stop, open pkgName and dismiss,
     * otherwise relabel and repost in 1000 ms. Starting from 3, the ticks show 2, then 1, and the
     * third tick opens the app.
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            countDown--;
            if (countDown <= 0) {
                // Drops any other pending post of this runnable, so no tick can fire after the app
                // has been opened.
                ThreadUtils.cancelUiExecute(runnable);
                CommonHelper.activeOpenApp(pkgName);
                dismiss();
            } else {
                openAppView.updateCountDown(countDown);
                ThreadUtils.uiExecute(runnable, 1000);
            }
        }
    };

    /**
     * A non-positive countDown keeps the default of 5. The view gets the raw value and applies the
     * same fallback itself, so the label and the timer start from the same number.
     */
    public CountDownOpenAppDialog(Context context, String iconUrl, String appName, String pkgName, int countDown) {
        this.context = context;
        this.pkgName = pkgName;
        if (countDown > 0) {
            this.countDown = countDown;
        }
        popupWindow = new PopupWindow(context);
        // A GradientDrawable with color 0 is fully transparent, so only the card that OpenAppView
        // draws is visible.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0);
        popupWindow.setBackgroundDrawable(drawable);
        // In portrait the popup spans the full width; otherwise its width is whatever
        // DensityUtils.getScreenHeight returns.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(DensityUtils.getScreenHeight(context));
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        openAppView = new OpenAppView(context, iconUrl, appName, countDown);
        popupWindow.setContentView(openAppView);
        // Ticks resume only when the view reports shown-and-focused and time remains, and pending
        // ticks are cancelled on hide, so the countdown pauses while the card is off screen.
        openAppView.setShowCallback(new ShowStatusCallback() {
            @Override
            public void show() {
                if (CountDownOpenAppDialog.this.countDown > 0) {
                    ThreadUtils.uiExecute(runnable, 1000);
                }
            }

            @Override
            public void hide() {
                ThreadUtils.cancelUiExecute(runnable);
            }
        });
        // Stops the countdown before dismissing, so activeOpenApp is never reached after the user
        // presses cancel.
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.cancelUiExecute(runnable);
                dismiss();
            }
        });
    }

    /**
     * Returns without showing if the popup is already up, the context is not an Activity, or that
     * Activity is finishing. The decor view provides the anchor that showAtLocation needs. The
     * first tick is scheduled 1000 ms after the show attempt.
     */
    public void show() {
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window != null && window.getDecorView() != null) {
            popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        ThreadUtils.uiExecute(runnable, 1000);
    }

    /**
     * Skips dismissing unless the context is an Activity that is not finishing.
     */
    public void dismiss() {
        if (popupWindow != null && context != null && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Card content of the popup; isShow and hasFocus track whether it is drawn and whether its
     * window is visible, and each change is reported to the callback.
     */
    public static class OpenAppView extends FrameLayout {

        private static final String HINT_MORE = null;
        private static final String HINT = null;
        private static final String HINT_ENTRA = null;
        private String appHint;
        private String iconUrl;
        private String countDownTime;
        private LinearLayout llContainer;
        private TextView tvCancel;
        private TextView tvHintEntra;
        private ShowStatusCallback showStatusCallback;
        /**
         * isShow holds the last observed View.isShown(), and hasFocus holds whether the window
         * visibility is VISIBLE. Both start false and are set true at the end of the four-argument
         * constructor.
         */
        private boolean isShow = false;
        private boolean hasFocus = false;

        public OpenAppView(Context context) {
            this(context, null);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * An empty or null appName gets fixed hint text; otherwise the appName is inserted into a
         * format string. A non-positive countDown falls back to "5", matching the outer default.
         */
        public OpenAppView(Context context, String iconUrl, String appName, int countDown) {
            this(context);
            if (TextUtils.isEmpty(appName)) {
                appHint = XorDecoder.decode(new byte[]{}, 136);
            } else {
                appHint = String.format(XorDecoder.decode(new byte[]{}, 91), appName);
            }
            if (countDown > 0) {
                countDownTime = String.valueOf(countDown);
            } else {
                countDownTime = String.valueOf(5);
            }
            this.iconUrl = iconUrl;
            initView(context);
            // Set after initView, so the first pre-draw or window-visibility change is compared
            // against a shown state.
            isShow = true;
            hasFocus = true;
        }

        private void initView(Context context) {
            setBackgroundColor(0);
            llContainer = new LinearLayout(context);
            llContainer.setOrientation(LinearLayout.HORIZONTAL);
            llContainer.setGravity(Gravity.CENTER_VERTICAL);
            llContainer.setBackground(DynamicUtil.getDynamicDrawable(
                    context, 16, XorDecoder.decode(new byte[]{}, 24)));
            // The card fills the popup width, minus 16 dp margins on the left, right and bottom,
            // with 15 dp inner padding.
            FrameLayout.LayoutParams containerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dip2px(context, 16);
            containerParam.leftMargin = margin;
            containerParam.rightMargin = margin;
            containerParam.bottomMargin = margin;
            llContainer.setLayoutParams(containerParam);
            int padding = DensityUtils.dip2px(context, 15);
            llContainer.setPadding(padding, padding, padding, padding);
            addView(llContainer);

            RoundImageView roundImageView = new RoundImageView(context, DensityUtils.dip2px(context, 12));
            int width = DensityUtils.dip2px(context, 46);
            roundImageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            // Uses the bitmap MaterialHelper returns for iconUrl; when it returns null, a bundled
            // asset drawable is shown instead.
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (bitmap != null) {
                roundImageView.setImageBitmap(bitmap);
            } else {
                roundImageView.setImageDrawable(AssetsTool.getDrawable(context,
                        XorDecoder.decode(new byte[]{}, 123)));
            }
            llContainer.addView(roundImageView);

            LinearLayout llTvContainer = new LinearLayout(context);
            LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 inside the horizontal row lets the text column take the space left between
            // the icon and the cancel button.
            llParam.weight = 1;
            int tvMargin = DensityUtils.dip2px(context, 11);
            llParam.leftMargin = tvMargin;
            llParam.rightMargin = tvMargin;
            llTvContainer.setOrientation(LinearLayout.VERTICAL);
            llContainer.addView(llTvContainer, llParam);

            TextView tvHint = new TextView(context);
            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvHint.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 200)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setText(appHint);
            tvHint.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
            // Hint text is capped at two lines and ellipsized at the end.
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);
            llTvContainer.addView(tvHint);

            tvHintEntra = new TextView(context);
            tvHintEntra.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvHintEntra.setIncludeFontPadding(false);
            // The countdown text gets two color spans: the first countDownTime.length()+1
            // characters take one color and the rest take another. With countDownTime "10", the
            // split falls at index 3.
            String showText = String.format(StringDecoder.decode(new byte[]{}, 122), countDownTime);
            int length = showText.length();
            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(showText);
            spannableStringBuilder1.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 177))),
                    0, countDownTime.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder1.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 236))),
                    countDownTime.length() + 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHintEntra.setText(spannableStringBuilder1);
            llTvContainer.addView(tvHintEntra);

            tvCancel = new TextView(context);
            int tbPadding = DensityUtils.dip2px(context, 6.5f);
            int lrPadding = DensityUtils.dip2px(context, 14);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvCancel.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 83)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(XorDecoder.decode(new byte[]{}, 197));
            tvCancel.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
            tvCancel.setBackground(DynamicUtil.getDynamicDrawable(
                    context, 13, XorDecoder.decode(new byte[]{}, 160)));
            llContainer.addView(tvCancel);
        }

        /**
         * Rebuilds the two-span countdown text for a new value. The split point is recomputed from
         * the digit count, so going from 10 to 9 moves it from index 3 to index 2. Does nothing
         * before initView has created tvHintEntra.
         */
        public void updateCountDown(int countDown) {
            if (tvHintEntra != null) {
                String showText = countDown + "";
                String text = String.format(StringDecoder.decode(new byte[]{}, 19), countDown + "");
                int length = text.length();
                SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(text);
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 46))),
                        0, showText.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableStringBuilder1.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decode(new byte[]{}, 216))),
                        showText.length() + 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHintEntra.setText(spannableStringBuilder1);
            }
        }

        /**
         * Runs before each frame. When isCurrentShow() differs from isShown(), it stores isShown()
         * in isShow and reports the combined state. Returning true lets the draw go ahead.
         */
        private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (isCurrentShow() != isShown()) {
                    isShow = isShown();
                    updateStatus();
                }
                return true;
            }
        };

        /**
         * Reports show only when both flags are true, and hide otherwise. Nothing happens until
         * setShowCallback has supplied a callback.
         */
        private void updateStatus() {
            if (showStatusCallback != null) {
                if (isCurrentShow()) {
                    showStatusCallback.show();
                } else {
                    showStatusCallback.hide();
                }
            }
        }

        public boolean isCurrentShow() {
            return isShow && hasFocus;
        }

        /**
         * The pre-draw listener is registered only while the view is attached and is removed on
         * detach, so it is never left on the observer after the view leaves the window.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }

        /**
         * hasFocus follows whether the window is VISIBLE, and the callback fires only when that
         * value actually changes.
         */
        @Override
        public void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            boolean visible = visibility == VISIBLE;
            if (visible != hasFocus) {
                hasFocus = visible;
                updateStatus();
            }
        }

        /**
         * A null listener, or a call before tvCancel exists, leaves the current click handler as
         * it is.
         */
        public void setCancelListener(OnClickListener listener) {
            if (tvCancel != null && listener != null) {
                tvCancel.setOnClickListener(listener);
            }
        }

        public void setShowCallback(ShowStatusCallback callback) {
            this.showStatusCallback = callback;
        }

    }

    /**
     * Called by OpenAppView on visibility transitions; the dialog uses it to start or stop the
     * countdown ticks.
     */
    public interface ShowStatusCallback {
        void show();

        void hide();
    }
}
