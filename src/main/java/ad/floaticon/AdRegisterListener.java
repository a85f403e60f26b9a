/*
 * Bridges an overlay click callback to the manager. When the overlay reports its layout, clickable
 * views and layout params, this registers them for the ad that built the overlay, using the
 * layout's root view cast to ViewGroup.
 */
package ad.floaticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ads.overlay.OverlayBase;
import app.ads.overlay.OverlayLayout;
import app.ads.overlay.VideoOverlayView;

public class AdRegisterListener implements OverlayBase.ClickListener {

    public final AdLoadListener loadListener;
    public final VideoOverlayView overlay;

    public AdRegisterListener(AdLoadListener loadListener, VideoOverlayView overlay) {
        this.loadListener=loadListener;
        this.overlay=overlay;
    }

    @Override
    public void onClick(OverlayLayout overlayLayout, List<View> list, FrameLayout.LayoutParams layoutParams) {
        loadListener.adManager.registerView((ViewGroup) overlayLayout.getView(),list,loadListener.adInfo,layoutParams,overlay);
    }
}
