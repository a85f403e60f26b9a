/*
 * Loads, shows and releases vivo floating icon ads, keeping one SDK ad object per slot id in
 * iconAdArray. loadIconAD creates the ad with a listener that reports ready, show, click, close
 * and failure events back to the requesting AdInfo. The listener also updates the shared flags
 * canLoadIconAD and openADed. openIconAd reads position and size parameters and shows the stored
 * ad. closeIconAd or clearTimeOutAd destroys the ad, removes it and allows loading again, and
 * closeIconAd then starts any request held in tADParam; onDestroy releases every stored ad.
 */
package ad.floaticon;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.base.agent.AdInfo;
import ad.base.agent.ViewHost;
import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.metrics.SdkCore;

public class FloatIconAdManager {
    private static final String TAG = null;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Maps slot id to its SDK ad; an entry is added when a load starts and removed on close,
     * timeout clear, load or show failure, or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * Cleared when an ad reports ready and set again by closeIconAd or clearTimeOutAd; while it is
     * false, loadIconAD does nothing.
     */
    private boolean canLoadIconAD = true;
    /**
     * Set when a show is requested and cleared on the SDK close callback, so onAdFailed can tell a
     * show failure from a load failure.
     */
    private boolean openADed;
    private AdInfo tADParam;

    /**
     * Does nothing if the slot has no stored ad; otherwise destroys it and re-enables loading, as
     * closeIconAd does but without reporting a close.
     */
    public void clearTimeOutAd(AdInfo info) {
        UnifiedVivoFloatIconAd vIconAd = iconAdArray.get(info.getSlotId());

        if (vIconAd != null) {
            vIconAd.destroy();
            iconAdArray.remove(info.getSlotId());
            canLoadIconAD = true;
        }
    }

    public void closeIconAd(AdInfo info) {
        UnifiedVivoFloatIconAd vIconAd = iconAdArray.get(info.getSlotId());
        // With no stored ad, an error is reported and onAdClosed is not called.
        if (vIconAd == null) {
            info.reportError(StringDecoder.decodeString(new byte[]{}, 129), StringDecoder.decodeString(new byte[]{}, 201), "", "");
            return;
        }
        info.onAdClosed();
        vIconAd.destroy();
        iconAdArray.remove(info.getSlotId());
        canLoadIconAD = true;
        // tADParam is cleared before loading, so the same request is not loaded again when this
        // new ad closes; canLoadIconAD is already true here, so the load proceeds.
        if (tADParam != null) {
            AdInfo info2 = tADParam;
            tADParam = null;
            loadIconAD(info2);
        }
    }

    public void loadIconAD(final AdInfo info) {
        // Returns silently, with no error report, while a ready ad blocks loading.
        if (!canLoadIconAD) {
            return;
        }

        AdParams moreInfoParams = (new AdParams.Builder(info.getPosId())).build();
        // The listener captures info, so every callback reports to the request that started this
        // load.
        UnifiedVivoFloatIconAd newAd = new UnifiedVivoFloatIconAd(SdkCore.sharedInstance().getActivity(), moreInfoParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            // com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener
            public void onAdClose() {
                LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 167));
                FloatIconAdManager.this.openADed = false;
                closeIconAd(info);
            }

            @Override
            // com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener
            public void onAdClick() {
                LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 13), XorDecoder.decodeString(new byte[]{}, 150));
                info.reportClick();
            }

            @Override
            // com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener
            public void onAdReady() {
                LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 4), XorDecoder.decodeString(new byte[]{}, 162) + info.getSlotId());
                canLoadIconAD = false;
                info.reportReady();
                info.notifyReady();
            }

            @Override
            // com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 98), XorDecoder.decodeString(new byte[]{}, 189) + vivoAdError.getCode() + XorDecoder.decodeString(new byte[]{}, 116) + vivoAdError.getMsg());

                // After removal, a later openIconAd or closeIconAd for this slot takes the
                // missing-ad error path.
                FloatIconAdManager.this.iconAdArray.remove(info.getSlotId());

                // A failure after a show was requested is reported as a show error and also counts
                // as a close.
                if (FloatIconAdManager.this.openADed) {
                    info.reportShowError(vivoAdError.getCode() + "", vivoAdError.getMsg());
                    info.onAdClosed();
                } else {
                    info.reportLoadError(vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }

            @Override
            // com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener
            public void onAdShow() {
                LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 58));
                info.reportShow();
                info.notifyShow();
            }
        });

        // The ad is stored before loadAd, so a failure callback that arrives during loadAd removes
        // it rather than being overwritten by a later put.
        iconAdArray.put(info.getSlotId(), newAd);
        newAd.loadAd();

    }

    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd frstIconAd = iconAdArray.valueAt(i);

            if (frstIconAd != null) {
                frstIconAd.destroy();
            }
        }

        iconAdArray.clear();
    }

    public void openIconAd(final AdInfo info, final ViewHost viewHost) {
        UnifiedVivoFloatIconAd vIconAd = iconAdArray.get(info.getSlotId());

        // The host, its activity and the stored ad are checked in turn; each failure reports an
        // error and returns before openADed is set.
        if (viewHost == null) {
            info.reportError(StringDecoder.decodeString(new byte[]{}, 185), StringDecoder.decodeString(new byte[]{}, 66), "", "");
            return;
        }

        if (viewHost.getActivity() == null) {
            info.reportError(XorDecoder.decodeString(new byte[]{}, 24), StringDecoder.decodeString(new byte[]{}, 97), "", "");
            return;
        }

        if (vIconAd == null) {
            info.reportError(XorDecoder.decodeString(new byte[]{}, 234), XorDecoder.decodeString(new byte[]{}, 47), "", "");
            return;
        }

        // -2 is WRAP_CONTENT when a size is not configured
        String leftString = info.getParam(StringDecoder.decodeString(new byte[]{}, 195));
        int width = -2;

        // An empty parameter keeps -2; otherwise the text must parse as an int, for example "120"
        // gives width 120, and non-numeric text throws NumberFormatException.
        if (leftString.length() > 0) {
            width = Integer.parseInt(leftString);
        }

        String topString = info.getParam(XorDecoder.decodeString(new byte[]{}, 255));
        int height = -2;

        if (topString.length() > 0) {
            height = Integer.parseInt(topString);
        }

        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(width, height);
        leftString = info.getParam(XorDecoder.decodeString(new byte[]{}, 56));
        // The left and top values default to -2 when unset and are the coordinates passed to
        // showAd.
        int leftin = -2;

        if (leftString.length() > 0) {
            leftin = Integer.parseInt(leftString);
        }

        topString = info.getParam(XorDecoder.decodeString(new byte[]{}, 197));
        int topin = -2;

        if (topString.length() > 0) {
            topin = Integer.parseInt(topString);
        }

        imageViewParams.setMargins(leftin, topin, -1, -1);

        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 214), XorDecoder.decodeString(new byte[]{}, 105) + info.getType() + StringDecoder.decodeString(new byte[]{}, 159) + leftin + StringDecoder.decodeString(new byte[]{}, 254) + topin + XorDecoder.decodeString(new byte[]{}, 219) + width + StringDecoder.decodeString(new byte[]{}, 109) + height);

        // openADed is set before showAd, so a failure callback during the show is reported as a
        // show error.
        openADed = true;

        vIconAd.showAd(viewHost.getActivity(), leftin, topin);
    }
}
