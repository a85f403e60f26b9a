package ads.splash.view;

import com.widget.RatioFrameLayout;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.wdxxqs.vivo.R;

import ad.base.agent.AdManager2;
import app.ads.overlay.VideoOverlayView;
import app.ads.overlay.OverlayLayout;
import app.ui.popup.AbstractAdView;
import app.toast.DensityUtil2;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class NativeGifAdView extends AbstractAdView {

    public ImageView gifView;       // Background image loaded with Glide
    public int mediaWidth;          // Original container width, restored on dismiss
    public RatioFrameLayout container;        // Media host view
    public View contentView;        // Inflated layout root
    public ImageView closeButton;   // Close tap target; listener bound in initViews()


    /**
     * Creates a native GIF ad view backed by the given overlay.
     *
     * @param context context used to inflate the layout
     * @param overlay overlay that supplies the ad content
     */
    public NativeGifAdView(@NonNull Context context, VideoOverlayView overlay) {
        super(context, overlay);
    }

    // Adds the bitmap to the media host in a new ImageView
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView2 = new ImageView(getContext());
        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView2.setImageBitmap(bitmap);
        container.addView(imageView2, new FrameLayout.LayoutParams(-2, -1));
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        container.addView(view, lp);
    }

    // Inflates the layout, binds its views and registers the tracked child views
    @Override
    public void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.f58, null);
        addView(contentView);
        container = contentView.findViewById(R.id.yk1);
        closeButton = contentView.findViewById(R.id.qj5);
        LinearLayout iconLayout = contentView.findViewById(R.id.zem);
        gifView = contentView.findViewById(R.id.rmu);
        OverlayLayout.Builder layoutBuilder = new OverlayLayout.Builder(contentView);
        layoutBuilder.withPaddingTop(R.id.yk1);
        layoutBuilder.withMarginTop(R.id.zem);
        this.layoutBuilder = layoutBuilder;
        container.setAspectRatio(1.60F);
        container.setRatioMode(0);
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);   // Background GIF from a local drawable
        addSourceAndLogo(iconLayout);
        childViews.add(contentView);
        childViews.add(container);
        closeButton.setOnClickListener(new OnClickListener() {  // Close button dismisses the view
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public String getPopupTag() {
        return XorDecoder.decodeString(new byte[]{}, 42);
    }

    // Sizes the view and its close button by show state and widens the shared container when it is too narrow
    @Override
    public boolean isCancelable() {
        int showState = adInfo.getShowState();
        int compact = DensityUtil2.dpToPx(getContext(), 50.0F);
        ViewGroup.LayoutParams params = closeButton.getLayoutParams();
        if (showState == 7) {
            compact = DensityUtil2.dpToPx(getContext(), 80.0F);
            params.height = compact / 4;
            closeButton.setLayoutParams(params);
        } else if (showState == 8) {
            compact = DensityUtil2.dpToPx(getContext(), 100.0F);
            params.height = compact / 5;
            closeButton.setLayoutParams(params);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(compact * 6, compact);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);
        params = gifView.getLayoutParams();
        params.width = compact * 6;
        params.height = compact;
        gifView.setLayoutParams(params);
        ViewGroup viewGroup = AdManager2.getManager().getContainerForType(StringDecoder.decodeString(new byte[]{}, 82));
        if (viewGroup != null) {
            params = viewGroup.getLayoutParams();
            int iw = params.width;
            if (compact * 6 > iw) {
                mediaWidth = iw;
                params.width = compact * 6;
                viewGroup.setLayoutParams(params);
            }
        }
        return true;
    }

    // Restores the container width saved in isCancelable, then dismisses
    @Override
    public void dismiss() {
        ViewGroup container = AdManager2.getManager().getContainerForType(XorDecoder.decodeString(new byte[]{}, 34));
        if (container != null && mediaWidth > 0) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = mediaWidth;
            container.setLayoutParams(params);
        }
        super.dismiss();
    }
}
