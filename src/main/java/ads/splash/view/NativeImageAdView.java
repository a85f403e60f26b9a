/*
 * Builds a fixed-position image ad popup whose position and size come from four integer ad-config
 * values, with an optional transparency setting. initViews creates the root frame, a ratio content
 * frame and a source row, registers an OverlayLayout builder, and reads the transparency. From
 * that value it decides whether an animated border is drawn. isCancelable, which must follow
 * initViews, assembles content, source row, border and close button inside the root frame, then
 * sizes and places this view. setBitmap and addChildView fill the content frame.
 */
package ads.splash.view;

import com.widget.RatioFrameLayout;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jh.wdxxqs.vivo.R;

import app.ads.overlay.OverlayLayout;
import app.ads.overlay.VideoOverlayView;
import app.ui.popup.AbstractAdView;
import app.assets.loader.LogUtils;
import app.toast.DensityUtil2;
import adsdk.strings.codec.impl.decode.StringDecoding;
import adsdk.strings.codec.impl.decode.TextDecoding;

import pl.droidsonroids.gif.GifImageView;

public class NativeImageAdView extends AbstractAdView {
    public RatioFrameLayout lyContent;

    public FrameLayout lyRoot;

    public LinearLayout cl;

    /**
     * Chosen in initViews from the configured transparency and read by isCancelable to decide
     * whether the animated border is added.
     */
    public boolean bStoke = true;

    public NativeImageAdView(@NonNull Context context, @NonNull VideoOverlayView overlayView) {
        super(context, overlayView);

    }

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        lyRoot = new FrameLayout(getContext());
        lyContent = new RatioFrameLayout(getContext());
        cl = new LinearLayout(getContext());
        cl.setOrientation(LinearLayout.HORIZONTAL);


        lyRoot.setId(R.id.ilb);
        lyContent.setId(R.id.yk1);
        cl.setId(R.id.zem);

        addView(lyRoot);
        // Only the root frame is registered as a child view here.
        childViews.add(lyRoot);

        OverlayLayout.Builder builder = new OverlayLayout.Builder(lyRoot);
        builder.withPaddingTop(R.id.yk1);
        builder.withMarginTop(R.id.zem);
        description = builder;

        try {
            // The value is a percentage. For example, "80" gives 0.8 and keeps the border, while
            // "30" gives 0.3 and drops it. A value of "0" is treated as fully opaque. A
            // non-numeric value throws, is caught below, and leaves the alpha and the border at
            // their defaults.
            String strAlpha = adConfig.getValue(StringDecoding.decode(new byte[]{}, 125));
            LogUtils.logMessage(StringDecoding.decode(new byte[]{}, 173), TextDecoding.decode(new byte[]{}, 19) + strAlpha);

            if (strAlpha != null && !strAlpha.isEmpty()) {
                float alpha = Float.parseFloat(strAlpha) / 100;
                alpha = alpha == 0f ? 1 : alpha;
                bStoke = alpha >= 0.5f;
                setAlpha(alpha);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPopupTag() {
        return StringDecoding.decode(new byte[]{}, 172);
    }

    @Override
    public boolean isCancelable() {
        // All four config values must be decimal integers; Integer.parseInt throws
        // NumberFormatException for null or non-numeric input, and nothing in this method catches
        // it.
        int intX = Integer.parseInt(adConfig.getValue(TextDecoding.decode(new byte[]{}, 1)));
        int intY = Integer.parseInt(adConfig.getValue(StringDecoding.decode(new byte[]{}, 66)));

        int intWidth = Integer.parseInt(adConfig.getValue(TextDecoding.decode(new byte[]{}, 234)));
        int intHeight = Integer.parseInt(adConfig.getValue(StringDecoding.decode(new byte[]{}, 3)));

        // A 2dp padding and a 15dp close-button size are converted to pixels for the current
        // screen density.
        int intPadding = DensityUtil2.dp2px(getContext(), 2.0F);
        int intLogo = DensityUtil2.dp2px(getContext(), 15.0F);

        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(intWidth, intWidth * 6 / 5);
        params0.gravity = Gravity.CENTER;
        params0.setMargins(intPadding, intPadding, intPadding, intPadding);
        lyRoot.addView(lyContent);

        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The source-and-logo row sits at the root's bottom-right corner and is added after the
        // content, so it draws on top of it.
        lyRoot.addView(cl, params1);
        addSourceAndLogo(cl);

        // 边框样式
        if (bStoke) {
            // The animated border covers the whole root frame and is added after the content and
            // source row, so it draws over both.
            GifImageView ivBg = new GifImageView(getContext());
            ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
            ivBg.setBackgroundResource(R.drawable.native_msg_gif_border);
            lyRoot.addView(ivBg, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // The close button is added last, so it is drawn above everything at the top-right corner;
        // tapping it dismisses the popup.
        ImageView ivClose = new ImageView(getContext());
        ivClose.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(intLogo, intLogo);
        params3.gravity = Gravity.RIGHT | Gravity.TOP;
        params3.setMargins(intPadding, intPadding, intPadding, intPadding);
        lyRoot.addView(ivClose, params3);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeImageAdView.this.dismiss();
            }
        });
        // This view takes the configured width and height, offset by the configured x and y
        // margins inside its parent, on a white background.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(intWidth, intHeight);
        params.topMargin = intY;
        params.leftMargin = intX;

        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);

        // Always returns true once layout succeeds.
        return true;
    }

    @Override
    public void setBitmap(Bitmap imageView) {
        ImageView view1 = new ImageView(getContext());
        view1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view1.setImageBitmap(imageView);
        // The bitmap fills the content frame, scaled to fit without cropping.
        lyContent.addView(view1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addChildView(View child) {
        // Supplied content fills the content frame, which sits beneath the source row, the border
        // and the close button.
        lyContent.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
