package ads.splash.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import app.ads.overlay.VideoOverlayView;
import app.ui.popup.BasePopupView;

/** Two native ads of one list (style 27), side by side. */
public class PairAdView extends BasePopupView {
    public PairAdView(Context context, String adListJson) {
        super(context, first(adListJson));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        List<AdInfo> list = AdManager2.getManager().parseAdList(adListJson);
        if (list != null) {
            for (AdInfo info : list) {
                Object overlay = info != null ? AdManager2.getManager().getAdPluginFor(info) : null;
                if (overlay instanceof VideoOverlayView) {
                    NativeAdCardView card = new NativeAdCardView(context, (VideoOverlayView) overlay);
                    row.addView(card, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
            }
        }
        addChildView(row);
        dismissing = true;
    }

    private static AdInfo first(String adListJson) {
        List<AdInfo> list = AdManager2.getManager().parseAdList(adListJson);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }
}
