/* Stand-in for the GDT (qq) ad network SDK, which cannot be had here: the called members only; it serves no ads (every load answers no fill). */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, java.util.Map<String, String> params, String bid) {
        this(activity, posId, listener);
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(new AdError());
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
