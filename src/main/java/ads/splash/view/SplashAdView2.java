/*
 * Builds a splash-style ad popup on top of AbstractAdView. initViews picks one of two layouts from
 * the remote layout variant, then wires the countdown label, ratio container, call-to-action
 * button and app header, and registers the anchor views the base class positions against. The
 * creative arrives either as a bitmap through setBitmap or as a view through addChildView. Each
 * path puts it in the ratio container with the bottom bar over its lower right corner. A
 * four-second timer created in initViews is started by setMessage and cancelled by dismiss, and
 * when it finishes it dismisses the popup.
 */
package ads.splash.view;

import com.widget.RatioFrameLayout;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.wdxxqs.vivo.R;
import com.widget.TextButtonView;

import ad.base.agent.AdInfo;
import ad.base.agent.ViewHost;
import app.ads.overlay.OverlayLayout;
import app.ads.overlay.VideoOverlayView;
import app.assets.loader.LogUtils;
import app.bitmap.cache.BitmapLoader;
import app.config.remote.ConfigManager;
import app.device.codec.text.StringDecoding;
import app.ui.popup.AbstractAdView;

public class SplashAdView2 extends AbstractAdView {
    /**
     * Created in initViews and attached over the creative by setBitmap or addChildView, where
     * addSourceAndLogo fills it.
     */
    public LinearLayout bottomBar;
    public ViewGroup rootView;
    public RatioFrameLayout adContainer;
    public TextView countdownText;
    /**
     * Null until initViews runs, so setMessage and dismiss both check it before use.
     */
    public CountDownTimer countdownTimer;
    
    /**
     * Fills the header with the host app's own label, versionName and icon from PackageManager; it
     * looks the views up in rootView, so it needs initViews to have inflated it first. If the
     * package lookup throws, the header keeps its layout defaults.
     */
    public final void bindAppInfo() {
        TextView appName = rootView.findViewById(R.id.app_name);
        TextView appVersion = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            // The label is resolved as a string resource id against this context's resources
            // rather than read as text.
            int i = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(i));
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling before the base dismiss stops a pending tick or finish from reaching a view
        // that is already gone.
        if (null != this.countdownTimer) {
            this.countdownTimer.cancel();
        }
        super.dismiss();
    }

    public SplashAdView2(Context context, VideoOverlayView baseView) {
        super(context, baseView);
    }

    @Override
    public void setMessage(ViewHost host, String msg) {
        super.setMessage(host, msg);
        // CountDownTimer.start resets the end time, so every setMessage call restarts the full
        // four seconds.
        if (null != this.countdownTimer) {
            this.countdownTimer.start();
        }
    }

    @Override
    public void initViews() {
        // Variant 0 selects layout hpf and ratio mode 0; any other value selects i5h and ratio
        // mode 1.
        int layoutVariant = ConfigManager.getInstance().getLayoutVariant();
        if (0 == layoutVariant) {
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.hpf, null);
        } else {
            this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.i5h, null);
        }
        TextView title = rootView.findViewById(R.id.title_text);
        this.countdownText = rootView.findViewById(R.id.qj5);
        this.adContainer = rootView.findViewById(R.id.yk1);
        TextView promoTitle = rootView.findViewById(R.id.i85);
        TextButtonView cta = rootView.findViewById(R.id.uu5);
        // The button's inner text view and the new bottom bar get ids here so the builder below
        // can name them as anchors.
        cta.getTextView().setId(R.id.y8u);
        this.bottomBar = new LinearLayout(getContext());
        this.bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        this.bottomBar.setId(R.id.zem);
        // Each builder call ties one edge to a view id inside rootView; the result is handed to
        // the base class through positionConfig.
        OverlayLayout.Builder builder = new OverlayLayout.Builder(this.rootView);
        builder.withPaddingBottom(R.id.y8u);
        builder.withPaddingStart(R.id.title_text);
        builder.withPaddingEnd(R.id.i85);
        builder.withPaddingTop(R.id.yk1);
        builder.withMarginTop(R.id.zem);
        this.positionConfig = builder;
        if (0 == layoutVariant) {
            this.adContainer.setRatioMode(0);
        } else {
            this.adContainer.setRatioMode(1);
        }
        // Ticks every 100 ms over 4000 ms and shows seconds + 1. For example, 3999 ms gives 3 and
        // shows 4, 1500 ms gives 1 and shows 2, so the label counts 4 down to 1. A first tick at a
        // full 4000 ms gives 4 and is skipped, which leaves the label hidden for that tick.
        this.countdownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                if (null != SplashAdView2.this.countdownText && seconds < 4) {
                    SplashAdView2.this.countdownText.setVisibility(View.VISIBLE);
                    SplashAdView2.this.countdownText.setText(StringDecoding.StringDecoder.decodeString(new byte[]{}, 200) + (seconds + 1) + StringDecoding.StringDecoder.decodeString(new byte[]{}, 5));
                }
            }

            @Override
            public void onFinish() {
                // Going through dismiss also cancels the timer and runs the base teardown.
                SplashAdView2.this.dismiss();
            }
        };
        // The divider is styled and registered before the popupOptions check, so it is in
        // childViews whether or not options exist.
        View line = this.rootView.findViewById(R.id.ilb);
        line.setBackgroundColor(Color.WHITE);
        line.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) line.getLayoutParams();
        lineParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(lineParams);
        this.childViews.add(line);
        // Without popupOptions, everything after this point is skipped: colors, texts, app info,
        // listeners and attaching rootView to this view.
        if (null == this.popupOptions) {
            return;
        }
        if (null != cta) {
            // Both colors are parsed from strings returned by XorDecoder.
            cta.setButtonBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoding.XorDecoder.decodeString(new byte[]{}, 194)));
            cta.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoding.XorDecoder.decodeString(new byte[]{}, 24)));
        }
        // An empty title becomes ""; empty description and action text fall back to XorDecoder
        // strings instead.
        String titleStr = !TextUtils.isEmpty(this.popupOptions.getTitle()) ? this.popupOptions.getTitle() : "";
        String descriptionStr = !TextUtils.isEmpty(this.popupOptions.getDescription()) ? this.popupOptions.getDescription() : StringDecoding.XorDecoder.decodeString(new byte[]{}, 18);
        String buttonText = !TextUtils.isEmpty(this.popupOptions.getActionText()) ? this.popupOptions.getActionText() : StringDecoding.XorDecoder.decodeString(new byte[]{}, 90);
        // title_text shows the description, not the title.
        if (null != title && !TextUtils.isEmpty(descriptionStr)) {
            title.setText(descriptionStr);
        }
        // promoTitle shows the title, or the description when the title is empty; if both are
        // empty it keeps its layout visibility.
        if (!TextUtils.isEmpty(titleStr) || !TextUtils.isEmpty(descriptionStr)) {
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = descriptionStr;
            }
            promoTitle.setVisibility(View.VISIBLE);
            promoTitle.setText(titleStr);
        }
        // childViews ends up holding the divider, then the container, then the button.
        this.childViews.add(this.adContainer);
        this.childViews.add(cta);
        cta.getTextView().setText(buttonText);
        bindAppInfo();
        bindListeners(cta);
        LogUtils.logDebugText(StringDecoding.StringDecoder.decodeString(new byte[]{}, 169), StringDecoding.StringDecoder.decodeString(new byte[]{}, 74));
        // -1 is MATCH_PARENT, so the inflated layout fills this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(this.rootView, params);
    }

    @Override
    public String getPopupTag() {
        return StringDecoding.StringDecoder.decodeString(new byte[]{}, 136);
    }

    @Override
    public boolean isCancelable() {
        // Besides answering true, this resets this view's own layout params to fill the parent,
        // centered (17 is Gravity.CENTER).
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is reported as an error when errorCode is not -1 and as a LOAD_FAILED
        // event otherwise. It then clears dismissing and returns without touching the container.
        if (null == bitmap) {
            LogUtils.logDebugText(StringDecoding.StringDecoder.decodeString(new byte[]{}, 102), StringDecoding.StringDecoder.decodeString(new byte[]{}, 69));
            if (this.adInfo.getErrorCode() != -1) {
                this.adInfo.reportError(StringDecoding.XorDecoder.decodeString(new byte[]{}, 16), "");
            } else {
                AdInfo.reportEvent(this.adInfo.getString(StringDecoding.StringDecoder.decodeString(new byte[]{}, 50)), AdInfo.AdEvent.LOAD_FAILED, this.adInfo.getAdId());
            }
            this.dismissing = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.mhu);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        // Bitmaps under 150 px in either dimension keep their pixel size, centered, instead of
        // filling the container. For example, a 120x400 bitmap is shown at 120x400.
        if (((float) width) < 150.0f || ((float) height) < 150.0f) {
            params.width = width;
            params.height = height;
        }
        // Only landscape bitmaps change the ratio: 1200x600 sets 2.0. Square and portrait bitmaps
        // leave the ratio mode's own sizing.
        if (width > height) {
            this.adContainer.setAspectRatio((width * 1.0f) / height);
        }
        this.adContainer.addView(imageView, params);
        // -2 is WRAP_CONTENT. The bar is added after the image so it draws on top in the lower
        // right.
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(-2, -2);
        barParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        this.adContainer.addView(this.bottomBar, barParams);
        addSourceAndLogo(this.bottomBar);
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 17;
        // A view creative always gets a fixed 4:3 ratio (1.3333334). fillContainer then adds any
        // URL image behind it before the view and the bar are stacked on top.
        this.adContainer.setAspectRatio(1.3333334F);
        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 172), StringDecoding.XorDecoder.decodeString(new byte[]{}, 153) + 1.3333334F);
        fillContainer(this.adContainer, null);
        this.adContainer.addView(view, params);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(-2, -2);
        barParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        this.adContainer.addView(this.bottomBar, barParams);
        addSourceAndLogo(this.bottomBar);
    }

    
    /**
     * With a bitmap, the image and the kzd gradient overlay are stacked full size. Without one,
     * the text from resolveSourceText is used as an image URL. An empty image view and the overlay
     * are added at once, and the image is filled in asynchronously on success. Because the overlay
     * is added after the image, it stays above the image in both cases. An empty URL adds nothing.
     */
    public final void fillContainer(final RatioFrameLayout container, Bitmap bitmap) {
        if (null != bitmap) {
            ImageView imageView = createImageView(getContext(), bitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView gradientOverlay = new ImageView(getContext());
            gradientOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            gradientOverlay.setImageResource(R.drawable.kzd);
            container.addView(gradientOverlay, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = resolveSourceText();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), (Bitmap) null);
                container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView gradientOverlay = new ImageView(getContext());
                gradientOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                gradientOverlay.setImageResource(R.drawable.kzd);
                container.addView(gradientOverlay, new FrameLayout.LayoutParams(-1, -1));
                fetchImage(imageUrl, new BitmapLoader.Listener() {
                    @Override
                    public void onError(String msg, String error) {
                        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 189), StringDecoding.StringDecoder.decodeString(new byte[]{}, 91) + error);
                    }

                    @Override
                    public void onSuccess(String key, Bitmap bitmap) {
                        // Results that arrive after adInfo is cleared, or that carry no bitmap,
                        // are dropped and leave the placeholder empty.
                        if (null == SplashAdView2.this.adInfo) {
                            LogUtils.logDebugMessage(StringDecoding.XorDecoder.decodeString(new byte[]{}, 189), StringDecoding.StringDecoder.decodeString(new byte[]{}, 205));
                            return;
                        }
                        if (null == bitmap) {
                            LogUtils.logDebugText(StringDecoding.StringDecoder.decodeString(new byte[]{}, 138), StringDecoding.StringDecoder.decodeString(new byte[]{}, 91));
                            return;
                        }
                        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 149), StringDecoding.XorDecoder.decodeString(new byte[]{}, 191));
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
        LogUtils.logDebugText(StringDecoding.StringDecoder.decodeString(new byte[]{}, 40), StringDecoding.XorDecoder.decodeString(new byte[]{}, 50));
    }

    
    public final void bindListeners(TextButtonView cta) {
        // An empty listener makes this view clickable, so taps on its blank areas are consumed
        // instead of reaching views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the countdown label closes the popup before the timer ends.
        this.countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdView2.this.dismiss();
            }
        });
        // The button's inner text view is handed to the base class through bindTitleView.
        bindTitleView(cta.getTextView());
    }
}
