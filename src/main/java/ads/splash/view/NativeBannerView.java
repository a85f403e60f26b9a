package ads.splash.view;

import com.widget.RatioFrameLayout;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;

import com.jh.wdxxqs.vivo.R;

import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.toast.DensityUtil2;
import app.bitmap.cache.BitmapLoader;
import app.ui.popup.AbstractAdView;
import app.ads.overlay.VideoOverlayView;
import app.ads.overlay.OverlayLayout;
import ad.base.agent.ViewHost;

// Native banner ad anchored to the bottom of its container.
public class NativeBannerView extends AbstractAdView {

    // Default banner height in dp
    public static int defaultHeight = 100;

    public RatioFrameLayout mediaView;         // Media view that holds the ad image or child view
    public Bitmap bitmap;            // Copy of the displayed bitmap, recycled on dismiss
    public TextView actionText;      // Description text; bounced by the animator in setMessage
    public ViewGroup contentLayout;  // Inflated banner layout root
    public RelativeLayout bottomBar; // Bar that hosts the icon row
    public LinearLayout iconRow;     // Horizontal row passed to addSourceAndLogo

    static {
        XorDecoder.decodeString(new byte[]{}, 117);
    }

    /**
     * Creates a native banner ad view backed by the given overlay.
     *
     * @param context context used to inflate the layout
     * @param overlay overlay that supplies the ad texts and icon
     */
    public NativeBannerView(@NonNull Context context, VideoOverlayView overlay) {
        super(context, overlay);
    }

    /**
     * Shows the given bitmap centred in the media view.
     *
     * @param bitmap the ad image
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.mhu);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        );
        lp.gravity = Gravity.CENTER;
        if (width == height && (width < 150 || height < 150)) {
            // Small square images keep their natural pixel size
            lp.width = width;
            lp.height = height;
        }
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.bitmap = newBitmap;
        setupMedia(mediaView, newBitmap);
        mediaView.addView(imageView, lp);
        addSourceAndLogo(iconRow);
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        setupMedia(mediaView, overlay.getIcon());
        mediaView.addView(view, lp);
        addSourceAndLogo(iconRow);
    }

    // Builds the banner views, texts and click listeners
    @Override
    public void initViews() {
        contentLayout = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.urk, null);

        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        contentLayoutParams.gravity = Gravity.BOTTOM;           // Anchor the inflated banner to the bottom edge
        addView(contentLayout, contentLayoutParams);

        bottomBar = findViewById(R.id.ilb);
        actionText = findViewById(R.id.y8u);
        TextView primaryText = findViewById(R.id.title_text);
        TextView labelText = findViewById(R.id.i85);
        mediaView = findViewById(R.id.yk1);
        iconRow = new LinearLayout(getContext());

        iconRow.setOrientation(LinearLayout.HORIZONTAL);
        iconRow.setId(R.id.zem);
        RelativeLayout.LayoutParams iconRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconRowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // Right-align within bottomBar
        iconRowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // Bottom-align within bottomBar

        bottomBar.addView(iconRow, iconRowParams);
        OverlayLayout.Builder layoutBuilder = new OverlayLayout.Builder(contentLayout);
        layoutBuilder.withPaddingBottom(R.id.y8u);
        layoutBuilder.withPaddingTop(R.id.yk1);
        layoutBuilder.withMarginTop(R.id.zem);
        layoutBuilder.withPaddingStart(R.id.title_text);
        layoutBuilder.withPaddingEnd(R.id.i85);

        this.layoutBuilder = layoutBuilder;

        // Media width is the default height in px at a 16:9 ratio
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.width = DensityUtil2.dpToPx(getContext(), defaultHeight) * 16 / 9;
        mediaView.setLayoutParams(params);

        childViews.add(bottomBar);
        childViews.add(mediaView);
        childViews.add(actionText);
        childViews.add(primaryText);

        // Label text, hidden when empty
        String label = "";
        if (!TextUtils.isEmpty(overlay.getLabel()))
            label = overlay.getLabel();
        if (!TextUtils.isEmpty(label))
            labelText.setText(label);
        else
            labelText.setVisibility(View.INVISIBLE);

        // Description text with a default
        String cta = overlay.getDescription();
        if (!TextUtils.isEmpty(cta))
            actionText.setText(cta);
        else
            actionText.setText(StringDecoder.decodeString(new byte[]{}, 80));

        // Title text with a default
        String sponsHeadlineText = "";
        if (!TextUtils.isEmpty(overlay.getPrimaryText()))
            sponsHeadlineText = overlay.getPrimaryText();
        if (!TextUtils.isEmpty(sponsHeadlineText))
            primaryText.setText(sponsHeadlineText);
        else
            primaryText.setText(StringDecoder.decodeString(new byte[]{}, 249));

        setOnClickListener(new OnClickListener() { // Consumes clicks on the banner itself
            @Override
            public void onClick(View v) {
            }
        });

        ImageView backButton = findViewById(R.id.qj5);
        backButton.setOnClickListener(new OnClickListener() {  // Close button dismisses the view
            @Override
            public void onClick(View v) { dismiss(); }
        });
        bindTitleView(actionText);
    }

    @Override
    public void bindTitleView(TextView view) {
        overlay.setTitleListener(new VideoOverlayView.TitleCallback() {});
    }

    @Override
    public String getPopupTag() {
        return StringDecoder.decodeString(new byte[]{}, 100);
    }

    // Releases the cached bitmap after dismissing
    @Override
    public void dismiss() {
        super.dismiss();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean isCancelable() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(getContext(), defaultHeight)));
        return true;
    }

    // Starts an endless bounce animation on the description text
    @Override
    public void setMessage(ViewHost view, String message) {
        super.setMessage(view, message);

        animator = new AnimatorSet();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(
                actionText, StringDecoder.decodeString(new byte[]{}, 150), 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000).play(animator2);
        animator.start();
    }

    // Fills the media container from the bitmap, or loads the image from the source URL when there is none
    public final void setupMedia(FrameLayout mediaContainer, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            mediaContainer.addView(imageView, lp);
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.kzd);
            mediaContainer.addView(imageView2, new FrameLayout.LayoutParams(-1, -1)); // Overlay drawable on top of the image
        } else {
            String imageUrl = resolveSourceText();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null); // Filled once the image has loaded
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                mediaContainer.addView(imageView, lp);
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.kzd);
                mediaContainer.addView(imageView2, new FrameLayout.LayoutParams(-1, -1)); // Overlay drawable on top of the image
                fetchImage(imageUrl, new BitmapLoader.Listener() {
                    @Override
                    public void onError(String url, String message) {
                        if (adInfo == null) {
                            LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 92), StringDecoder.decodeString(new byte[]{}, 23));
                            return;
                        }
                        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 30), StringDecoder.decodeString(new byte[]{}, 173) + message);
                        mediaContainer.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 51)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loaded) {
                        if (adInfo == null) {
                            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 37), XorDecoder.decodeString(new byte[]{}, 125));
                            return;
                        }
                        if (loaded == null) {
                            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 127), XorDecoder.decodeString(new byte[]{}, 180));
                            mediaContainer.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 161)));
                            return;
                        }
                        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 63), XorDecoder.decodeString(new byte[]{}, 101));
                        NativeBannerView.this.bitmap = loaded;
                        imageView.setImageBitmap(NativeBannerView.this.bitmap);
                    }
                });
            } else {
                mediaContainer.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 194)));
            }
        }
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 246), StringDecoder.decodeString(new byte[]{}, 14));
    }
}
