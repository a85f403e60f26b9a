/*
 * Builds a splash ad view that shows a framed ad image and a separate panel with a title,
 * description and button text from the video overlay. initViews inflates the framed container and
 * icon, attaches them to this view and fills the panel's texts, so it must run before setBitmap or
 * addChildView, which use the container and the panel's main image. setBitmap layers the ad image
 * into the container, with fillContainer adding a cropped copy and a frame drawable underneath.
 * dismiss recycles the bitmap held in cachedBitmap, and destroy goes through dismiss.
 */
package ads.splash.view;

import com.widget.RatioFrameLayout;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.wdxxqs.vivo.R;

import app.bitmap.cache.BitmapLoader;
import app.assets.loader.LogUtils;
import app.ads.overlay.VideoOverlayView;
import ad.base.agent.ViewHost;
import app.ui.popup.AbstractAdView;
import app.ads.overlay.OverlayLayout;
import app.core.codec.text.decode.StringDecoding;
import app.device.codec.XorDecoder;

/**
 * Splash ad view that shows a title, a description and a button text next to a centred ad image.
 */
public class SplashAdView3 extends AbstractAdView {

    private final static String TAG = SplashAdView3.class.getSimpleName();

    /**
     * Ratio-constrained frame from the inflated layout; it receives the ad image layers, the frame
     * drawable and any added child views, in the order they are added.
     */
    private RatioFrameLayout container;
    /**
     * Icon from the inflated layout; initViews fills it only when the overlay has an icon bitmap.
     */
    private ImageView iconView;
    private View.OnClickListener clickListener;
    /**
     * Separate panel with the title, description, button and main image; initViews does not attach
     * it to this view, so callers reach it through getContentRoot or getExtraView.
     */
    private RelativeLayout contentRoot;
    private View inflatedView;
    /**
     * Bitmap held by this view: the RGB_565 copy made in setBitmap, or a bitmap delivered by the
     * fetch in fillContainer; dismiss recycles it and clears it.
     */
    private Bitmap cachedBitmap;
    /**
     * Image inside contentRoot; setBitmap sets it, and addChildView may later replace it through
     * Glide.
     */
    private ImageView mainImageView;

    public SplashAdView3(@NonNull Context context,
                         VideoOverlayView videoOverlay) {
        super(context, videoOverlay);
    }

    // Fills the container with the bitmap and a frame; without a bitmap the source image is loaded instead
    private void fillContainer(RatioFrameLayout customMraidContainer,
                               Bitmap bitmap) {
        // With a bitmap, two full-size layers are added: the centre-cropped image first, then the
        // frame drawable stretched over it, so the frame draws on top.
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            ImageView contentImageView = createImageView(getContext(), bitmap);
            contentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            customMraidContainer.addView(contentImageView, layoutParams);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(R.drawable.kzd);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            customMraidContainer.addView(iv, layoutParams2);
        } else {
            // Without a bitmap, the same two layers are built around an empty image view, which
            // the fetch callback fills later.
            String imageUrl = resolveSourceText();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView contentImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                customMraidContainer.addView(contentImageView, layoutParams);
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageResource(R.drawable.kzd);
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                customMraidContainer.addView(iv, layoutParams2);

                // Both callbacks only log and stop when popupInfo is null; otherwise an error or a
                // null bitmap gives the container a solid background colour, while a bitmap is
                // stored in cachedBitmap and shown in the empty image view.
                fetchImage(imageUrl, new BitmapLoader.Listener() {
                    @Override
                    public void onError(String imageUrl, String error) {
                        if (popupInfo == null) {
                            LogUtils.logDebugMessage(StringDecoding.decodeString(new byte[]{}, 123),
                                    XorDecoder.decodeString(new byte[]{}, 188));
                        } else {
                            LogUtils.logDebugText(TAG, StringDecoding.decodeString(new byte[]{}, 156)
                            + error);
                            customMraidContainer.setBackgroundColor(Color.parseColor(
                                    XorDecoder.decodeString(new byte[]{}, 65)));
                        }
                    }

                    @Override
                    public void onSuccess(String imageUrl, final Bitmap bitmap) {
                        if (popupInfo == null) {
                            LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 190),
                                    XorDecoder.decodeString(new byte[]{}, 175));
                            return;
                        }
                        if (bitmap != null) {
                            LogUtils.logDebugText(TAG, XorDecoder.decodeString(new byte[]{}, 243));
                            cachedBitmap = bitmap; // 将加载的bitmap保存在cachedBitmap中
                            contentImageView.setImageBitmap(cachedBitmap); // 设置图片
                        } else {
                            // 处理bitmap为null的情况
                            LogUtils.logDebugText(TAG, StringDecoding.decodeString(new byte[]{}, 144));
                            customMraidContainer.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoding.decodeString(new byte[]{}, 217)));
                        }
                    }
                });
            } else {

                // With neither a bitmap nor a source text, no image views are added and only a
                // background colour is set.
                customMraidContainer.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 63)));
            }
        }

        LogUtils.logDebugText(TAG, XorDecoder.decodeString(new byte[]{}, 66));
    }

    /**
     * Dismisses the popup.
     */
    @Override
    public void dismiss() {
        // popupInfo is read here, before super.dismiss.
        LogUtils.logDebugMessage(TAG, StringDecoding.decodeString(new byte[]{}, 188) + popupInfo.getIdentifier());

        super.dismiss();
        // The recycle runs after super.dismiss; the isRecycled check and the reset to null make a
        // repeated call, such as dismiss after destroy, skip it.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle(); // 回收bitmap资源
            cachedBitmap = null;
        }

    }

    public RelativeLayout getContentRoot() {
        return contentRoot;
    }

    @Override
    public void initViews() {
        // Inflated without a parent; it is attached to this view only at the end of this method,
        // centred and filling it.
        inflatedView = View.inflate(getContext(), R.layout.c_h, null);
        // The builder becomes positionConfig, and the padding calls below register the container
        // and the three text views by id; the container id gnt is registered twice.
        OverlayLayout.Builder builder = new OverlayLayout.Builder(inflatedView);
        builder.withPaddingTop(R.id.gnt);
        positionConfig = builder;
        container = inflatedView.findViewById(R.id.gnt);
        iconView = inflatedView.findViewById(R.id.q4_);


        // The text views are looked up in contentRoot, not in inflatedView, although their ids go
        // to a builder made on inflatedView.
        contentRoot = (RelativeLayout) View.inflate(getContext(), R.layout.pre, null);
        TextView tvTittle = contentRoot.findViewById(R.id.tv_tittle);
        mainImageView = contentRoot.findViewById(R.id.w3d);

        positionConfig.withPaddingStart(R.id.tv_tittle);
        TextView tv_desc = contentRoot.findViewById(R.id.tv_desc);
        positionConfig.withPaddingEnd(R.id.tv_desc);
        TextView tv_btn = contentRoot.findViewById(R.id.tv_btn);
        positionConfig.withPaddingBottom(R.id.tv_btn);
        positionConfig.withPaddingTop(R.id.gnt);

        tvTittle.setText(videoOverlay.getPrimaryText());//title
        tv_desc.setText(videoOverlay.getLabel());//说明
        tv_btn.setText(videoOverlay.getDescription());//广告内容

        // The three text views are kept in childViews from the superclass.
        childViews.add(tvTittle);
        childViews.add(tv_desc);
        childViews.add(tv_btn);

        // Show the icon when one is available
        if (videoOverlay.getIconBitmap() != null) {
            iconView.setImageBitmap(videoOverlay.getIconBitmap());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(inflatedView, layoutParams);
    }

    @Override
    public String getPopupTag() {
        return StringDecoding.decodeString(new byte[]{}, 45);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // bitmap must be non-null, since getWidth is called on it. The same bitmap goes to
        // mainImageView and to a new fit-centred view with id mhu.
        ImageView mAdImage = new ImageView(getContext());
        mAdImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mAdImage.setImageBitmap(bitmap);
        mAdImage.setId(R.id.mhu);
        mainImageView.setImageBitmap(bitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Small images keep their own size
        if (bitmapWidth < 150 || bitmapHeight < 150) {
            layoutParams.width = bitmapWidth;
            layoutParams.height = bitmapHeight;
        }

        // The mutable RGB_565 copy becomes cachedBitmap and is passed to fillContainer; it is
        // non-null, so fillContainer takes its bitmap branch and fetches nothing.
        Bitmap adImage = cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        fillContainer(container, adImage);

        // Added after fillContainer, so this centred image draws above the cropped copy and the
        // frame.
        container.addView(mAdImage, layoutParams);//中间的广告内容图片
    }

    @Override
    public void addChildView(View addedView) {
        // The added view fills the container above all earlier layers. When the overlay has an
        // image URL, Glide loads it into mainImageView, replacing the bitmap setBitmap put there.
        container.addView(addedView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(videoOverlay.getImageUrl())) {
            Glide.with(addedView.getContext())
                    .load(videoOverlay.getImageUrl())
                    .into(mainImageView);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }


    public void load(ViewHost host) {
        // Loading only shows this view on the given host.
        show(host);
    }

    // The title, description and button row under the image
    public View getExtraView() {
        return contentRoot;
    }

    public void destroy() {
        // Destroying runs dismiss, so it logs, dismisses and recycles the cached bitmap.
        dismiss();
    }
}
