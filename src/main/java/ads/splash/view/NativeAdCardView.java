/*
 * Builds and shows a native ad card as a popup view. initViews reads the layout type from
 * popupInfo and either builds a small code-made container (types 9 to 11) or inflates a full card
 * with title, body, media area, info panel and call-to-action, then wires the click handlers. show
 * checks the type again through isCancelable, which sizes the card. Cancelable cards go through
 * showPopup; the rest go through the overlay position helper and setMessage, which starts the
 * call-to-action pulse when that button exists. Media enters through setBitmap or addChildView,
 * and the bitmap kept in sourceBitmap is recycled on dismiss.
 */
package ads.splash.view;

import com.widget.RatioFrameLayout;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.wdxxqs.vivo.R;

import ad.base.agent.ViewHost;
import app.ads.overlay.VideoOverlayView;
import app.ui.popup.AbstractAdView;
import app.ads.overlay.OverlayLayout;
import app.toast.DensityUtil2;
import app.bitmap.cache.BitmapLoader;
import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class NativeAdCardView extends AbstractAdView {
    public TextView titleView;
    public TextView bodyView;
    public ImageView closeButton;
    public TextView ctaButton;
    public LinearLayout infoPanel;
    /**
     * Media area of the inflated card; setBitmap gives it the image's own aspect ratio and
     * addChildView gives it a fixed 1.6, and setupBackground stacks its background layers into it
     * first.
     */
    public RatioFrameLayout mediaView;
    /**
     * Holds either the code-built FrameLayout from createContainer or the layout inflated in
     * initViews2, added to this view at full size.
     */
    public ViewGroup rootContainer;
    /**
     * Each branch of isCancelable first assigns a dp value here, then replaces it with the dp2px
     * result, so after that call it holds pixels.
     */
    public int cardHeight;
    /**
     * Copied from popupInfo in initViews before any branch runs; initViews2 and isCancelable read
     * it, so initViews must come first.
     */
    public int layoutType;
    /**
     * Set either to the RGB_565 copy made in setBitmap or to the asynchronously loaded image, and
     * recycled and cleared in dismiss.
     */
    public Bitmap sourceBitmap;

    public NativeAdCardView(Context context, VideoOverlayView overlay) {
    	super(context, overlay);
        StringDecoder.decodeString(new byte[]{}, 2);
    }


    /**
     * Fills the container with background layers, choosing by input: a center-cropped copy of the
     * given bitmap, an image loaded later from resolveSourceText, or only a background color when
     * neither exists. The first two cases also stretch the kzd drawable over the whole container.
     * Callers add their own view after this returns, so FrameLayout draws that view above these
     * layers.
     */
    public final void setupBackground(final RatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 72),
                    XorDecoder.decodeString(new byte[]{}, 218));
            
            
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView foreground = createImageView(getContext(), bitmap);
            foreground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The foreground is added before the kzd layer, so the kzd image draws over it.
            container.addView(foreground, params);
            // Add overlay image
            ImageView overlayView = new ImageView(getContext());
            overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayView.setImageResource(R.drawable.kzd);
            FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            container.addView(overlayView, overlayParams);
        } else {
            // Reached only for a null bitmap, for example when addChildView passes a missing
            // overlay icon; the text is used as the URL for fetchImage.
            String imageUrl = resolveSourceText();
            if (!TextUtils.isEmpty(imageUrl)) {
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 9),
                        StringDecoder.decodeString(new byte[]{}, 228));
                // Created empty and added at once, so the layout is in place while the load is
                // pending; the callback later fills this same view.
                final ImageView foreground = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(foreground, params);
                // Add overlay image
                ImageView overlayView = new ImageView(getContext());
                overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayView.setImageResource(R.drawable.kzd);
                FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                container.addView(overlayView, overlayParams);

                // The callback may run after this method has returned, so it works only on the
                // captured container and foreground view.
                fetchImage(imageUrl, new BitmapLoader.Listener() {
                    @Override
                    public void onSuccess(String url, Bitmap loaded) {
                        // If popupInfo is null when the load finishes, the result is dropped and
                        // no view is changed.
                        if (popupInfo == null) {
                            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 132),
                                    StringDecoder.decodeString(new byte[]{}, 123));
                            return;
                        }
                        if (loaded != null) {
                            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 250),
                                    StringDecoder.decodeString(new byte[]{}, 179));
                            // Kept in sourceBitmap so that dismiss recycles the loaded image as
                            // well.
                            sourceBitmap = loaded;
                            foreground.setImageBitmap(sourceBitmap);
                        } else {
                            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 254),
                                    XorDecoder.decodeString(new byte[]{}, 244));
                            // A successful call with no bitmap falls back to a plain background
                            // color on the container.
                            container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 253)));
                        }
                    }

                    @Override
                    public void onError(String url, String description) {
                        if (popupInfo == null) {
                            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 191),
                                    XorDecoder.decodeString(new byte[]{}, 181));
                            return;
                        }
                        // The failure description is appended to the log text before the same
                        // color fallback is applied.
                        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 135),
                                StringDecoder.decodeString(new byte[]{}, 211) + description);
                        container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 24)));
                    }
                });
            } else {
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 215),
                        XorDecoder.decodeString(new byte[]{}, 83));
                // With no bitmap and an empty URL, nothing is loaded and the container gets only a
                // background color.
                container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 10)));
            }
        }

        // Logged on every branch, on the URL branch before the load has finished.
        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 180),
                StringDecoder.decodeString(new byte[]{}, 125));
    }

    @Override
    public void dismiss() {
    	// The base dismiss runs first. Clearing the field after recycle means a second dismiss
    	// skips it, and the isRecycled check skips a bitmap that was already recycled elsewhere.
    	super.dismiss();
        // 釋放資源
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

    }

    @Override
    public void setMessage(ViewHost host, String message) {
    	super.setMessage(host, message);
        if (ctaButton == null) return;
        // Repeating pulse on the call-to-action text
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators run their property from 1 down to 0.8 and back. The 1000 ms set on the
        // AnimatorSet applies to each child, so every pulse takes one second and repeats without
        // end.
        ObjectAnimator firstPulse = ObjectAnimator.ofFloat(ctaButton, StringDecoder.decodeString(new byte[]{}, 55), 1f, 0.8f, 1f);
        ObjectAnimator secondPulse = ObjectAnimator.ofFloat(ctaButton, XorDecoder.decodeString(new byte[]{}, 146), 1f, 0.8f, 1f);
        firstPulse.setRepeatCount(ValueAnimator.INFINITE);
        secondPulse.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(firstPulse).with(secondPulse);
        // Kept in the inherited animator field so the running set can be reached after this method
        // returns.
        animator = animatorSet;
        animatorSet.start();
    }

    /**
     * Builds the compact layout for types 9 to 11: a full-size FrameLayout with an optional media
     * box and an 18 dp close button. titleView, bodyView, mediaView, infoPanel and ctaButton stay
     * null on this path, which the null checks in setMessage and setupClickListeners allow for.
     */
    public final void createContainer() {
    	rootContainer = new FrameLayout(getContext());
    	addView(rootContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        OverlayLayout.Builder builder = new OverlayLayout.Builder(rootContainer);
        builder.withPaddingTop(R.id.yk1);
        overlayBuilder = builder;
        int size = DensityUtil2.dp2px(getContext(), 18);
        // A view can have only one parent, and addView throws if it already has one, so the
        // overlay view is detached from any earlier parent first.
        if (overlay.getView() != null) {
            View view = overlay.getView();
            try {
                if (view.getParent() != null) {  // 檢查 view 是否已經有父視圖
                    ViewGroup oldParent = (ViewGroup) view.getParent();  // 強制類型轉換
                    oldParent.removeView(view);  // 從舊的父視圖中移除
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout mediaBox = new FrameLayout(getContext());
            // Given id yk1 so the builder's padding-top reference set above points at this box.
            mediaBox.setId(R.id.yk1);
            int imgSize = DensityUtil2.dp2px(getContext(), 2.0f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgSize, imgSize);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // size is 18 dp, so both margins are 9 dp, half the close button's size.
            params.leftMargin = params.topMargin = size / 2;
            mediaBox.addView(view);
            rootContainer.addView(mediaBox, params);
        }
        // Added after the media box, so at the same top-left corner the close button draws on top.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        rootContainer.addView(closeButton, params);
    }

    @Override
    public void initViews() {
        // popupInfo must already be set, because it is dereferenced here without a check.
        layoutType = popupInfo.getLayoutType();
        switch (layoutType) {
            case 9:
            case 10:
            case 11:
            	createContainer();
                break;
            default:
                initViews2();
                break;
        }
        childViews.add(NativeAdCardView.this);
        // Runs after both layout paths so that closeButton and ctaButton are already assigned or
        // left null.
        setupClickListeners();
    }

    @Override
    public String getPopupTag() {
        return StringDecoder.decodeString(new byte[]{}, 221);
    }

    /**
     * Besides choosing the result, this sets the text line counts and the card height and applies
     * full-width layout params with that height. For example, type 2 gives two body lines and 100
     * dp and returns true, while type 10 gives 80 dp and returns false. Only types 9 to 11 return
     * false and leave the text views untouched; every other type needs the inflated bodyView, and
     * the default case also needs titleView.
     */
    @Override
    public boolean isCancelable() {
        boolean cancelable;
        switch (layoutType) {
            case 1:
                bodyView.setLines(2);
                cardHeight = 80;
                cancelable = true;
                break;
            case 2:
                bodyView.setLines(2);
                cancelable = true;
                cardHeight = 100;
                break;
            case 3:
                bodyView.setLines(3);
                cancelable = true;
                cardHeight = 120;
                break;
            case 4:
                bodyView.setLines(3);
                cancelable = true;
                cardHeight = 150;
                break;
            case 9:
            	cancelable = false;
            	cardHeight = 50;
            	break;
            case 10:
            	cancelable = false;
            	cardHeight = 80;
            	break;
            case 11:
            	cancelable = false;
            	cardHeight = 100;
            	break;
            default:
                titleView.setLines(1);
                bodyView.setLines(1);
                cancelable = true;
                cardHeight = 50;
        }
        // Every case reassigns the dp value first, so calling this again does not convert pixels a
        // second time.
        cardHeight = DensityUtil2.dp2px(getContext(), cardHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cardHeight);
        setLayoutParams(layoutParams);
        return cancelable;
    }

	/**
	 * Needs the inflated layout, because mediaView and infoPanel are used without null checks.
	 */
	@Override
	public void setBitmap(Bitmap bitmap) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bitmap);
		imageView.setId(R.id.mhu);
		// Float division, so a 1280 by 720 bitmap gives about 1.78; a zero height gives Infinity
		// rather than an exception.
		float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();  // 獲取圖片的寬高比
        mediaView.setAspectRatio(aspectRatio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Bitmap.copy returns a new bitmap, so dismiss recycles only this copy and never the
        // caller's bitmap.
        sourceBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mediaView, sourceBitmap);
        // The image is added after setupBackground has placed its layers, so it draws above them.
        mediaView.addView(imageView, params);
        
        int childCount = mediaView.getChildCount();
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 129),
        		StringDecoder.decodeString(new byte[]{}, 152) + childCount);
        addSourceAndLogo(infoPanel);
	}

	public final void setupClickListeners() {
        if (closeButton != null) {
        	// Only the inflated layout or createContainer assigns closeButton, so the check covers
        	// a view built by neither.
        	closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
        	});
        }
        // Swallow clicks on the card itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (ctaButton != null) {
        	bindTitleView(ctaButton);
        }
    }

    @Override
    public void addChildView(View iconView) {
        // A fixed ratio, because the child view has no bitmap size to derive one from.
        float ratio = 1.6f;
        mediaView.setAspectRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil2.dp2px(getContext(), 4f);
        params.gravity = Gravity.CENTER;
        // The overlay icon may be null, and setupBackground then falls back to loading from a URL
        // or to a plain color.
        setupBackground(mediaView, overlay.getIcon());
        mediaView.addView(iconView, params);
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 29),
        		StringDecoder.decodeString(new byte[]{}, 164));
        addSourceAndLogo(infoPanel);
    }

    public final void initViews2() {
    	// Inflated with no parent and then added with explicit full-size params, so the root's own
    	// layout params from the XML are not used.
    	rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.a9w, null);
    	addView(rootContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        
        titleView = findViewById(R.id.ehz);
        bodyView = findViewById(R.id.syv);
        closeButton = findViewById(R.id.o13);
        infoPanel = findViewById(R.id.zem);
        mediaView = findViewById(R.id.yk1);
        View ctaWrap = findViewById(R.id.d89);

        OverlayLayout.Builder builder = new OverlayLayout.Builder(rootContainer);
        builder.withPaddingTop(R.id.yk1);
        builder.withMarginTop(R.id.zem);
        overlayBuilder = builder;

        // Starts from a default label, replaced by the overlay description when that is non-empty.
        String ctaTxt = StringDecoder.decodeString(new byte[]{}, 219);
        if (!TextUtils.isEmpty(overlay.getDescription())) ctaTxt = overlay.getDescription();
        if (!TextUtils.isEmpty(overlay.getPrimaryText())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(overlay.getPrimaryText());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(overlay.getLabel())) {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(overlay.getLabel());
        } else {
            bodyView.setVisibility(View.GONE);
        }
        // When the primary text is empty, the GONE state set just above is overridden, so the
        // title is always visible after this method.
        if (TextUtils.isEmpty(overlay.getPrimaryText())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(XorDecoder.decodeString(new byte[]{}, 151));
        }
        ViewGroup.LayoutParams layoutParams = ctaWrap.getLayoutParams();
        // Type 4 uses the full-width button qqf, and every other type uses the wrap-content button
        // y8u. The builder's bottom padding follows whichever button is chosen.
        if (layoutType == 4) {
            ctaButton = findViewById(R.id.qqf);
            ctaButton.setVisibility(View.VISIBLE);
            ctaButton.setText(ctaTxt);
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            overlayBuilder.withPaddingBottom(R.id.qqf);
        } else {
            ctaButton = findViewById(R.id.y8u);
            ctaButton.setVisibility(View.VISIBLE);
            ctaButton.setText(ctaTxt);
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            overlayBuilder.withPaddingBottom(R.id.y8u);
        }
        ctaWrap.setLayoutParams(layoutParams);
        String direction = popupInfo.getClosePosition();
        if (!TextUtils.isEmpty(direction) &&
        		XorDecoder.decodeString(new byte[]{}, 16).equals(direction)) {
            // The cast requires the close button to sit directly in a RelativeLayout in the
            // inflated layout.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    @Override
    public void show(ViewHost host) {
        // A card that is already attached is not shown again; the attempt is logged and reported
        // as an event instead.
        if (getParent() != null) {
            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 57),
                    StringDecoder.decodeString(new byte[]{}, 254) + this);
            popupInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 74), "", "");
        } else if (isCancelable()) {
        	showPopup(host);
        } else {
        	// Non-cancelable types build their position helper from overlayBuilder when it was set
        	// by a layout path, then start the pulse through setMessage.
        	dismissing = true;
            OverlayLayout.Builder builder = overlayBuilder;
            if (builder != null) {
            	setPositionHelper(builder.build());
            }
        	setMessage(host, getPopupTag());
        }
    }
}
