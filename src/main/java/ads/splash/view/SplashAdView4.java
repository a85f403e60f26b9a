/*
 * Builds a popup ad view that shows an image or a supplied child view inside a ratio-constrained
 * container, with title and subtitle text, an optional primary-text view, a close button and an
 * info row for source and logo. initViews must run before the other methods, since it sets
 * rootView, contentContainer, closeButton and infoRow, which they all dereference. setBitmap and
 * addChildView fill the container in the same order: a background from fillContainer first, then
 * the foreground, then the info row anchored bottom-right. setMessage reveals the close button
 * after the ad's timeout and starts a looping pulse on the button layout. blurredBitmap is shared
 * between the fill paths and dismiss, which recycles it.
 */
package ads.splash.view;

import com.widget.RatioFrameLayout;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jh.wdxxqs.vivo.R;

import app.device.codec.StringDecoder;
import ads.base.util.codec.strings.TextDecoder;
import ad.base.agent.ViewHost;
import app.ads.overlay.OverlayBase;
import app.ads.overlay.OverlayLayout;
import app.ads.overlay.VideoOverlayView;
import app.ui.popup.AbstractAdView;
import app.bitmap.cache.BitmapLoader;
import app.assets.loader.LogUtils;

public class SplashAdView4 extends AbstractAdView {

    public RatioFrameLayout contentContainer;
    public ImageView closeButton;
    public TextView subtitleView;
    public TextView titleView;
    public LinearLayout infoRow;
    public View rootView;
    /**
     * Bitmap this view owns and recycles in dismiss: the RGB_565 copy made in setBitmap, or the
     * image loaded asynchronously in fillContainer.
     */
    public Bitmap blurredBitmap;
    /**
     * Set by inflateLayout; layoutMode ends up as 16 or 17 and is read later by formatText.
     */
    public int layoutResId;
    public int layoutMode;
    public TextView extraTextView;

    public SplashAdView4(@NonNull Context context, @NonNull VideoOverlayView overlay) {
        super(context, overlay);
    }

    /**
     * Adds full-size background layers under whatever the caller adds next. With a bitmap, an
     * image of it goes under a FIT_XY mask drawable. Without one, the text from resolveSourceText
     * is used as an image URL: if it is non-empty, an empty image view and the mask are added at
     * once and the image is loaded into it later. If it is empty, the container only gets a solid
     * background colour.
     */
    public final void fillContainer(RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView backgroundView = createImageView(getContext(), bitmap);
            container.addView(backgroundView, new FrameLayout.LayoutParams(-1, -1));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.kzd);
            container.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // Both layers are added before the load starts so their stacking order is fixed even
            // though the image arrives after this method returns.
            String imgUrl = resolveSourceText();
            if (!TextUtils.isEmpty(imgUrl)) {
                final ImageView placeholderView = createImageView(getContext(), null);
                container.addView(placeholderView, new FrameLayout.LayoutParams(-1, -1));
                ImageView overlayMask = new ImageView(getContext());
                overlayMask.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayMask.setImageResource(R.drawable.kzd);
                container.addView(overlayMask, new FrameLayout.LayoutParams(-1, -1));
                fetchImage(imgUrl, new BitmapLoader.Listener() {
                    @Override
                    public void onError(String url, String error) {
                        // adInfo is checked again inside each callback; when it is null the result
                        // is only logged and the container is left unchanged.
                        if (adInfo == null) {
                            LogUtils.logDebugMessage(StringDecoder.decode(new byte[]{}, 33),
                                TextDecoder.decode(new byte[]{}, 185));
                        } else {
                            LogUtils.logDebugText(TextDecoder.decode(new byte[]{}, 124),
                                    StringDecoder.decode(new byte[]{}, 95) + error);
                            container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 69)));
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loaded) {
                        if (adInfo == null) {
                            LogUtils.logDebugMessage(StringDecoder.decode(new byte[]{}, 196),
                                    TextDecoder.decode(new byte[]{}, 120));
                            return;
                        }
                        if (loaded == null) {
                            LogUtils.logDebugText(TextDecoder.decode(new byte[]{}, 107),
                                    TextDecoder.decode(new byte[]{}, 23));
                            container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(TextDecoder.decode(new byte[]{}, 223)));
                        } else {
                            LogUtils.logDebugText(StringDecoder.decode(new byte[]{}, 27),
                                    TextDecoder.decode(new byte[]{}, 249));
                            // Keeping the loaded image in the field lets dismiss recycle it along
                            // with the view.
                            blurredBitmap = loaded;
                            placeholderView.setImageBitmap(loaded);
                        }
                    }
                });
            } else {
                container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 56)));
            }
        }
        // Runs on every path, before any asynchronous load has finished.
        LogUtils.logDebugText(TextDecoder.decode(new byte[]{}, 167),
                StringDecoder.decode(new byte[]{}, 151));
    }

    @Override
    public void dismiss() {
        // The null/isRecycled guard makes a repeated dismiss a no-op, and clearing the field drops
        // the reference after recycling.
        super.dismiss();
        Bitmap bitmap = blurredBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        blurredBitmap.recycle();
        blurredBitmap = null;
    }

    /**
     * Requires a non-null adInfo. Modes 16 and 17 each select their own layout. Any other value,
     * say 5, is reported through adInfo and falls back to mode 16 and its layout. The inflated
     * tree is added centred (gravity 17 is CENTER) at full width and wrapped height.
     */
    public final void inflateLayout() {
        layoutMode = adInfo.getLayoutMode();
        switch (layoutMode) {
            case 16:
                layoutResId = R.layout.kxz;
                break;
            case 17:
                layoutResId = R.layout.xpm;
                break;
            default:
                layoutMode = 16;
                adInfo.reportError(StringDecoder.decode(new byte[]{}, 157),
                        TextDecoder.decode(new byte[]{}, 196));
                layoutResId = R.layout.kxz;
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 17;
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), params);
        setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(TextDecoder.decode(new byte[]{}, 111)));
        // Looked up after addView so it comes from the tree just inflated; every later method
        // relies on it.
        rootView = findViewById(R.id.ilb);
    }

    @Override
    public void initViews() {
        inflateLayout();
        // Registers the ids of the subtitle, container, info row, primary-text and title views
        // with the overlay builder under padding and margin roles; the info row only receives its
        // id further down.
        OverlayLayout.Builder builder = new OverlayLayout.Builder(rootView);
        builder.withPaddingBottom(R.id.y8u);
        builder.withPaddingTop(R.id.yk1);
        builder.withMarginTop(R.id.zem);
        builder.withPaddingStart(R.id.title_text);
        builder.withPaddingEnd(R.id.i85);
        overlayBuilder = builder;
        closeButton = findViewById(R.id.qj5);
        // Built in code rather than found in the layout; setBitmap or addChildView later add it to
        // the container.
        infoRow = new LinearLayout(getContext());
        extraTextView = findViewById(R.id.title_text);
        contentContainer = (RatioFrameLayout) findViewById(R.id.yk1);
        titleView = (TextView) findViewById(R.id.i85);
        subtitleView = (TextView) findViewById(R.id.y8u);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setId(R.id.zem);
        childViews.add(rootView);
        childViews.add(contentContainer);
        childViews.add(subtitleView);
        String label = "";
        // An empty label hides the title with INVISIBLE, so it still keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(overlayView.getLabel())) {
            label = overlayView.getLabel();
        }
        if (!TextUtils.isEmpty(label)) {
            titleView.setText(label);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        String description = overlayView.getDescription();
        // Both the description and the fixed fallback pass through formatText, so in mode 16 a
        // four-character result gets a separator.
        String text = !TextUtils.isEmpty(description) ? formatText(description) : formatText(TextDecoder.decode(new byte[]{}, 153));
        subtitleView.setText(text);
        // findViewById returns null when the inflated layout has no view with that id, so the
        // primary-text view is optional.
        if (extraTextView != null) {
            String primaryText = StringDecoder.decode(new byte[]{}, 143);
            if (!TextUtils.isEmpty(overlayView.getPrimaryText())) {
                primaryText = overlayView.getPrimaryText();
            }
            extraTextView.setText(primaryText);
            childViews.add(extraTextView);
        }
        // Must follow the lookups above because bindListeners uses rootView and closeButton; the
        // close button starts hidden until setMessage shows it.
        bindListeners(subtitleView);
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMessage(ViewHost host, String message) {
        super.setMessage(host, message);
        // With a timeout of, say, 3000, the close button appears after three seconds through a
        // Handler on the calling thread's Looper; zero or less shows it at once.
        int timer = getTimeoutMillis(adInfo);
        if (timer > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, (long) timer);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        View target = rootView.findViewById(R.id.btn_layout);
        animator = new AnimatorSet();
        // Both animators target the button layout and go 1.0 to 0.8 and back to 1.0, repeating
        // forever. Setting the duration on the set gives each child 1000 ms, so one pulse lasts a
        // second; the set is kept in the animator field.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 42), 1.0f, 0.8f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, 81), 1.0f, 0.8f, 1.0f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.play(animatorX).with(animatorY);
        animator.start();
    }

    @Override
    public String getPopupTag() {
        return StringDecoder.decode(new byte[]{}, 90);
    }

    @Override
    public boolean isCancelable() {
        // Besides returning true, every call resets this view's layout params to match-parent,
        // centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Order matters: fillContainer adds background and mask from a mutable RGB_565 copy, then
        // this fitted original goes on top, then the info row goes bottom-right (gravity 85 is
        // BOTTOM|RIGHT). Only the copy is recycled in dismiss, never the caller's bitmap.
        ImageView iv_top = new ImageView(getContext());
        iv_top.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_top.setImageBitmap(bitmap);
        iv_top.setId(R.id.mhu);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        blurredBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillContainer(contentContainer, blurredBitmap);
        contentContainer.addView(iv_top, params);
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(-2, -2);
        infoParams.gravity = 85;
        contentContainer.addView(infoRow, infoParams);
        addSourceAndLogo(infoRow);
    }

    public final void bindListeners(TextView textView) {
        // An empty listener still makes this view clickable, so taps on the popup are consumed
        // instead of reaching views beneath it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        overlayView.setOwner(new OverlayBase.OverlayOwner() {
        });
        // Stretches the video frame to rootView's size whenever it is smaller in either dimension,
        // then removes itself once it is at least as large in both. For example, with root
        // 1080x600 and frame 1080x400, the params become 1080x600 and the next layout pass
        // detaches the listener.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int outerWidth = rootView.getWidth();
                int outerHeight = rootView.getHeight();
                View videoFrame = rootView.findViewById(R.id.wsv);
                ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
                int videoWidth = videoFrame.getWidth();
                int videoHeight = videoFrame.getHeight();
                if (videoWidth < outerWidth || videoHeight < outerHeight) {
                    params.width = outerWidth;
                    params.height = outerHeight;
                    videoFrame.setLayoutParams(params);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets a 1.6 aspect ratio on the container and uses the overlay icon as the fillContainer
     * background before adding the child and the info row.
     */
    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        contentContainer.setAspectRatio(1.6f);
        LogUtils.logDebugText(StringDecoder.decode(new byte[]{}, 125),
                TextDecoder.decode(new byte[]{}, 109) + 1.6f);
        fillContainer(contentContainer, overlayView.getIcon());
        // addView without params keeps the ConstraintLayout's existing layout params; any other
        // view is centred at match-parent size.
        if (view instanceof ConstraintLayout) {
            contentContainer.addView(view);
        } else {
            contentContainer.addView(view, params);
        }
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(-2, -2);
        infoParams.gravity = 85;
        contentContainer.addView(infoRow, infoParams);
        addSourceAndLogo(infoRow);
    }

    // Four-character texts get a separator in the middle in layout mode 16.
    public final String formatText(String text) {
        // Example: in mode 16 "ABCD" becomes "AB", the separator, then "CD"; any other length, or
        // mode 17, returns the text unchanged.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && layoutMode == 16) {
            text = text.substring(0, 2) + TextDecoder.decode(new byte[]{}, 166) + text.substring(2);
        }
        return text;
    }
}
