/*
 * Popup view that fills itself from popupOptions with a ready-made view, a stored icon, or an
 * image loaded from a text source. Once it has content it sets the shared dismissing flag, applies
 * positionConfig, records the impression on popupInfo and hands itself to a ViewHost or to
 * AdManager2. The fields popupOptions, popupInfo, positionConfig, childViews and dismissing are
 * inherited from BasePopupView. populate must run before showPopup, because showPopup does nothing
 * until populate or the image callback has set dismissing.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.wdxxqs.vivo.R;

import java.util.List;

import app.bitmap.cache.BitmapLoader;
import app.toast.DensityUtil2;
import app.assets.loader.LogUtils;
import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import ad.base.agent.ViewHost;
import app.ads.overlay.OverlayLayout;
import app.ads.overlay.VideoOverlayView;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public abstract class AbstractAdView extends BasePopupView {
    @Override
    public void showPopup(ViewHost viewHost) {
        // dismissing is true only after populate has content, so calling this too early is a
        // silent no-op.
        if (dismissing) {
            if (positionConfig != null) {
                //设置位置和点击事件
                setPositionHelper(positionConfig.build());
            }

            setMessage(viewHost, getPopupTag());
        }
    }


    public AbstractAdView(@NonNull Context context, VideoOverlayView videoOverlayView) {
        this(context,  (AttributeSet) null, videoOverlayView);
    }

    public AbstractAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                          VideoOverlayView videoOverlayView) {
        this(context, attrs, 0, videoOverlayView);
    }

    public AbstractAdView(@NonNull final Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr,
                          VideoOverlayView videoOverlayView) {
        super(context, attrs, defStyleAttr, videoOverlayView);

        // When cancelable, content is built in the constructor with no host, so a later async
        // success reports to AdManager2 through setMessage(null, ...).
        if (isCancelable()) {
            populate(null);
        }
    }

    public void bindTitleView(final TextView textView) {
        // the text view itself is not used; only an empty title callback is registered
        popupOptions.setTitleCallback(new VideoOverlayView.TitleCallback() {});
    }


    /**
     * Returns the first non-empty keyword, or otherwise the secondary text, which may itself be
     * empty. For example, keywords ["", "x"] give "x", and an empty keyword list falls through to
     * getSecondaryText.
     */
    public String resolveSourceText() {
        if (null != popupOptions) {
            List<String> keywords = popupOptions.getKeywords();
            if(keywords!=null && keywords.size()>0){
                for (String keyword : keywords) {
                    if(!TextUtils.isEmpty(keyword)){
                        return keyword;
                    }
                }
            }
            return popupOptions.getSecondaryText();
        }
        return null;
    }

    /**
     * Appends an optional footer label and then a logo to the given row; with no popupOptions it
     * adds nothing.
     */
    public void addSourceAndLogo(final LinearLayout titleLinearLayout) {
        if (null == popupOptions) {
            return;
        }


        // The label is added only for a non-empty footer text, while the logo below is always
        // added.
        if (!TextUtils.isEmpty(popupOptions.getFooterText())) {
            final TextView tv_source = new TextView(getContext());
            tv_source.setId(R.id.tv_source);
            tv_source.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 112)));
            tv_source.setText(popupOptions.getFooterText());
            tv_source.setPadding(DensityUtil2.dpToPx(getContext(), 5), 0, DensityUtil2.dpToPx(getContext(), 5), 0);
            tv_source.setGravity(Gravity.CENTER);
            tv_source.setTextColor(Color.WHITE);

            tv_source.setTextSize(10);
            tv_source.setText(popupOptions.getFooterText());
            final LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLinearLayout.addView(tv_source, param1);
        }

        // Logo height is fixed at 15dp and its width follows the thumbnail's aspect ratio. At
        // density 3 the height is 45px, so a 200x100 thumbnail gives 45*200/100 = 90px.
        // Multiplying before dividing keeps integer precision.
        int height = DensityUtil2.dpToPx(getContext(), 15);
        int width = height;
        final ImageView iv_google = new ImageView(getContext());
        if(popupOptions.getThumbnail() != null) {
            width = height * popupOptions.getThumbnail().getWidth() / popupOptions.getThumbnail().getHeight();
            iv_google.setImageBitmap(popupOptions.getThumbnail());
        } else {
            // Without a thumbnail, the bundled drawable uses a fixed 30dp width.
            width = DensityUtil2.dpToPx(getContext(), 30);
            iv_google.setImageResource(R.drawable.wh6);
        }

        iv_google.setId(R.id.ngc);
        final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                width,
                DensityUtil2.dpToPx(getContext(), 15));
        param.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        titleLinearLayout.addView(iv_google, param);
    }

    /**
     * Branches in priority order: a supplied view, then a stored icon, then an image fetched from
     * resolveSourceText. Only the fetch branch completes the show itself.
     */
    @Override
    public void populate(ViewHost viewHost) {

        View cView = popupOptions.getView();
        if (cView != null) {
            // A View can have only one parent, and addChildView would otherwise throw
            // IllegalStateException.
            if (cView.getParent() != null) {
                ((ViewGroup) cView.getParent()).removeView(cView);
            }

            dismissing = true;

            addChildView(cView);
            return;
        }

        final String ts = resolveSourceText();

        // The icon path is synchronous; positioning and the impression are left to showPopup.
        if (popupOptions.getIcon() != null) {
            dismissing = true;
            setBitmap(popupOptions.getIcon());
        } else if (TextUtils.isEmpty(ts) ) {
            // An ad type of -1 selects the static AdInfo.logEvent path instead of reporting on the
            // instance; setMessage and onError make the same split.
            if(popupInfo.getAdType()!=-1){
                popupInfo.reportEvent(XorDecoder.decodeString(new byte[]{}, 5), XorDecoder.decodeString(new byte[]{}, 8),"", "");
            }else {
                AdInfo.logEvent(popupInfo.getString(XorDecoder.decodeString(new byte[]{}, 233)),
                        AdInfo.AdEvent.FAILED,
                        popupInfo.getSlotId());
            }
            return;
        }else {
            // Because the load is asynchronous, onSuccess repeats showPopup's steps so the show
            // completes when the bitmap arrives.
            fetchImage(ts, new BitmapLoader.Listener() {
                @Override
                public void onError(String url, String message) {
                    AdInfo adInfo = popupInfo;
                    // popupInfo is read when the callback fires; if it is null, only a debug line
                    // is logged and nothing is reported.
                    if (adInfo == null) {
                        LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 251), XorDecoder.decodeString(new byte[]{}, 77));
                        return;
                    }
                    if(adInfo.getAdType()!=-1){
                        popupInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 85), message, "", "");
                    }else {
                        AdInfo.logEvent(popupInfo.getString(XorDecoder.decodeString(new byte[]{}, 123)), AdInfo.AdEvent.FAILED, popupInfo.getSlotId());
                    }
                }

                @Override
                public void onSuccess(String url, final Bitmap bitmap) {

                    AdInfo adInfo = popupInfo;
                    if (adInfo == null) {
                        LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 211), StringDecoder.decodeString(new byte[]{}, 240));
                        return;
                    }
                    // Null or recycled bitmaps are reported and dropped, because a recycled bitmap
                    // cannot be drawn.
                    if (bitmap == null) {
                        adInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 129), StringDecoder.decodeString(new byte[]{}, 194), "", "");
                        return;
                    } else if (bitmap.isRecycled()) {
                        popupInfo.reportEvent(StringDecoder.decodeString(new byte[]{}, 119),
                                XorDecoder.decodeString(new byte[]{}, 213), "", "");
                        return;
                    }
                    // Storing the bitmap as the icon lets a later populate take the synchronous
                    // icon branch instead of loading again.
                    popupOptions.setIcon(bitmap);

                    dismissing = true;
                    setBitmap(bitmap);
                    if (positionConfig != null) {
                        //设置位置和点击事件
                        setPositionHelper(positionConfig.build());
                    }
                    setMessage(viewHost, getPopupTag());
                }
            });
        }
    }

    @Override
    public void setMessage(ViewHost viewHost, String tag) {
        // Marks the info as shown and records the impression before the host is told.
        // reportImpression runs only when neither of the two looked-up strings matches its
        // expected value, compared case-insensitively.
        if(popupInfo!=null) {
            popupInfo.markShown();
            popupInfo.recordImpression();
            if(popupInfo.getAdType()!=-1){
                if(!XorDecoder.decodeString(new byte[]{}, 33).equalsIgnoreCase(popupInfo.getString(StringDecoder.decodeString(new byte[]{}, 173)))&&!XorDecoder.decodeString(new byte[]{}, 156).equalsIgnoreCase(popupInfo.getString(XorDecoder.decodeString(new byte[]{}, 53)))) {
                    popupInfo.reportImpression();
                }
            }else {
                AdInfo.logEvent(popupInfo.getString(StringDecoder.decodeString(new byte[]{}, 31)), AdInfo.AdEvent.SHOW, popupInfo.getSlotId());
            }

        }

        // Failures from the host or manager are logged and swallowed, so a handler error does not
        // break the popup.
        try {
            if (viewHost != null) {
                viewHost.onViewAction(this, tag);
            } else {
                AdManager2.getManager().handleViewAction(this, tag);
            }
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(XorDecoder.decodeString(new byte[]{}, 56), XorDecoder.decodeString(new byte[]{}, 1), e);
        }
    }

    /**
     * Delegates to the shared BitmapLoader; the result arrives through the listener's onSuccess or
     * onError.
     */
    public void fetchImage(final String imageUrl, final BitmapLoader.Listener listener) {
        BitmapLoader.getSharedInstance().load(getContext(), imageUrl, listener);
    }

    /**
     * A negative configured value falls back to 1000, while 0 and positive values pass through
     * unchanged (-1 gives 1000, 0 gives 0).
     */
    public int getTimeoutMillis(AdInfo popupInfo) {
        int anInt = popupInfo.getInt(XorDecoder.decodeString(new byte[]{}, 30));
        if (anInt < 0) {
            anInt = 1000;
        }
        return anInt;

    }

    @Override
    public void setPositionHelper(final OverlayLayout helper) {
        // The two handlers are in separate try blocks, so a failure in the first, such as layout
        // params that are not FrameLayout.LayoutParams, still lets the group handler run.
        try {
            popupOptions.handleClick(helper, childViews, (FrameLayout.LayoutParams) helper.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecoder.decodeString(new byte[]{}, 104), XorDecoder.decodeString(new byte[]{}, 45), e);
        }

        try{
            popupOptions.handleGroupClick((ViewGroup)helper.getView(), childViews, helper.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(XorDecoder.decodeString(new byte[]{}, 165), XorDecoder.decodeString(new byte[]{}, 14), e);
        }
    }

    /**
     * CENTER_CROP fills the view's bounds, and the tag lets the view be found later with
     * findViewWithTag.
     */
    public ImageView createImageView(final Context context, final Bitmap bitmap) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decodeString(new byte[]{}, 254));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 156)));
        }
        return imageView;
    }


}
