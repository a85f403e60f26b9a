/*
 * Builds and sizes a popup view that hosts content on top of the current screen. initViews chooses
 * between a plain white FrameLayout holding one AspectRatioLayout and an inflated layout that also
 * supplies buttons and images, then wires their listeners and adds the container centred.
 * isCancelable later reads width, height, left and top from popupInfo, picks layout params by
 * type, position and source type, writes the adjusted geometry back into popupInfo, and returns
 * false when the top is off screen or a step in its try block throws. setBitmap and addChildView
 * place content centred inside contentView, while setImageSize and onClick resize the close
 * button; initViews must run before isCancelable, since type is set there.
 */
package ads.splash.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.wdxxqs.vivo.R;
import com.widget.AspectRatioLayout;

import app.config.remote.ConfigManager;
import app.metrics.SdkCore;
import app.assets.loader.DeviceUtils2;
import app.assets.loader.LogUtils;
import app.assets.loader.Pair2;
import app.toast.DensityUtil2;
import app.toast.ViewRecycler;
import sdk.ads.ui.layout.LayoutObserver;
import ad.base.agent.AdManager2;
import sdk.ads.ui.popup.PopupConfig;
import app.ui.popup.BasePopupView;
import sdk.ads.ui.popup.overlay.OverlayBuilder;
import app.device.codec.StringDecoder;
import sdk.shared.text.codec.impl.StringUnpacker;

public class ContentPopupView extends BasePopupView {
    /**
     * Decoded once per instance; every debug log in this class uses it as its tag.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 142);
    /**
     * Assigned only by the inflated branch of initViews and stays null on the plain branch, as do
     * the buttons and images below.
     */
    public RelativeLayout rootLayout;

    public ImageView backButton;
    public ImageView cancelButton;

    public AspectRatioLayout contentView;
    public ViewGroup container;

    /**
     * Copied from popupInfo in initViews; the fallback branch of isCancelable overwrites it with a
     * decoded constant, which onClick later compares against.
     */
    public String type;

    public ImageView sideImage;
    public ImageView helpImage;
    public ImageView closeButton;

    public ContentPopupView(@NonNull Context context, PopupConfig popupInfo) {
        super(context, popupInfo);
    }

    /**
     * Every view is null-checked because the plain branch of initViews never looks them up. Back,
     * cancel and close all dismiss the popup.
     */
    public final void bindClickListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (sideImage != null) {
            sideImage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.logDebug(logTag, StringDecoder.decode(new byte[]{}, 197));
                    // Returning true consumes every touch on sideImage, so views beneath it never
                    // receive the gesture; the handler only logs.
                    return true;
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logDebug(logTag, StringUnpacker.decode(new byte[]{}, 60));
                    dismiss();
                }
            });
        }

        // Registering a listener makes the popup itself clickable, so taps on empty popup area are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，不做处理
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void initViews() {
        type = popupInfo.getType();
        FrameLayout.LayoutParams params = null;

        // When type matches this decoded value, no layout is inflated and only the content holder
        // is built.
        if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 191))) {
            container = new FrameLayout(getContext());
            container.setBackgroundColor(0xffffffff);

            contentView = new AspectRatioLayout(getContext());
            container.addView(contentView);

            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the root's XML layout params are ignored; the
            // container receives its params at addView below.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.lbf, null);
            rootLayout = container.findViewById(R.id.ilb);
            contentView = container.findViewById(R.id.yk1);

            backButton = container.findViewById(R.id.qj5);
            cancelButton = container.findViewById(R.id.byx);

            sideImage = container.findViewById(R.id.n66);
            helpImage = container.findViewById(R.id.xx8);
            closeButton = container.findViewById(R.id.wxn);

            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The builder wraps the container and is given contentView's id; the base class keeps it
        // as positionConfig.
        OverlayBuilder builder = new OverlayBuilder(container);
        builder.withPaddingTop(R.id.yk1);
        this.positionConfig = builder;
        // Must follow the view lookups above, since the listeners attach only to views that were
        // found.
        bindClickListeners();

        childViews.add(rootLayout);
        childViews.add(contentView);
        params.gravity = Gravity.CENTER;
        // Both branches build the same wrap-content params, centred in the popup.
        this.addView(container, params);
    }

    @Override
    public String getPopupTag() {
        return popupInfo.getType();
    }

    @Override
    public boolean isCancelable() {
        Pair2 sizePair = DeviceUtils2.getScreenSize(AdManager2.getManager().getApplication());
        // These four parses and the position reads run outside the try, so a missing or
        // non-numeric value throws NumberFormatException to the caller instead of returning false.
        int w = Integer.parseInt(popupInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 119)));
        int h = Integer.parseInt(popupInfo.getConfigValue(StringUnpacker.decode(new byte[]{}, 254)));
        int l = Integer.parseInt(popupInfo.getConfigValue(StringDecoder.decode(new byte[]{}, 54)));
        int t = Integer.parseInt(popupInfo.getConfigValue(StringUnpacker.decode(new byte[]{}, 139)));

        FrameLayout.LayoutParams params;
        // Positions matching either decoded value get wrap-content width; any other position spans
        // the full width.
        if (popupInfo.getPosition().equalsIgnoreCase(StringUnpacker.decode(new byte[]{}, 230)) || popupInfo.getPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 6))) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LogUtils.logDebugText(logTag, StringDecoder.decode(new byte[]{}, 186) + popupInfo.getOverlay());
        try {
            // Lowercasing makes every source-type comparison below case-insensitive; an absent
            // source type stays empty and matches none of them.
            String sourceType = "";
            if (!TextUtils.isEmpty(popupInfo.getSourceType())) {
                sourceType = popupInfo.getSourceType().toLowerCase();
            }

            if (type.equals(StringUnpacker.decode(new byte[]{}, 113))) {
                // 10dp converted to pixels for the current density, used as padding on every side.
                int contentPadding = DensityUtil2.dpToPx(getContext(), 10.0F);
                LogUtils.logDebugText(StringDecoder.decode(new byte[]{}, 38),
                        StringUnpacker.decode(new byte[]{}, 191) + popupInfo.getPosition());

                // Centred positions wrap their height; all other positions fill the parent and get
                // a backdrop colour.
                if (popupInfo.getPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 245))
                        || popupInfo.getPosition().equalsIgnoreCase(StringUnpacker.decode(new byte[]{}, 248))) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    // 其余位置时，内容高度为父布局高度
                    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 246)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                if (TextUtils.equals(sourceType, StringDecoder.decode(new byte[]{}, 241))) {
                    ViewGroup.LayoutParams contentViewParams = rootLayout.getLayoutParams();
                    // Both sides take the screen pair's first value, giving a square, e.g. 1080
                    // gives 1080x1080.
                    contentViewParams.width = sizePair.getFirst();
                    contentViewParams.height = sizePair.getFirst();
                    rootLayout.setLayoutParams(contentViewParams);
                }

                String position = popupInfo.getLayoutName();
                int ori = SdkCore.sharedInstance().getActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(sourceType, StringDecoder.decode(new byte[]{}, 136))
                        && position.contains(StringUnpacker.decode(new byte[]{}, 191))
                        && ori == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams contentViewParams = rootLayout.getLayoutParams();
                    // Three quarters of the first screen value, then a 4:3 box by integer
                    // division, e.g. 2400 gives 1800 wide and 1350 high.
                    contentViewParams.width = sizePair.getFirst() * 3 / 4;
                    contentViewParams.height = contentViewParams.width * 3 / 4;
                    rootLayout.setLayoutParams(contentViewParams);
                }

                if ((TextUtils.equals(sourceType, StringDecoder.decode(new byte[]{}, 192))
                        || TextUtils.equals(sourceType, StringUnpacker.decode(new byte[]{}, 79))
                        || TextUtils.equals(sourceType, StringDecoder.decode(new byte[]{}, 248)))) {
                    rootLayout.setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
                    rootLayout.setBackgroundResource(R.drawable.jip);
                    // Layout mode 0 shows only cancelButton; any other mode shows the vmd view
                    // together with backButton.
                    if (ConfigManager.getInstance().getLayoutMode() == 0) {
                        cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        container.findViewById(R.id.vmd).setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }

                }

                if (TextUtils.equals(sourceType, StringUnpacker.decode(new byte[]{}, 140))) {
                    // A positive size reveals the three images and is clamped into 10..20 before
                    // sizing the close button, e.g. 25 becomes 20, 5 becomes 10, 15 stays 15; zero
                    // or negative leaves them as the layout set them.
                    int size = popupInfo.getIntValue(StringDecoder.decode(new byte[]{}, 160));

                    LogUtils.logDebug(logTag,
                            StringDecoder.decode(new byte[]{}, 246) + size);
                    if (size > 0) {
                        sideImage.setVisibility(VISIBLE);
                        helpImage.setVisibility(VISIBLE);
                        closeButton.setVisibility(VISIBLE);
                        // 大于等于20取20，小于10取10
                        if (size >= 20)
                            size = 20;
                        else if (size < 10)
                            size = 10;
                        setImageSize(size);
                    }
                }
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 143))) {
                // Replaces the params chosen above with full-width, wrap-height, centred params.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                // From here on the popup uses the configured absolute geometry.
                type = StringUnpacker.decode(new byte[]{}, 196);
                // If the box would run past the bottom, width becomes the room left below the top
                // and left re-centres it, e.g. screen 1080x2400, t=2000, h=600 gives w=400 and
                // l=340; h is kept.
                if (t + h > sizePair.getSecond()) {
                    w = sizePair.getSecond() - t;
                    l = (sizePair.getFirst() - w) / 2;
                } else if (t > sizePair.getSecond()) {
                    // 属于不正常的大小，并且top值已经超过屏幕的高度了
                    popupInfo.reportEvent(StringUnpacker.decode(new byte[]{}, 152), StringUnpacker.decode(new byte[]{}, 245), "", "");
                    // Reports the event and refuses to show the popup.
                    return false;
                }

                if (TextUtils.equals(sourceType, StringUnpacker.decode(new byte[]{}, 213))) {
                    // Widths below 240dp are raised to a 240dp square, replacing both width and
                    // height.
                    int minWidthHeight = DensityUtil2.dpToPx(SdkCore.sharedInstance().getContext(), 240.0F);
                    if (w < minWidthHeight) {
                        w = minWidthHeight;
                        h = minWidthHeight;
                    }
                }

                // With no gravity set, the margins place the box from the parent's top-left
                // corner.
                params.width = w;
                params.height = h;
                params.topMargin = t;
                params.leftMargin = l;

                if (TextUtils.equals(sourceType, StringUnpacker.decode(new byte[]{}, 234))) {
                    // The cast holds because initViews added the container to this FrameLayout,
                    // which gives it FrameLayout params; height becomes 90% of width, e.g. 600
                    // gives 540.
                    FrameLayout.LayoutParams parentParam = (FrameLayout.LayoutParams) container.getLayoutParams();
                    parentParam.height = (int) (w * 0.9);
                    container.setLayoutParams(parentParam);
                    params.height = parentParam.height;
                }

                // The adjusted geometry is stored back into popupInfo, so later readers see the
                // corrected values rather than the originals.
                popupInfo.setValue(StringUnpacker.decode(new byte[]{}, 108), w + "");
                popupInfo.setValue(StringUnpacker.decode(new byte[]{}, 3), h + "");

                popupInfo.setValue(StringDecoder.decode(new byte[]{}, 215), l + "");
                popupInfo.setValue(StringDecoder.decode(new byte[]{}, 195), t + "");

                if (TextUtils.equals(sourceType, StringDecoder.decode(new byte[]{}, 126))
                        || TextUtils.equals(sourceType, StringDecoder.decode(new byte[]{}, 139))) {
                    // 5dp padding plus the framed background; only cancelButton is shown here,
                    // whatever the layout mode.
                    int rootPadding = DensityUtil2.dpToPx(getContext(), 5.0F);
                    rootLayout.setPadding(rootPadding, rootPadding, rootPadding, rootPadding);

                    rootLayout.setBackgroundResource(R.drawable.jip);
                    cancelButton.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
                // Both cases fill the width; only the non-immersive case also forces a 1:1 aspect
                // ratio with ratio mode 0.
                if (!ViewRecycler.isImmersive(SdkCore.sharedInstance().getActivity())) {
                    contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentView.setAspectRatio(1.0f);
                    contentView.setRatioMode(0);
                } else {
                    contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                contentView.setLayoutParams(contentParams);
            }

            // Applies whichever params the branches produced to the popup itself.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any exception inside the try, such as touching a view the plain branch never
            // created, is reported and logged, and the method returns false.
            popupInfo.reportEvent(StringUnpacker.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 16), "", "");
            LogUtils.logDebugWithThrowable(logTag,
                    StringDecoder.decode(new byte[]{}, 22) + popupInfo.getOverlay() + StringDecoder.decode(new byte[]{}, 247), e);
        }

        return false;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // 添加一个imageView
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside the view bounds.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Each call adds a new ImageView, so repeated calls stack images inside contentView.
        contentView.addView(imageView, params);
    }

    // 动态设置显示大小、距离顶部和左部
    public final void setImageSize(float size) {
        // 设置图片距离顶部和左部
        if (size <= 10) {
            // Only a size of 10 or less reaches this, e.g. 10 does and 15 does not. The copy keeps
            // the current width and height and assumes the close button sits in a RelativeLayout;
            // 22 is in raw pixels, not dp.
            RelativeLayout.LayoutParams marginParams = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            marginParams.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(marginParams);
        }
        // 动态设置显示大小
        closeButton.getLayoutParams().width = DensityUtil2.dpToPx(SdkCore.sharedInstance().getApplication(), size);
        closeButton.getLayoutParams().height = DensityUtil2.dpToPx(SdkCore.sharedInstance().getApplication(), size);
        // The params were changed in place rather than through setLayoutParams, so a new layout
        // pass must be requested explicitly.
        closeButton.requestLayout();
    }

    @Override
    public void onClick() {
        // Base click handling runs first; the close button is enlarged to 20dp only when both the
        // source type and the type set by isCancelable match.
        super.onClick();
        String sourceType = "";
        if (!TextUtils.isEmpty(popupInfo.getSourceType())) {
            sourceType = popupInfo.getSourceType().toLowerCase();
        }
        if (TextUtils.equals(sourceType, StringDecoder.decode(new byte[]{}, 46)) && StringDecoder.decode(new byte[]{}, 224).equals(type)) {
            LogUtils.logDebug(logTag,
                    StringDecoder.decode(new byte[]{}, 20));
            setImageSize(20);
        }
    }

    @Override
    public void addChildView(View childView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Each child is wrapped and centred inside contentView, and its width is then handed to
        // LayoutObserver to watch.
        contentView.addView(childView, params);
        LayoutObserver.observeLayoutWidth(childView);
    }
}
