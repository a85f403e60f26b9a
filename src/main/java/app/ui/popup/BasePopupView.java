package app.ui.popup;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import ad.base.agent.ViewHost;
import app.ads.overlay.OverlayLayout;
import app.ads.overlay.VideoOverlayView;

/** An ad view: built from its ad's data, handed to the host to be shown, closed by the user or the game. */
public abstract class BasePopupView extends FrameLayout implements PopupController {
    public AdInfo popupInfo;
    public AdInfo adInfo;
    public AdInfo adModel;
    public VideoOverlayView popupOptions;
    public VideoOverlayView overlay;
    public VideoOverlayView videoOverlay;
    public VideoOverlayView adData;
    public VideoOverlayView overlayView;
    public Bitmap iconBitmap;
    public OverlayLayout.Builder positionConfig;
    public OverlayLayout.Builder overlayBuilder;
    public OverlayLayout.Builder layoutBuilder;
    public OverlayLayout.Builder description;
    public AdInfo adConfig;
    public List<View> childViews = new ArrayList<View>();
    public AnimatorSet animator = new AnimatorSet();
    // True once the content is ready to be shown
    public boolean dismissing;
    public OnCloseListener closeListener;
    public ViewHost host;

    public BasePopupView(Context context, AttributeSet attrs, int defStyleAttr, VideoOverlayView overlayView) {
        super(context, attrs, defStyleAttr);
        popupOptions = overlay = videoOverlay = adData = this.overlayView = overlayView;
        popupInfo = adInfo = adModel = adConfig = overlayView != null ? overlayView.getAdSession() : null;
        initViews();
    }

    public BasePopupView(Context context, AdInfo info) {
        super(context);
        popupInfo = adInfo = adModel = adConfig = info;
        initViews();
    }

    public void initViews() {
    }

    public String getPopupTag() {
        return popupInfo != null ? popupInfo.getType() : "";
    }

    public boolean isCancelable() {
        return false;
    }

    public void addChildView(View view) {
        if (view.getParent() == null) {
            addView(view);
        }
        childViews.add(view);
    }

    public String getImageUrl() {
        return popupOptions != null ? popupOptions.getImageUrl() : null;
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setPositionHelper(OverlayLayout helper) {
    }

    @Override
    public void show(ViewHost host) {
        this.host = host;
        if (dismissing) {
            showPopup(host);
        } else {
            populate(host);
        }
    }

    public void showPopup(ViewHost host) {
        setMessage(host, getPopupTag());
    }

    public void populate(ViewHost host) {
        dismissing = true;
        showPopup(host);
    }

    /** Hands the view to the host, which puts it in the ad container of its type. */
    public void setMessage(ViewHost host, String tag) {
        if (host != null) {
            host.onViewAction(this, tag);
        } else {
            AdManager2.getManager().showAdView(this, tag);
        }
    }

    @Override
    public void onClick() {
        if (popupInfo != null) {
            popupInfo.reportClick();
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (closeListener != null) {
            OnCloseListener l = closeListener;
            closeListener = null;
            l.onClose();
            if (popupInfo != null) {
                popupInfo.finish();
            }
        }
    }
}
